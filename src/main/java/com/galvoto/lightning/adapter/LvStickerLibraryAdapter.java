/*
 * Lists sticker libraries, each row showing a title, a description, a grid of that library's
 * stickers and one add/remove button. getView picks the button's text, colours, background and
 * click action from the bean's isLoad flag. A tap reports the row position to the
 * OnLoadStickerLibraryListener and then switches the button to the opposite look at once, while
 * the host does the actual adding or removing through that listener.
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
import com.galvoto.lightning.bean.StickerLibraryBean;
import com.galvoto.lightning.view.MyGridView;

import java.util.List;

public class LvStickerLibraryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<StickerLibraryBean> listSticker;
    /**
     * Set through setOnLoadStickerLibraryListener; it must be set before any button is tapped,
     * since both click handlers call it directly.
     */
    private OnLoadStickerLibraryListener listener;
    public LvStickerLibraryAdapter(Context mContext, List<StickerLibraryBean> listSticker) {
        this.mContext = mContext;
        this.listSticker = listSticker;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return listSticker.size();
    }

    @Override
    public Object getItem(int position) {
        return listSticker.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled: a new row caches its views in a ViewHolder stored as the tag, and a
        // reused row takes them back from the tag.
        if (view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.view_sticker_library_item,null);
            //初始化控件
            holder.tv_title = (TextView)view.findViewById(R.id.tv_title);
            holder.tv_sticker = (TextView)view.findViewById(R.id.tv_sticker);
            holder.tv_description = (TextView)view.findViewById(R.id.tv_description);
            holder.mgv_sticker = (MyGridView)view.findViewById(R.id.mgv_sticker);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        // A fresh grid adapter is built from the library id on every bind, so a recycled row's
        // grid never keeps the previous library's stickers.
        MgvStickerItemAdapter adapter = new MgvStickerItemAdapter(mContext,listSticker.get(position).getId());
        holder.mgv_sticker.setAdapter(adapter);
        //如果是未下载的状态，设置的去添加状态
        if (!listSticker.get(position).isLoad()){
            holder.tv_sticker.setText(mContext.getResources().getText(R.string.tv_add));
            holder.tv_sticker.setTextColor(Color.parseColor("#12bcb5"));
            holder.tv_sticker.setBackgroundResource(R.drawable.bg_add_sticker);
            // The click listener is replaced on each bind, so the captured position always matches
            // the bean currently shown in this row.
            holder.tv_sticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //这里调用接口，获得添加方法接口
                    listener.OnLoadClickListener(position);
                    // Only the button's look changes here; the bean's isLoad is not touched in
                    // this class, so on the next bind the row is drawn again from whatever isLoad
                    // then holds.
                    holder.tv_sticker.setBackgroundResource(R.drawable.bg_close_sticker);
                    holder.tv_sticker.setText(mContext.getResources().getText(R.string.tv_close));
                    holder.tv_sticker.setTextColor(Color.parseColor("#ffffff"));
                }
            });
        }else{
            holder.tv_sticker.setText(mContext.getResources().getText(R.string.tv_close));
            holder.tv_sticker.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_sticker.setBackgroundResource(R.drawable.bg_close_sticker);
            holder.tv_sticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //这里调用接口，获得移除方法接口
                    listener.OnCloseClickListener(position);
                    holder.tv_sticker.setBackgroundResource(R.drawable.bg_add_sticker);
                    holder.tv_sticker.setText(mContext.getResources().getText(R.string.tv_add));
                    holder.tv_sticker.setTextColor(Color.parseColor("#12bcb5"));
                }
            });
        }
        //设置标题以及描述
        holder.tv_title.setText(listSticker.get(position).getTitle());
        holder.tv_description.setText(listSticker.get(position).getDescription());
        return view;
    }

    public class ViewHolder{
        private TextView tv_title,tv_sticker,tv_description;
        private MyGridView mgv_sticker;
    }
    /**
     * OnCloseClickListener fires from the button of a row whose bean is loaded,
     * OnLoadClickListener from a row whose bean is not; each receives that row's position.
     */
    public interface OnLoadStickerLibraryListener {
        public void OnCloseClickListener(int position);
        public void OnLoadClickListener(int position);
    }

    public void setOnLoadStickerLibraryListener(OnLoadStickerLibraryListener listener) {
        this.listener = listener ;
    }
}
