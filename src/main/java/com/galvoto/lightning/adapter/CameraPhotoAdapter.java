/*
 * Shows photos as square cells for a three-column picker, each with a selection mask and an
 * optional multi-select button. The cell side is computed from the screen width when a row is
 * inflated. It is applied to the cell, the image and the mask, and passed to ImageUtil as the
 * Fresco load size. Taps on the multi-select button are not handled here; they go to the
 * OnClickChooseListener, which receives the position and whether the item is being selected or
 * deselected.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.PhotoUpImageItem;
import com.galvoto.lightning.utils.ImageUtil;
import com.galvoto.lightning.utils.UIUtil;

import java.util.List;

public class CameraPhotoAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<PhotoUpImageItem> mPhotoUpImageItemList;
    private OnClickChooseListener listener;
    /**
     * When true, the multi-select button is hidden on every row; setMorePicture changes it for
     * later binds.
     */
    private boolean isMorePicture = true;

    private int screenWidth;
    /**
     * Side length in pixels shared by all cells; set when a row is inflated and read on every
     * bind.
     */
    private int ImageWidth;//图片宽高

    public CameraPhotoAdapter(Context mContext, List<PhotoUpImageItem> mPhotoUpImageItemList, int screenWidth) {
        this.mContext = mContext;
        this.mPhotoUpImageItemList = mPhotoUpImageItemList;
        this.inflater = LayoutInflater.from(this.mContext);
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        return mPhotoUpImageItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPhotoUpImageItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_photo_item, null);
            holder.rl_choose_photo = convertView.findViewById(R.id.rl_choose_photo);
            holder.iv_photo = (SimpleDraweeView) convertView.findViewById(R.id.iv_photo);
            holder.iv_mask = (ImageView) convertView.findViewById(R.id.iv_mask);
            holder.iv_more_choose = (ImageView) convertView.findViewById(R.id.iv_more_choose);

            //动态配置宽度高度--Grid
            ImageWidth = screenWidth / 3 - UIUtil.dip2px(mContext, 2.0F); //总宽度 - 图片空隙

            //动态配置rl_choose_photo
            AbsListView.LayoutParams layoutP = new AbsListView.LayoutParams(ImageWidth, ImageWidth);
            // The cell's root view gets AbsListView params, sized to the square side.
            holder.rl_choose_photo.setLayoutParams(layoutP);

            //动态配置fresco
            RelativeLayout.LayoutParams layoutPara = new RelativeLayout.LayoutParams(ImageWidth, ImageWidth);
            holder.iv_photo.setLayoutParams(layoutPara);


            //动态配置遮罩
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ImageWidth, ImageWidth);
            holder.iv_mask.setLayoutParams(layoutParam);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The mask follows isSelected on every bind, so a recycled cell does not keep the previous
        // photo's state.
        if (!mPhotoUpImageItemList.get(position).isSelected()) {
            holder.iv_mask.setVisibility(View.GONE);
        } else {
            holder.iv_mask.setVisibility(View.VISIBLE);
        }

        if (isMorePicture) {
            holder.iv_more_choose.setVisibility(View.GONE);
        } else {
            holder.iv_more_choose.setVisibility(View.VISIBLE);
        }

        // Multi-selected items show bt_choose_pic_0 and all others show bt_choose_pic_1.
        if (!mPhotoUpImageItemList.get(position).isMoreSelected()) {
            holder.iv_more_choose.setImageResource(R.mipmap.bt_choose_pic_1);
        } else {
            holder.iv_more_choose.setImageResource(R.mipmap.bt_choose_pic_0);
        }

        //右上角多选按钮 点击事件
        holder.iv_more_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is read at tap time, so the listener gets OnSure for an unselected item
                // and OnCancel for a selected one; the listener must be set before any tap.
                if (!mPhotoUpImageItemList.get(position).isMoreSelected()) {
                    listener.OnSureChooseListener(position);
                } else {
                    listener.OnCancelChooseListener(position);
                }

            }
        });
        ImageUtil.setFrescoLocalImage(holder.iv_photo, ImageWidth, ImageWidth, Uri.parse("file://" + mPhotoUpImageItemList.get(position).getImagePath()));
        return convertView;
    }

    public void setMorePicture(boolean morePicture) {
        isMorePicture = morePicture;
    }

    public void setOnClickChooseListener(OnClickChooseListener listener) {
        this.listener = listener;
    }

    public interface OnClickChooseListener {
        void OnSureChooseListener(int position);

        void OnCancelChooseListener(int position);
    }

    class ViewHolder {
        private RelativeLayout rl_choose_photo;
        private SimpleDraweeView iv_photo; //图片
        private ImageView iv_mask;
        private ImageView iv_more_choose;
    }
}
