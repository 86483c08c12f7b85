package com.galvoto.lightning.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView 的点击事件监听
 *
 * @param <T> 数据类型
 */
public interface OnItemClickListener<T> {
    /**
     * 点击事件
     *
     * @param itemView Item
     * @param position Item位置
     */
    void onItemClick(ViewGroup parent, View itemView, T item, int position);

    /**
     * 长按事件
     *
     * @param itemView Item
     * @param position Item位置
     * @return true-事件已处理，false-事件未处理
     */
    boolean onItemLongClick(ViewGroup parent, View itemView, T item, int position);
}
