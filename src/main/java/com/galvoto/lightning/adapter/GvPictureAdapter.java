/*
 * Builds one grid cell per MorePictureBean, and each cell's picture code decides what it shows.
 * Code 0 loads the bean's path as a local file through Glide, fitted into a square as wide as the
 * image view's layout width, and a tap reports the cell's position. Code 1 shows a fixed
 * add-new-post icon, and a tap asks to jump to photo picking. Both taps go to the single
 * OnClickPictureListener given to setOnClickPictureListener, which must be set before any cell is
 * tapped because the click handlers call it directly.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.MorePictureBean;

import java.util.HashMap;
import java.util.List;

public class GvPictureAdapter extends BaseAdapter {
    private Context mContext;
    private List<MorePictureBean> bitmapFilterUrl;
    private LayoutInflater inflater;
    private OnClickPictureListener listener;
    private int iv_width;
    private HashMap<Integer, View> lastMap = new HashMap<>();

    public GvPictureAdapter(Context context, List<MorePictureBean> list) {
        this.mContext = context;
        this.bitmapFilterUrl = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return bitmapFilterUrl.size();
    }

    @Override
    public Object getItem(int i) {
        return bitmapFilterUrl.get(i);
    }

    @Override
    public long getItemId(int i) {
        return bitmapFilterUrl.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh cell is inflated on every call and the recycled view argument is ignored, so
        // each bind builds new views and new listeners.
        final View view1 = inflater.inflate(R.layout.view_more_picture, null);
        ImageView iv_picture = (ImageView) view1.findViewById(R.id.iv_picture);
        // The layout width read here is used for both override dimensions below, so the decoded
        // bitmap fits a square; for example, a view 100 px wide loads at most 100x100.
        iv_width = iv_picture.getLayoutParams().width;
        // Any code other than 0 or 1 leaves the image view empty and with no click listener.
        switch (bitmapFilterUrl.get(position).getPictureCode()) {
            case 0:
                Glide.with(mContext)
                        .load("file://" + bitmapFilterUrl.get(position).getPictureUrl())
                        .asBitmap()
                        .fitCenter()
                        .override(iv_width, iv_width)
                        .into(iv_picture);
                iv_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onClickMorePictureListener(position);
                    }
                });
                break;
            case 1:
                iv_picture.setImageResource(R.mipmap.ic_add_new_post);
                iv_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onClickJumpPhotoListener();
                    }
                });
                break;
        }
        return view1;
    }

    public void setOnClickPictureListener(OnClickPictureListener listener) {
        this.listener = listener;
    }

    /**
     * One callback reports a tap on an existing picture along with its adapter position, and the
     * other reports a tap on the add tile.
     */
    public interface OnClickPictureListener {
        void onClickMorePictureListener(int position);

        void onClickJumpPhotoListener();
    }
}
