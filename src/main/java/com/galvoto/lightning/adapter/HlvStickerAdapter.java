/*
 * Shows one text cell per sticker library title in a horizontal list, with the title whose bean is
 * marked selected in teal and the others in white. Selection is held in the TiltleBean objects, so
 * to change it the caller updates the beans' selected flags and then calls notifyDataSetChanged to
 * recolour the cells.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.TiltleBean;

import java.util.List;

/**
 * Horizontal row of sticker library titles on the picture editor; the chosen title is highlighted.
 */
public class HlvStickerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TiltleBean> listTitles;

    public HlvStickerAdapter(Context mContext, List<TiltleBean> listTitles) {
        this.listTitles = listTitles;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The title list must be non-null; its size is read directly.
        return listTitles.size();
    }

    @Override
    public Object getItem(int position) {
        return listTitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.hlv_sticker_item, null);
        }
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(listTitles.get(position).getTitle());
        // Both branches set a colour so that a reused cell does not keep the highlight of the
        // title it showed before.
        if (listTitles.get(position).isSelected()) {
            tv_title.setTextColor(Color.parseColor("#12bcb5"));
        } else {
            tv_title.setTextColor(Color.parseColor("#ffffff"));
        }
        return view;
    }
}
