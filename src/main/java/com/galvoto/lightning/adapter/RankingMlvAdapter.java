/*
 * Binds competition members to ranking rows showing rank, nickname, a country flag from the app
 * assets, level, an avatar, and either run time or distance depending on the type given at
 * construction. Each row is inflated once and its views are cached in a ViewHolder on the view's
 * tag, so later calls only rebind.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.model.CompetitionProfileBean;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.DecimalFormatLanguageUtils;

import java.util.List;

/**
 * 排名适配器
 */

public class RankingMlvAdapter extends BaseAdapter {
    private Context mContext;
    private List<CompetitionProfileBean> members;
    private LayoutInflater inflater;
    /**
     * Avatar width in pixels, taken from the layout params of a freshly inflated row; it is set
     * before that row is bound and reused as both the width and height of the requested image
     * size.
     */
    private int sdv_headIcon_width;
    private int type; //0：时长，其他：路跑距离

    public RankingMlvAdapter(Context context, List<CompetitionProfileBean> members, int type) {
        this.mContext = context;
        this.members = members;
        this.inflater = LayoutInflater.from(mContext);
        this.type = type;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int i) {
        return members.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // Any other exception while binding is swallowed. The row then keeps whatever was set
        // before the failure.
        try {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.view_match_ranking, null);

                holder.tv_ranking = (TextView) convertView.findViewById(R.id.tv_ranking);
                holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                holder.iv_national_flag = (ImageView) convertView.findViewById(R.id.iv_national_flag);
                holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
                holder.cftv_distance = (CustomFontTextView) convertView.findViewById(R.id.cftv_distance);
                holder.sdv_headIcon = (SimpleDraweeView) convertView.findViewById(R.id.sdv_headIcon);

                sdv_headIcon_width = holder.sdv_headIcon.getLayoutParams().width;

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rank is position plus one, so members must already be in ranking order.
            holder.tv_ranking.setText(String.valueOf(i + 1));
            holder.tv_nickname.setText(members.get(i).getNickName());

            //国旗
            String code = members.get(i).getCountryCode();
            if (code != null) {
                // The country code is lower-cased to name a PNG under assets/country_flag, e.g.
                // "CN" loads country_flag/cn.png.
                String str = code.toLowerCase();
                Glide.with(mContext)
                        .load("file:///android_asset/country_flag/" + str + ".png")
                        .asBitmap()
                        .fitCenter()
                        .into(holder.iv_national_flag);
            } else {
                // Clearing the Glide request and the drawable keeps a recycled row from showing
                // the previous member's flag or receiving a late load.
                Glide.clear(holder.iv_national_flag);
                holder.iv_national_flag.setImageDrawable(null);
            }

            holder.tv_level.setText("Lv." + members.get(i).getLevel());
            if (type == 0) {//0：时长
                try {
                    // runTime is a string parsed as an int and formatted by
                    // DateUtils.getStringTime; a non-numeric value leaves the field blank instead
                    // of failing the row.
                    holder.cftv_distance.setText(DateUtils.getStringTime(Integer.parseInt(members.get(i).getRunTime())));
                } catch (NumberFormatException e) {
                    holder.cftv_distance.setText("");
                }
            } else {
                // Distance is divided by 1000.0 to give kilometres, e.g. 5234 becomes 5.234, then
                // formatted with the pattern's one fractional digit, and "km" is appended.
                holder.cftv_distance.setText(DecimalFormatLanguageUtils.setLanguageFormat("########0.0")//格式化设置
                        .format(members.get(i).getDistance() / 1000.0) + "km");
            }

            // The size suffix asks for a square image of sdv_headIcon_width on each side and is
            // appended to the photo URL.
            holder.sdv_headIcon.setImageURI(members.get(i).getPhotoUrl()+JsonObjectRequestWithSession.setImageSizeUrl(sdv_headIcon_width, sdv_headIcon_width));
        } catch (Exception e) {

        }

        return convertView;
    }

    public class ViewHolder {
        private TextView tv_ranking;
        private TextView tv_nickname;
        private ImageView iv_national_flag;
        private TextView tv_level;
        private CustomFontTextView cftv_distance;
        private SimpleDraweeView sdv_headIcon;
    }
}
