/*
 * Binds a list of MessageInfoBean feed posts to item_follow rows for a ListView and turns each tap
 * on a row into navigation, a dialog or a server call. getView fills a recycled ViewHolder from
 * the bean at the given position and attaches listener objects that capture that position. Like,
 * unlike, report, delete and translate taps all go through initRequestData, whose callbacks change
 * the shared followList and call notifyDataSetChanged so that getView redraws rows from the
 * changed beans. Sharing takes two steps: showPopwindow stores the chosen index and image URL in
 * fields, and shareUrl reads them when the popup reports a target.
 */
package com.galvoto.lightning.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.DetailActivity;
import com.galvoto.lightning.activity.HisActivity3;
import com.galvoto.lightning.activity.MyActivity;
import com.galvoto.lightning.activity.PlayDetailActivity;
import com.galvoto.lightning.activity.ShowBannerImageActivity;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.LikesResult;
import com.galvoto.lightning.model.MapBean;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TranslateBean;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.DecimalFormatLanguageUtils;
import com.galvoto.lightning.utils.ImageUtil;
import com.galvoto.lightning.utils.KeyCLickUtil;
import com.galvoto.lightning.utils.MapCacheUtils;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.view.ExClickTextView;
import com.galvoto.lightning.view.ImageCycleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter holds the caller's list by reference, so beans changed or removed here are changed
 * or removed in the owner's list too, and edits the owner makes show up at the next redraw.
 */
public class FollowListAdapter extends BaseAdapter {

    /**
     * Position whose newly inflated row supplies the layout sizes used for image loading. As an
     * int field it starts at 0, so the first row inflated for position 0 records the sizes, and
     * the field is then set to -1 so no later row records them again.
     */
    private int positionIndex;
    /**
     * Sizes read from the avatar view's layout params. They stay 0 until the capture in getView
     * has run. If the layout declares match_parent or wrap_content, they hold the negative
     * constants -1 or -2 rather than pixels.
     */
    private int iv_follow_userheaderimage_width;
    private int iv_follow_userheaderimage_height;
    /**
     * Sizes for the single post image, taken at the same moment as the avatar sizes and shared by
     * every row that is bound afterwards.
     */
    private int iv_follow_item_imageshow_width;
    private int iv_follow_item_imageshow_height;


    /**
     * Code passed in by the hosting screen. Values above 100 make detail opens use
     * startActivityForResult with this value as the request code. Other values are stored through
     * MyApp.instant.setRefreshCode before a plain startActivity.
     */
    private int mPageCode;

    private Activity activity;


    /**
     * Report or delete confirmation dialog. It is kept in a field so that the ok and cancel
     * listeners created later can dismiss it. Each tap on a row's more button replaces it with a
     * new dialog.
     */
    private Dialog dialog;
    /**
     * Report-reason dialog. The reason listeners read this field only when tapped, after the
     * dialog has been assigned and shown, so they dismiss the current one.
     */
    private Dialog dialog_two;

    /**
     * Like state of the last tapped row, worked out from that row's likeId just before the request
     * is built. It is one field shared by every row.
     */
    private boolean isLike;
    /**
     * Set each time the more dialog opens. It is true when the post's ProfileId equals the stored
     * user Id, and then the ok button deletes the post instead of reporting it.
     */
    private boolean del = false;

    private List<MessageInfoBean> followList;
    private static final String TAG = "FollowListAdapter";

    /**
     * Language code from the Profile store, read once here. It is zh when there is no entry. It is
     * used only as the Language parameter of the share link.
     */
    private final String LanguageCode;
    /**
     * Image URL and list index of the post chosen for sharing. showPopwindow writes them and
     * shareUrl reads them when a target is picked, so a later share tap overwrites them.
     */
    private String shareImageUrl;
    private int newIndex;

    /**
     * The null check on the first LanguageCode lookup chooses between the zh default and the
     * toString of the stored value. pageCode drives the detail navigation rules in both click
     * paths.
     */
    public FollowListAdapter(Activity activity, List<MessageInfoBean> followList, int pageCode) {
        this.activity = activity;
        this.followList = followList;
        UserDB userDB = new UserDB(activity, "Profile");
        Object find1 = userDB.find("LanguageCode");
        if (find1 == null) {
            LanguageCode = "zh";
        } else {
            LanguageCode = userDB.find("LanguageCode").toString();
        }
        mPageCode = pageCode;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView shows nothing instead of failing.
        return followList == null ? 0 : followList.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check here; position must lie in 0 to getCount() - 1.
        return followList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so after a delete shifts the list, an id names a different post.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and findViewById run only for new rows. The holder is stored as the view's
        // tag, so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_follow, null);
            holder = new ViewHolder();
            holder.iv_follow_item_follow_icon = (ImageView) convertView.findViewById(R.id.iv_follow_item_follow_icon);
            holder.rl_follow_item_follow_icon = (RelativeLayout) convertView.findViewById(R.id.rl_follow_item_follow_icon);
            holder.rl_content_header = (RelativeLayout) convertView.findViewById(R.id.rl_content_header);
            holder.tv_follow_item_follow_icon_text = (TextView) convertView.findViewById(R.id.tv_follow_item_follow_icon_text);
            holder.tv_follow_item_info = (TextView) convertView.findViewById(R.id.tv_follow_item_info);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.iv_follow_userheaderimage = (SimpleDraweeView) convertView.findViewById(R.id.iv_follow_userheaderimage);
            holder.iv_follow_item_imagemotiontrack = (SimpleDraweeView) convertView.findViewById(R.id.iv_follow_item_imagemotiontrack);
            holder.iv_recommand = (ImageView) convertView.findViewById(R.id.iv_recommand);
            holder.rl_follow_item_more = (RelativeLayout) convertView.findViewById(R.id.rl_follow_item_more);
            holder.rl_nodes = (RelativeLayout) convertView.findViewById(R.id.rl_nodes);
            holder.rl_shard = (RelativeLayout) convertView.findViewById(R.id.rl_shard);
            holder.rl_comment = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
            holder.tv_follow_item_text = (ExClickTextView) convertView.findViewById(R.id.tv_follow_item_text);
            holder.tv_follow_item_username = (TextView) convertView.findViewById(R.id.tv_follow_item_username);
            holder.tv_follow_item_time = (TextView) convertView.findViewById(R.id.tv_follow_item_time);
            holder.tv_kmnum = (TextView) convertView.findViewById(R.id.tv_kmnum);
            holder.tv_timenum = (TextView) convertView.findViewById(R.id.tv_timenum);
            holder.tv_follow_item_finish = (TextView) convertView.findViewById(R.id.tv_follow_item_finish);
            holder.tv_follow_item_getfive = (TextView) convertView.findViewById(R.id.tv_follow_item_getfive);
            holder.rl_message = (RelativeLayout) convertView.findViewById(R.id.rl_message);
            holder.banner = (ImageCycleView) convertView.findViewById(R.id.banner);
            holder.iv_follow_item_imageshow = (SimpleDraweeView) convertView.findViewById(R.id.iv_follow_item_imageshow);
            holder.tv_translation = (TextView) convertView.findViewById(R.id.tv_translation);

            // The capture runs only on a row that is being inflated, not on a recycled one, and
            // only once because positionIndex becomes -1 afterwards.
            if (position == positionIndex) {
                iv_follow_userheaderimage_width = holder.iv_follow_userheaderimage.getLayoutParams().width;
                iv_follow_userheaderimage_height = holder.iv_follow_userheaderimage.getLayoutParams().height;
                iv_follow_item_imageshow_width = holder.iv_follow_item_imageshow.getLayoutParams().height;
                iv_follow_item_imageshow_height = holder.iv_follow_item_imageshow.getLayoutParams().height;
                // 去掉改状态
                positionIndex = -1;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty snapshot string hides the route block rl_nodes; otherwise the snapshot loads
        // into the thumbnail as a URI. getSnapShoot must return a string, not null, for the length
        // check to run.
        String snapShootStr = followList.get(position).getSnapShoot();
        if (snapShootStr.length() < 1) {
            holder.rl_nodes.setVisibility(View.GONE);
        } else {
            holder.rl_nodes.setVisibility(View.VISIBLE);
            holder.iv_follow_item_imagemotiontrack.setImageURI(followList.get(position).getSnapShoot());
        }

        // 根据数据判断， 是否已赞
        if (followList.get(position).getLikeId() == 0) {// 没有赞
            holder.iv_follow_item_follow_icon.setImageResource(R.mipmap.ic_good_dis_concern);
        } else {// 已经赞
            holder.iv_follow_item_follow_icon.setImageResource(R.mipmap.ic_good_sel_concern);
        }


        // Activity label from trainingType and trainingAction. Type 0 with action 0 or 1, type 1
        // with action 3 or 4, and type 2 with any action each get a label. Other combinations
        // leave the text unchanged.
        int trainingType1 = followList.get(position).getTrainingType();
        if (trainingType1 == 0) {// 跑步
            if (followList.get(position).getTrainingAction().equals("0")) {
                holder.tv_follow_item_finish.setText(activity.getResources().getString(R.string.activity_praise_run));
            } else if (followList.get(position).getTrainingAction().equals("1")) {
                holder.tv_follow_item_finish.setText(activity.getResources().getString(R.string.activity_comment_indoor_run));
            }
        } else if (trainingType1 == 1) {// 骑车
            if (followList.get(position).getTrainingAction().equals("3")) {
                holder.tv_follow_item_finish.setText(activity.getResources().getString(R.string.activity_praise_ride));
            } else if (followList.get(position).getTrainingAction().equals("4")) {
                holder.tv_follow_item_finish.setText(activity.getResources().getString(R.string.activity_comment_indoor_ride));
            }
        } else if (trainingType1 == 2) {// 走路
            holder.tv_follow_item_finish.setText(activity.getResources().getString(R.string.activity_praise_walking));
        }

        // 显示获得的奖牌
        String getAchievements = followList.get(position).getAchievements();
        // 判断 jsonArray 数量
        if (getAchievements.length() > 2) {
        }
        // 去掉 中括号 和 空格
        getAchievements = getAchievements.replace(" ", "").replace("[", "").replace("]", "");
        // The achievements string is a bracketed id list such as "[3, 7]". Removing spaces and
        // brackets turns it into "3,7", and "[]" becomes an empty string, which hides the medal
        // line.
        UserDB ref_achievementDB = new UserDB(activity, "ref_achievement");
        // 如果为空
        if (getAchievements == null || getAchievements.equals("")) {
            holder.tv_follow_item_getfive.setVisibility(View.GONE);
        } else {
            // Each piece must parse as an int. Each id's title is looked up in the ref_achievement
            // store, and the titles are joined with commas. For ids 3 and 7 with titles A and B,
            // medalsStr is "A,B,", and the substring drops the last comma, so the line shows the
            // medals label followed by " A,B".
            String[] splitArray = getAchievements.split(",");
            int[] getAchievementsIdArray = new int[splitArray.length];
            for (int j = 0; j < splitArray.length; j++) {
                getAchievementsIdArray[j] = Integer.parseInt(splitArray[j]);
            }
            String medalsStr = "";
            for (int k = 0; k < getAchievementsIdArray.length; k++) {
                medalsStr = medalsStr + ref_achievementDB.find("title", "id", String.valueOf(getAchievementsIdArray[k])) + ",";
            }
            holder.tv_follow_item_getfive.setText(activity.getResources().getString(R.string.activity_detail_medals) + " " + medalsStr.substring(0, medalsStr.length() - 1));
            holder.tv_follow_item_getfive.setVisibility(View.VISIBLE);
        }

        // Any nonzero recommand value shows the selected badge; 0 hides it.
        int isr = followList.get(position).getRecommand();
        if (isr == 0) {
            holder.iv_recommand.setVisibility(View.GONE);
        } else {
            holder.iv_recommand.setVisibility(View.VISIBLE);
            holder.iv_recommand.setImageResource(R.mipmap.selected);
        }
        // A non-null translateBody means a translation is on screen. The row then shows that text
        // with the original label, so a tap restores the source. With no translation, an empty
        // message hides both the text and the translate button. Otherwise the message passes
        // through KeyCLickUtil.getWeiBoContent into a SpannableString for the expandable text
        // view.
        if (followList.get(position).getTranslateBody() == null) {
            String message = followList.get(position).getMessageBody();
            if (message.length() < 1) {// 信息内容为空
                holder.tv_follow_item_text.setVisibility(View.GONE);
                holder.tv_translation.setVisibility(View.GONE);
            } else {// 信息内容有值
                holder.tv_follow_item_text.setVisibility(View.VISIBLE);
                holder.tv_translation.setVisibility(View.VISIBLE);
                KeyCLickUtil keyCLickUtil = new KeyCLickUtil(activity);
                SpannableString weiBoContent = keyCLickUtil.getWeiBoContent(activity, message, holder.tv_follow_item_text);
                holder.tv_follow_item_text.setText(weiBoContent);
                holder.tv_translation.setText(activity.getResources().getString(R.string.translate));//翻译
                holder.tv_translation.setTextColor(Color.parseColor("#393939"));
                // The listener captures the button label at bind time. MyTranslateListener
                // compares this captured string, not the live text, to choose between requesting a
                // translation and restoring the original.
                holder.tv_translation.setOnClickListener(new MyTranslateListener(position, holder.tv_translation.getText().toString(), holder.tv_translation));
            }
        } else {
            holder.tv_follow_item_text.setVisibility(View.VISIBLE);
            holder.tv_translation.setVisibility(View.VISIBLE);
            holder.tv_follow_item_text.setText(followList.get(position).getTranslateBody());
            holder.tv_translation.setText(activity.getResources().getString(R.string.original));//原文
            holder.tv_translation.setTextColor(Color.parseColor("#393939"));
            holder.tv_translation.setOnClickListener(new MyTranslateListener(position, holder.tv_translation.getText().toString(), holder.tv_translation));
        }

        // 用户名
        holder.tv_follow_item_username.setText(followList.get(position).getNickName().toString());
        // 日期
        String date = DateUtils.getDate(activity, followList.get(position).getDate());


        // Next, getDistance is divided by 1000.0 for the kilometre field and formatted with two
        // decimals in the format from DecimalFormatLanguageUtils, so 5234 becomes 5.23. getRunTime
        // goes through DateUtils.getStringTime.
        holder.tv_follow_item_time.setText(date);
        // 公里
        holder.tv_kmnum.setText(DecimalFormatLanguageUtils.setLanguageFormat("########0.00")
                .format(followList.get(position).getDistance() / 1000.0));
        // 时间
        holder.tv_timenum.setText(DateUtils.getStringTime(followList.get(position).getRunTime()));
        // 获取 头像
        ImageUtil.setFrescoImage(holder.iv_follow_userheaderimage, iv_follow_userheaderimage_width,
                iv_follow_userheaderimage_width, followList.get(position).getPhotoUrl());

        // 点赞的数量
        int likesNum = followList.get(position).getLikeCount();
        // The like and reply counts are shown as plain integers. After a like or unlike, the like
        // count is replaced by the server's total, and the next bind shows it here.
        holder.tv_follow_item_follow_icon_text.setText(String.valueOf(likesNum));
        // 评论的数量
        int commentNum = followList.get(position).getReplyCount();
        holder.tv_follow_item_info.setText(String.valueOf(commentNum));

        // 设置地址 城市 信息
        String cityName = followList.get(position).getCityName();
        // An empty city name hides the location label; otherwise the label shows the city.
        if (cityName.length() < 1) {//数据为空
            holder.tv_location.setVisibility(View.GONE);
        } else {//数据不为空
            holder.tv_location.setVisibility(View.VISIBLE);
            holder.tv_location.setText(followList.get(position).getCityName());
        }

        // 图片
        String multiImageUrl = followList.get(position).getMultiImageUrl();
        // An empty multiImageUrl means a single-image post: the carousel is hidden, and imageUrl
        // is shown only when it is longer than one character. Otherwise multiImageUrl holds a JSON
        // array of URL strings, which Gson parses into the carousel while the single image view is
        // hidden.
        if (multiImageUrl.equals("")) {
            holder.banner.setVisibility(View.GONE);
            String imageUrl = followList.get(position).getImageUrl().toString();
            if (imageUrl.length() > 1) {
                holder.iv_follow_item_imageshow.setVisibility(View.VISIBLE);
                ImageUtil.setFrescoImage(holder.iv_follow_item_imageshow, iv_follow_item_imageshow_width,// 获取展示图片
                        iv_follow_item_imageshow_width, followList.get(position).getImageUrl());
            } else {
                holder.iv_follow_item_imageshow.setVisibility(View.GONE);
            }
        } else {
            holder.banner.setVisibility(View.VISIBLE);
            holder.iv_follow_item_imageshow.setVisibility(View.GONE);
            // Any exception from parsing or from binding the carousel is caught and ignored, so a
            // malformed array does not stop the rest of the row from binding.
            try {
                String imageUrlStr = followList.get(position).getMultiImageUrl();
                List<String> imageUrl = (List<String>) new Gson().fromJson(imageUrlStr,
                        new TypeToken<List<String>>() {
                        }.getType());
                // ImageViewListener remembers the row position, so a tap on any carousel image
                // opens all of that post's images.
                holder.banner.setImageResources(imageUrl, new ImageViewListener(position));
            } catch (Exception mE) {
            }
        }
        //点击进去

        holder.tv_follow_item_text.setOnExpandClickListener(new ExClickTextView.OnExpandClickListener() {
            @Override
            public void OnClick() {
                // This is the same routing as MyDetailClickListener. Page codes above 100 open the
                // detail for a result, with the code as the request code. Lower codes record the
                // code in MyApp and start the detail normally. The id and index extras are read
                // from followList at tap time.
                if (mPageCode > 100) {
                    Intent intent1 = new Intent(activity, DetailActivity.class);
                    intent1.putExtra("id", followList.get(position).getId());
                    intent1.putExtra("index", position);
                    activity.startActivityForResult(intent1, mPageCode);
                } else {
                    MyApp.instant.setRefreshCode(mPageCode);
                    Intent intent = new Intent(activity, DetailActivity.class);
                    intent.putExtra("id", followList.get(position).getId());
                    intent.putExtra("index", position);
                    activity.startActivity(intent);
                }
            }
        });

        // Both the message area and the comment button open the post detail. They use the post id
        // and row index captured at this bind.
        holder.rl_message.setOnClickListener(new MyDetailClickListener(followList.get(position).getId(), position));
        holder.rl_comment.setOnClickListener(new MyDetailClickListener(followList.get(position).getId(), position));
        // 点击头像
        holder.iv_follow_userheaderimage.setOnClickListener(new MyListener(position, ""));
        // 点赞
        holder.rl_follow_item_follow_icon.setOnClickListener(new MyListener(position, ""));
        // 举报
        holder.rl_follow_item_more.setOnClickListener(new MyListener(position, ""));
        // 图片放大
        holder.iv_follow_item_imageshow.setOnClickListener(new MyListener(position, ""));
        // 分享
        holder.rl_shard.setOnClickListener(new MyListener(position, ""));
        // 点击足迹
        holder.rl_nodes.setOnClickListener(new MyListener(position, ""));

        return convertView;
    }

    /**
     * Carousel callback bound to one row. Both display callbacks do nothing. A click ignores which
     * image was tapped and opens the whole set parsed from the row's multiImageUrl.
     */
    private class ImageViewListener implements ImageCycleView.ImageCycleViewListener {

        private int mPosition;

        public ImageViewListener(int position) {
            mPosition = position;
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {

        }

        @Override
        public void onImageClick(int position, View imageView) {
            // 点击查看 大图
            shoeBigPictureDialog(mPosition);
        }

        @Override
        public void displayStringImage(String imageURL, ImageView imageView) {

        }
    }

    /**
     * Builds a 32-bit int from four bytes starting at start, lowest byte first (little-endian).
     * The bytes 0x01,0x00,0x00,0x00 give 1, and 0x00,0x00,0x00,0x80 give Integer.MIN_VALUE.
     * Masking each byte with 0xff stops the sign of negative bytes from spreading into the higher
     * bits. res must have at least start + 4 elements.
     */
    public static int byte2int(byte[] res, int start) {
        int targets = (res[start + 3] & 0xff) << 24
                | (res[start + 2] & 0xff) << 16
                | (res[start + 1] & 0xff) << 8
                | (res[start + 0] & 0xff) << 0;
        return targets;
    }


    /**
     * Cached child views of one row, stored as the row view's tag by getView.
     */
    private class ViewHolder {


        private ImageView iv_follow_item_follow_icon;
        private RelativeLayout rl_follow_item_follow_icon;
        private TextView tv_follow_item_follow_icon_text;
        public RelativeLayout rl_follow_item_more;
        private RelativeLayout rl_comment;
        private TextView tv_follow_item_info;
        private RelativeLayout rl_nodes;
        private SimpleDraweeView iv_follow_item_imagemotiontrack;

        private SimpleDraweeView iv_follow_userheaderimage;
        private TextView tv_follow_item_username;
        private TextView tv_follow_item_time;
        private TextView tv_kmnum;
        private TextView tv_location;
        private TextView tv_timenum;
        private TextView tv_follow_item_finish;
        private TextView tv_follow_item_getfive;
        private TextView tv_translation;
        private ExClickTextView tv_follow_item_text;
        private RelativeLayout rl_shard;
        private ImageCycleView banner;
        private RelativeLayout rl_message;
        private SimpleDraweeView iv_follow_item_imageshow;
        private RelativeLayout rl_content_header;
        private LinearLayout ll_finddot;
        private ImageView iv_recommand;
    }

    /**
     * One listener class serves the avatar, like, more, image, share and route views of a row. It
     * branches on the clicked view's id and uses the position captured at bind time.
     */
    private class MyListener implements View.OnClickListener {

        private String text;
        int mPosition;

        public MyListener(int position, String text) {
            mPosition = position;
            this.text = text;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // 点击头像
                case R.id.iv_follow_userheaderimage:
                    // 判断 是否是 自己
                    UserDB userDB = new UserDB(activity, "Profile");
                    // The stored Profile Id is compared as a string with the author's ProfileId. A
                    // match opens the user's own page; otherwise HisActivity3 receives the author
                    // id as the Id extra.
                    String userId = userDB.find("Id").toString();

                    int id = followList.get(mPosition).getProfileId();
                    String strId = String.valueOf(id);
                    if (userId.equals(strId)) {
                        Intent intent = new Intent(activity, MyActivity.class);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, HisActivity3.class);
                        intent.putExtra("Id", strId);
                        activity.startActivity(intent);
                    }
                    break;
                // 点赞

                case R.id.rl_follow_item_follow_icon:
                    // 判断是否是赞
                    Log.i(TAG, "点了第" + mPosition);

                    // Like toggle: likeId 0 sends an add request (style 0) with the post id.
                    // Otherwise a delete request (style 1) sends the like id as Id and the post id
                    // as ContentId. The icon and count change only when the server callback writes
                    // the new values and refreshes the list.
                    int likeId = followList.get(mPosition).getLikeId();
                    Log.i(TAG, "getView: " + likeId);
                    if (likeId == 0) { // 如果是白色的图标
                        Log.i(TAG, "当前是 白的");
                        isLike = false;
                    } else { // 如果是红色的图标
                        Log.i(TAG, "当前是 红的");
                        isLike = true;
                    }

                    try {
                        JSONObject json = new JSONObject();
                        if (!isLike) {
                            Log.i(TAG, "添加");
                            json.put("Id", followList.get(mPosition).getId());

                            initRequestData(json, 0, mPosition);
                            isLike = false;
                        } else {
                            Log.i(TAG, "取消");
                            json.put("Id", followList.get(mPosition).getLikeId());
                            json.put("ContentId", followList.get(mPosition).getId());
                            initRequestData(json, 1, mPosition);
                            isLike = true;
                        }
                    } catch (Exception mE) {
                        mE.printStackTrace();
                    }

                    break;

                // 举报
                case R.id.rl_follow_item_more:
                    // One alert layout serves two actions. For the user's own post the ok button
                    // is relabelled to the delete string; for anyone else's post it keeps the
                    // label from the layout and starts a report.
                    LinearLayout alertLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.alert, null);
                    TextView ok = (TextView) alertLayout.findViewById(R.id.dialog_ok);
                    TextView cancel = (TextView) alertLayout.findViewById(R.id.dialog_cancel);
                    // 判断是否是自己的文章 如果是自己的。要显示删除
                    final int authorId = followList.get(mPosition).getProfileId();
                    Log.i(TAG, "文章的id是" + authorId);
                    UserDB userDBSelf = new UserDB(activity, "Profile");
                    // parseInt requires the stored Id to be numeric text; otherwise it throws
                    // NumberFormatException.
                    int myId = Integer.parseInt(userDBSelf.find("Id"));
                    Log.i(TAG, "我自己的id是" + myId);
                    if (authorId == myId) {

                        ok.setText(activity.getResources().getString(R.string.deleted));
                        del = true;
                    } else {
                        del = false;
                    }
                    dialog = new AlertDialog.Builder(activity).create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    // The custom layout is set after show, on the window the dialog has created,
                    // and it replaces the default alert content.
                    dialog.getWindow().setContentView(alertLayout);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // del was set when this dialog opened. Delete sends style 4 with the
                            // post id, and on success the callback removes the row from
                            // followList.
                            if (del) {// 删除文章
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("Id", followList.get(mPosition).getId());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                initRequestData(json, 4, mPosition);
                                dialog.dismiss();

                            } else {// 举报文章
                                dialog.dismiss();
                                final LinearLayout reportLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.builder, null);
                                // Five option views. The first four are report reasons, sent as
                                // Type 0 to 3 with the post id as ContentId, so the third option
                                // sends Type 2. The fifth (finalI 4, equal to idArray.length - 1)
                                // only closes the dialog.
                                int[] idArray = new int[]{R.id.tv_index_one, R.id.tv_index_two, R.id.tv_index_three, R.id.tv_index_four, R.id.tv_index_five};
                                for (int i = 0; i < idArray.length; i++) {
                                    final int finalI = i;
                                    reportLayout.findViewById(idArray[i]).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if (finalI == idArray.length - 1) {// 如果是取消

                                                dialog_two.dismiss();
                                            } else {
                                                // 网络请求，举报类型为选项的序号
                                                JSONObject json = new JSONObject();
                                                try {
                                                    json.put("Type", finalI);
                                                    json.put("ContentId", followList.get(mPosition).getId());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                initRequestData(json, 3, mPosition);

                                                dialog_two.dismiss();

                                            }
                                        }
                                    });
                                }
                                // The option listeners are attached before this dialog exists.
                                // They run only on a tap after show, when dialog_two already
                                // refers to this dialog.
                                dialog_two = new AlertDialog.Builder(activity).create();
                                dialog_two.show();
                                dialog_two.getWindow().setContentView(reportLayout);
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    break;
                // 点开 展示 同步的 足迹。
                case R.id.rl_nodes:
                    // 处理1 数据

                    final MessageInfoBean map = followList.get(mPosition);
                    final UserDB userDBMap = new UserDB(activity, "ref_map");
                    boolean isEmpty = userDBMap.isEmpty("mapKey", "mapKey", map.getNodes());
                    if (isEmpty) {
                        // 展示地图
                        Intent intent = new Intent(activity, PlayDetailActivity.class);
                        intent.putExtra("map", map);
                        activity.startActivity(intent);
                    } else {
                        // 去查询
                        RetrofitHelper.getInstance().getMap(true, map.getNodes(),
                                new RetrofitHelper.OnMapCompletedListener() {
                                    @Override
                                    public void onComplete(ArrayList<MapBean> maps) {
                                        MapCacheUtils.setMapCache(maps, map.getNodes(), userDBMap);
                                        // 展示地图
                                        Intent intent = new Intent(activity, PlayDetailActivity.class);
                                        intent.putExtra("map", map);
                                        activity.startActivity(intent);
                                    }
                                });
                    }
                    break;
                // 用户分享
                case R.id.rl_shard:
                    // Share asks for read and write external storage permission. The popup is
                    // opened only from the successful callback.
                    PermissionUtils.getInstant().requestPermission(activity, new PermissionUtils.OnPermissionListener() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void successful() {
                            showPopwindow(mPosition);
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                // 图片放大
                case R.id.iv_follow_item_imageshow:
                    // The single image is wrapped in a one-element list because
                    // ShowBannerImageActivity takes its imageUrl extra as a serializable list, the
                    // same form the carousel path sends.
                    List<String> iV = new ArrayList<String>();
                    iV.add(followList.get(mPosition).getImageUrl().toString());
                    Intent intent2 = new Intent(activity, ShowBannerImageActivity.class);
                    intent2.putExtra("imageUrl", (Serializable) iV);
                    activity.startActivity(intent2);
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Captures the post id and row index at bind time. Above 100, the page code doubles as the
     * request code, so the host's result handling can tell which screen opened the detail and
     * receives the index. Otherwise the code is stored in MyApp.instant before the detail starts.
     */
    private class MyDetailClickListener implements View.OnClickListener {

        private int position;
        private int id;

        public MyDetailClickListener(int id, int position) {
            this.id = id;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mPageCode > 100) {
                Intent intent1 = new Intent(activity, DetailActivity.class);
                intent1.putExtra("id", id);
                intent1.putExtra("index", position);
                activity.startActivityForResult(intent1, mPageCode);
            } else {
                MyApp.instant.setRefreshCode(mPageCode);
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("index", position);
                activity.startActivity(intent);
            }
        }

    }

    /**
     * Two-state toggle keyed on the label captured at bind time. Translate sends a request and
     * shows the translating label in a lighter gray until the reply rebinds the row. Original
     * clears translateBody and redraws, so getView shows the source text again.
     */
    private class MyTranslateListener implements View.OnClickListener {

        private String text;
        private TextView tv_translation;
        private int mPosition;

        public MyTranslateListener(int position, String text, TextView tv_translation) {
            mPosition = position;
            this.text = text;
            this.tv_translation = tv_translation;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // 点击翻译
                case R.id.tv_translation:
                    if (text.equals(activity.getResources().getString(R.string.translate))) {

                        tv_translation.setText(activity.getResources().getString(R.string.translating));
                        tv_translation.setTextColor(Color.parseColor("#b3b3b3"));
                        // The target language is zh when the device language contains zh, and en
                        // in every other case.
                        String lang = "en";
                        if (Locale.getDefault().getLanguage().contains("zh")) {
                            lang = "zh";
                        } else if (Locale.getDefault().getLanguage().contains("en")) {
                            lang = "en";
                        }
                        try {
                            JSONObject json = new JSONObject();
                            // Style 10 sends the post id as TargetId together with the chosen
                            // language.
                            json.put("TargetId", followList.get(mPosition).getId());
                            json.put("LanguageCode", lang);
                            initRequestData(json, 10, mPosition);
                        } catch (Exception mE) {
                            mE.printStackTrace();
                        }
                    } else if (text.equals(activity.getResources().getString(R.string.original))) {
                        followList.get(mPosition).setTranslateBody(null);
                        notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }

    }


    // 网络请求：点赞、取消赞、举报、删除、翻译
    private void initRequestData(JSONObject json, int style, final int position) {
        // style picks the endpoint: 0 like, 1 unlike, 3 report, 4 delete, 10 translate; any other
        // value sends nothing. Each callback acts only on errorCode 0 and does nothing for other
        // codes. position is the list index captured when the tap happened.
        switch (style) {
            // 添加赞
            case 0:
                RetrofitHelper.getInstance().getLikesAdd(true, json,
                        new RetrofitHelper.OnCompletedListener() {
                            @Override
                            public void onComplete(ResultBean resultBean, int
                                    errorCode, String errorMsg) {
                                if (errorCode == 0) {
                                    LikesResult msg = (LikesResult) resultBean.getResult();
                                    // The like result supplies the new like id, which a later
                                    // unlike sends back, and the server's total, which replaces
                                    // the local count.
                                    followList.get(position).setLikeId(msg.getLike());
                                    followList.get(position).setLikeCount(msg.getTotal());
                                    notifyDataSetChanged();
                                }
                            }
                        });
                break;
            // 取消赞
            case 1:
                RetrofitHelper.getInstance().getLikesDel(true, json,
                        new RetrofitHelper.OnCompletedListener() {
                            @Override
                            public void onComplete(ResultBean resultBean,
                                                   int errorCode, String errorMsg) {
                                if (errorCode == 0) {
                                    LikesResult msg = (LikesResult) resultBean.getResult();

                                    // After an unlike the id drops to 0, so the row shows the
                                    // not-liked icon and the next tap adds a like again.
                                    followList.get(position).setLikeId(0);
                                    followList.get(position).setLikeCount(msg.getTotal());
                                    notifyDataSetChanged();
                                }
                            }
                        });
                break;
            // 举报
            case 3:
                RetrofitHelper.getInstance().getFeedbackReport(true, json,
                        new RetrofitHelper.OnCompletedListener() {
                            @Override
                            public void onComplete(ResultBean resultBean,
                                                   int errorCode, String errorMsg) {
                                if (errorCode == 0) {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.report_success),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
            // 删除自己发布消息
            case 4:
                RetrofitHelper.getInstance().getContentDel(true, json,
                        new RetrofitHelper.OnCompletedListener() {
                            @Override
                            public void onComplete(ResultBean resultBean,
                                                   int errorCode, String errorMsg) {
                                if (errorCode == 0) {

                                    // The row is removed by its captured index, and getView then
                                    // rebinds the remaining posts at their shifted positions.
                                    followList.remove(position);
                                    notifyDataSetChanged();
                                }
                            }
                        });
                break;
            case 10:
                RetrofitHelper.getInstance().getTranslateContent(true, json,
                        new RetrofitHelper.OnCompletedListener() {
                            @Override
                            public void onComplete(ResultBean resultBean,
                                                   int errorCode, String errorMsg) {
                                if (errorCode == 0) {
                                    TranslateBean msg = (TranslateBean) resultBean.getResult();
                                    String body = msg.getBody();
                                    // Only a non-null body is stored; the next bind then shows it
                                    // with the original label.
                                    if (body != null) {
                                        followList.get(position).setTranslateBody(body);
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                break;
        }
    }

    // 第三方接口 ： 调用分享
    class ShareClickListener implements SharePopupWindow.OnSharePopupWindowListener {
        int index;

        public ShareClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClickShareListener(ShareType mShareType) {
            // shareUrl reads newIndex and shareImageUrl, which showPopwindow set, and the
            // LanguageCode read in the constructor.
            shareUrl(LanguageCode, mShareType);
        }

        @Override
        public void onWindowDismissListener() {
        }
    }

    private void shareUrl(String language, ShareType shareType) {
        // Builds the preview link from the server address, the post id and the language; for post
        // 42 and language en it is serverAddress + "/Social/Preview?Id=42&Language=en". The title
        // is the author's nickname plus the exercise-posts string. The stored image URL and the
        // message body go with it.
        ThirdApi.getInstant().shareWeb(activity,
                JsonObjectRequestWithSession.serverAddress + "/Social/Preview" +
                        "?Id=" + followList.get(newIndex).getId() + "&Language=" + language,
                followList.get(newIndex).getNickName() + activity.getResources().getString(R.string.exercise_posts),
                shareImageUrl, followList.get(newIndex).getMessageBody(), shareType);
    }

    // 弹出分享 位置
    private void showPopwindow(int index) {
        // The chosen post is stored before the popup is created, because the share callback fires
        // later and reads these fields instead of a parameter.
        shareImageUrl = followList.get(index).getImageUrl();
        this.newIndex = index;
        SharePopupWindow mShare = new SharePopupWindow(activity, activity.findViewById(R.id.rl_shard));
        mShare.setOnSharePopupWindowListener(new ShareClickListener(index));

    }

    // 查看大图片的方法
    private void shoeBigPictureDialog(final int position) {
        // 放大照片
        String multiImageUrl = followList.get(position).getMultiImageUrl();
        // Parses the post's multiImageUrl JSON array and opens the full-screen viewer with a fade
        // only when the array holds at least one URL.
        List<String> iV = new Gson().fromJson(multiImageUrl, new TypeToken<List<String>>() {
        }.getType());
        if (iV.size() > 0) {
            Intent intent2 = new Intent(activity, ShowBannerImageActivity.class);
            intent2.putExtra("imageUrl", (Serializable) iV);
            activity.startActivity(intent2);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

}
