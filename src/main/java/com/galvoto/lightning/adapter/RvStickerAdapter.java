/*
 * Shows sticker pictures in a RecyclerView, loading each picture with Glide and marking chosen
 * ones with a check image. Taps on a picture are passed by position to an OnItemClickListener set
 * from outside. The adapter itself does not change which sticker is chosen.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.StickerBean;

import java.util.List;

/**
 * 贴纸的适配器
 * */
public class RvStickerAdapter extends RecyclerView.Adapter<RvStickerAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    //数据
    private List<StickerBean> listStickerBean;
    private OnItemClickListener listener;


    public RvStickerAdapter(Context context,List<StickerBean> listStickerBean) {
        this.mContext=context;
        this.listStickerBean=listStickerBean;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_sticker_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if(listStickerBean.get(position).getPicture().startsWith("https")) {
            Glide.with(mContext)
                    .load(listStickerBean.get(position).getPicture())
                    .asBitmap()
                    .fitCenter()
                    .into(holder.ivPicture);
        }else{
            Glide.with(mContext)
                    .load("file:///android_asset/" + listStickerBean.get(position).getPicture())
                    .asBitmap()
                    .fitCenter()
                    .into(holder.ivPicture);
        }
        //选中标记
        if(listStickerBean.get(position).isChoose()){
            // Unchosen stickers get GONE rather than INVISIBLE, and both branches set visibility
            // so a recycled holder never keeps a stale mark.
            holder.iv_choose.setVisibility(View.VISIBLE);
        }else{
            holder.iv_choose.setVisibility(View.GONE);
        }
        holder.ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so setOnItemClickListener must be called before any
                // picture is tapped; the position is the one captured at bind time.
                listener.onClickListener(position);
            }
        });
    }
    //接口回调，点击监听
    public interface OnItemClickListener {
        void onClickListener(int position);
    }
    @Override
    public int getItemCount() {
        return listStickerBean.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPicture ;
        private TextView tvName;
        private ImageView iv_choose ;

        public ViewHolder(View view) {
            super(view);
            ivPicture = (ImageView) view.findViewById(R.id.iv_sticker_picture);
            iv_choose = (ImageView) view.findViewById(R.id.iv_choose);
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;

    }
}
