/*
 * Fills a horizontal strip with nearby partners plus one trailing tile. Positions below the list
 * size show a partner's nickname, sized photo and distance, taken from the parallel distance list.
 * The last position shows a fixed "more" image and hides the text.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.model.CityPartnerBean;

import java.util.List;

public class CityPartnerHLVAdapter extends BaseAdapter {

    private Activity activity;

    private List<CityPartnerBean> locationList;
    /**
     * Distances matched to locationList by index and shown with an m suffix, so it needs at least
     * as many entries as locationList.
     */
    private List<Integer> distanceList;
    /**
     * Photo width from an inflated row's layout params, used as both sides of the requested image
     * size.
     */
    private int iv_width;

    public CityPartnerHLVAdapter(Activity activity, List<CityPartnerBean> locationList, List<Integer> distanceList) {
        this.activity = activity;
        this.locationList = locationList;
        this.distanceList = distanceList;
    }

    @Override
    public int getCount() {
        // One extra slot for the trailing "more" tile.
        return locationList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position + 1;
    }

    @Override
    public long getItemId(int position) {
        return position + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.hlv_citypatrner_item, null);
            holder.iv = convertView.findViewById(R.id.iv_image);

            iv_width = holder.iv.getLayoutParams().width;

            holder.iv_gone = convertView.findViewById(R.id.iv_gone);
            holder.tv_username = convertView.findViewById(R.id.tv_nickname);
            holder.tv_distance = convertView.findViewById(R.id.tv_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position < locationList.size()) {
            holder.tv_username.setText(locationList.get(position).getNickName());
            // The size suffix from setImageSizeLfitUrl is appended to the photo URL, with iv_width
            // as both width and height.
            holder.iv.setImageURI(locationList.get(position).getPhotoUrl() + JsonObjectRequestWithSession.setImageSizeLfitUrl(iv_width, iv_width));

            // Values up to 100 collapse to "<100m", e.g. 80 shows "<100m" and 250 shows "250m".
            if(distanceList.get(position)<=100){
                holder.tv_distance.setText("<100m");
            }else {
                holder.tv_distance.setText(String.valueOf(distanceList.get(position)) + "m");
            }

            // Visibilities are reset here because a recycled view may have been the "more" tile.
            holder.iv_gone.setVisibility(View.GONE);
            holder.tv_username.setVisibility(View.VISIBLE);
            holder.tv_distance.setVisibility(View.VISIBLE);

        } else if (position == locationList.size()) {
            // The "more" tile hides name and distance and shows iv_gone.
            holder.tv_username.setVisibility(View.GONE);
            holder.tv_distance.setVisibility(View.GONE);
            holder.iv_gone.setVisibility(View.VISIBLE);
            holder.iv.setImageResource(R.mipmap.morephoto_contentdetails);
        }
        return convertView;
    }

    private class ViewHolder {
        private SimpleDraweeView iv;
        private ImageView iv_gone;
        private TextView tv_username;
        private TextView tv_distance;
    }
}
