/*
 * Turns a list of MessageInfoBean posts into RecyclerView rows of the my_dynamic_item layout. Each
 * row shows the author, body text, counts, medal titles, images, a map snapshot, distance and run
 * time, and every tappable area gets a listener. onCreateViewHolder measures the avatar, image and
 * snapshot sizes and stores them in fields, and onBindViewHolder passes those sizes to
 * ImageUtil.setFrescoImage. Like, unlike, delete, report and translate are not sent from here:
 * each is packed into a JSONObject and handed to the OnClickDynamicListener, so
 * setOnClickDynamicListener must be called before any of those taps. Sharing runs through a
 * permission request, then SharePopupWindow, then shareUrl, which reads the row that showPopwindow
 * stored in newIndex.
 */
package com.galvoto.lightning.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.DetailActivity;
import com.galvoto.lightning.activity.PlayDetailActivity;
import com.galvoto.lightning.activity.ShowBannerImageActivity;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.MapBean;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.DecimalFormatLanguageUtils;
import com.galvoto.lightning.utils.ImageUtil;
import com.galvoto.lightning.utils.KeyCLickUtil;
import com.galvoto.lightning.utils.MapCacheUtils;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.UIUtil;
import com.galvoto.lightning.view.ExClickTextView;
import com.galvoto.lightning.view.ImageCycleView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态列表的adapter
 */
public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.PhotoViewHolder> {

    private static final String TAG = "DynamicAdapter";

    /**
     * Held as an Activity rather than a plain Context because the click handlers call
     * overridePendingTransition on it and build AlertDialogs on it.
     */
    private Activity mContext;
    /**
     * Held by reference, not copied: the translate toggle writes into its items with
     * setTranslateBody, and getItemCount treats a null list as zero rows.
     */
    private List<MessageInfoBean> selectedList;
    /**
     * One flag shared by all rows. Each bind and each like tap overwrites it, so it only reflects
     * the last row touched; the like handler recomputes it from getLikeId before reading it.
     */
    private boolean isLike;
    private OnClickDynamicListener listener;
    /**
     * Holds the report-reason dialog so that the reason buttons, wired before the dialog is
     * created, can dismiss it when clicked.
     */
    private AlertDialog dialog_two;
    /**
     * Holds the delete or report confirmation dialog; it is reassigned on each tap of a row's
     * report area.
     */
    private AlertDialog dialog;
    /**
     * Read once from the Profile store when the adapter is built. Only shareUrl uses it; the
     * translate request works out its own code from the device locale.
     */
    private String LanguageCode;// 语言
    /**
     * Passed to MyApp.instant.setRefreshCode each time DetailActivity is opened from a row.
     */
    private int pageCode;// 刷新code

    public DynamicAdapter(Activity context, List<MessageInfoBean> selectedList, int pageCode) {
        this.mContext = context;
        this.selectedList = selectedList;
        // When no language has been saved in the Profile store, find returns null and the code
        // falls back to "zh".
        UserDB userDB = new UserDB(mContext, "Profile");
        // 先判断一下 数据库当中，有没有存储语言
        if (userDB.find("LanguageCode") == null) {
            LanguageCode = "zh";
        } else {
            // find is called a second time here, and its result is turned into a string with
            // toString.
            LanguageCode = userDB.find("LanguageCode").toString();
        }
        this.pageCode = pageCode;
    }

    /**
     * Written in onCreateViewHolder and read in onBindViewHolder. Every holder derives the same
     * values from the layout XML and the screen width, so later holders overwrite them with
     * identical numbers.
     */
    private int iv_photo_width, iv_photo_height, iv_cityimage_width, iv_cityimage_height, iv_nodes_width, iv_nodes_height;

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the root's layout params are resolved.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_dynamic_item, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(inflate);
        //拿到xml设置过的宽高
        iv_photo_width = holder.iv_photo.getLayoutParams().width;
        iv_photo_height = holder.iv_photo.getLayoutParams().height;

        // The screen width in pixels from the default display; the image and snapshot sizes below
        // are based on it.
        int screenWidth = ((WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
        // The image spans the screen minus a 30 dp margin. For example, on a 1080 px screen where
        // dip2px(30) returns 90, both values are 990.
        iv_cityimage_width = screenWidth - UIUtil.dip2px(mContext, 30);
        iv_cityimage_height = screenWidth - UIUtil.dip2px(mContext, 30);

        // The cast requires the image's parent in my_dynamic_item to be a RelativeLayout. The
        // width is written into both sides, which makes the image square.
        RelativeLayout.LayoutParams cityIv = (RelativeLayout.LayoutParams) holder.iv_cityimage.getLayoutParams();
        cityIv.width = iv_cityimage_width;
        cityIv.height = iv_cityimage_width;

        // The map snapshot keeps its XML height but takes the same margin-reduced width as the
        // image.
        iv_nodes_height = holder.iv_nodes.getLayoutParams().height;
        iv_nodes_width = screenWidth - UIUtil.dip2px(mContext, 30);
        // These params objects belong to the views, so editing them in place takes effect at the
        // next layout pass without a setLayoutParams call.
        RelativeLayout.LayoutParams nodes = (RelativeLayout.LayoutParams) holder.iv_nodes.getLayoutParams();
        nodes.width = iv_nodes_width;
        nodes.height = iv_nodes_height;
        return holder;
    }

    /**
     * Set by showPopwindow when a share starts. shareUrl reads it later, when a platform is
     * picked, so a share always uses the row whose share button was tapped last.
     */
    private int newIndex;

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // The name map is kept as it stands; it is one MessageInfoBean, not a Map.
        final MessageInfoBean map = selectedList.get(position);
        // Picks the finish label. Type 0 needs action "0" or "1", type 1 needs action "3" or "4",
        // and type 2 ignores the action. Any other pair leaves the text a recycled holder already
        // had. getTrainingAction must be non-null when the type is 0 or 1.
        int trainingType = map.getTrainingType();
        if (trainingType == 0) {
            if (map.getTrainingAction().equals("0")) {
                holder.tv_follow_item_finish.setText(mContext.getResources().getString(R.string.activity_praise_run));
            } else if (map.getTrainingAction().equals("1")) {
                holder.tv_follow_item_finish.setText(mContext.getResources().getString(R.string.activity_comment_indoor_run));
            }
        } else if (trainingType == 1) {
            if (map.getTrainingAction().equals("3")) {
                holder.tv_follow_item_finish.setText(mContext.getResources().getString(R.string.activity_praise_ride));
            } else if (map.getTrainingAction().equals("4")) {
                holder.tv_follow_item_finish.setText(mContext.getResources().getString(R.string.activity_comment_indoor_ride));
            }
        } else if (trainingType == 2) {
            holder.tv_follow_item_finish.setText(mContext.getResources().getString(R.string.activity_praise_walking));
        }

        // Removes spaces and brackets, so a value such as "[3, 7]" becomes "3,7".
        String achievements = map.getAchievements();
        if (achievements != null) {
            achievements = achievements.replace(" ", "").replace("[", "").replace("]", "");
        }

        // Medal titles are looked up by id in the ref_achievement table of UserDB.
        UserDB db = new UserDB(mContext, "ref_achievement");
        // A null or empty list hides the medal line, so the split below always receives at least
        // one entry.
        if (achievements == null || achievements.equals("")) {
            holder.tv_follow_item_getfive.setVisibility(View.GONE);
        } else {

            // Each comma-separated part must be an integer. parseInt throws NumberFormatException
            // on anything else, and nothing here catches it.
            String[] a = achievements.split(",");
            int[] nums = new int[a.length];

            for (int i = 0; i < a.length; i++) {
                nums[i] = Integer.parseInt(a[i]);
            }

            // Builds "title,title," and then drops the last comma with substring. Because there is
            // at least one id, the string is never shorter than one character. For example, ids 3
            // and 7 give "T3,T7", where T3 and T7 are the stored titles.
            String achievement_name = "";
            for (int i = 0; i < nums.length; i++) {
                achievement_name += db.find("title", "id", String.valueOf(nums[i])) + ",";
            }
            holder.tv_follow_item_getfive.setText(mContext.getResources().getString(R.string.activity_detail_medals) + " " + achievement_name.substring(0, achievement_name.length() - 1));
            holder.tv_follow_item_getfive.setVisibility(View.VISIBLE);
        }

        holder.tv_nickname.setText(map.getNickName());

        // Translation toggle. A null translateBody shows the original text with a "translate"
        // label; a non-null one shows the translation with an "original" label.
        // MyTranslateListener receives the label text as it is at bind time and decides its action
        // from it.
        if (map.getTranslateBody() == null) {
            String message = map.getMessageBody();
            // getMessageBody must be non-null. An empty body hides both the text and the translate
            // label.
            if (message.length() < 1) {
                holder.tv_body.setVisibility(View.GONE);
                holder.tv_translation.setVisibility(View.GONE);
            } else {
                holder.tv_body.setVisibility(View.VISIBLE);
                holder.tv_translation.setVisibility(View.VISIBLE);
                // The SpannableString is built by KeyCLickUtil for tv_body and set as its text.
                SpannableString weiBoContent = new KeyCLickUtil(mContext).getWeiBoContent(mContext, message, holder.tv_body);
                holder.tv_body.setText(weiBoContent);
                holder.tv_translation.setText(mContext.getResources().getString(R.string.translate));
                holder.tv_translation.setTextColor(Color.parseColor("#393939"));
                // The holder is recycled, so a fresh listener is installed on every bind; this
                // keeps the position and label snapshot current for the row.
                holder.tv_translation.setOnClickListener(new MyTranslateListener(position, holder.tv_translation.getText().toString(), holder.tv_translation));
            }
        } else {
            holder.tv_body.setVisibility(View.VISIBLE);
            holder.tv_translation.setVisibility(View.VISIBLE);
            holder.tv_body.setText(map.getTranslateBody().toString());
            holder.tv_translation.setText(mContext.getResources().getString(R.string.original));
            holder.tv_translation.setTextColor(Color.parseColor("#393939"));
            holder.tv_translation.setOnClickListener(new MyTranslateListener(position, holder.tv_translation.getText().toString(), holder.tv_translation));
        }

        // Any nonzero recommend value shows the selected badge.
        if (map.getRecommand() == 0) {
            holder.iv_recommand.setVisibility(View.GONE);
        } else {
            holder.iv_recommand.setVisibility(View.VISIBLE);
            holder.iv_recommand.setImageResource(R.mipmap.selected);
        }

        holder.tv_likecount.setText(String.valueOf(map.getLikeCount()));

        holder.tv_replycount.setText(String.valueOf(map.getReplyCount()));

        // getCityName must be non-null. An empty name hides the location line.
        String cityName = map.getCityName();
        if (cityName.length() < 1) {
            holder.tv_location.setVisibility(View.GONE);
        } else {
            holder.tv_location.setVisibility(View.VISIBLE);
            holder.tv_location.setText(cityName);
        }
        //给头像放照片
        ImageUtil.setFrescoImage(holder.iv_photo, iv_photo_width, iv_photo_height, map.getPhotoUrl());
        //给图片集合设置图片
        if (map.getMultiImageUrl().equals("")) {
            holder.banner.setVisibility(View.GONE);
            if (map.getImageUrl().length() > 1) {
                holder.iv_cityimage.setVisibility(View.VISIBLE);
                ImageUtil.setFrescoImage(holder.iv_cityimage, iv_cityimage_width, iv_cityimage_height, map.getImageUrl());
            } else {
                holder.iv_cityimage.setVisibility(View.GONE);
            }
        } else {
            holder.banner.setVisibility(View.VISIBLE);
            holder.iv_cityimage.setVisibility(View.GONE);
            // Any failure, such as malformed JSON, is swallowed. The banner stays visible with
            // whatever images it already held.
            try {
                String multiImageUrl = map.getMultiImageUrl();
                Type type = new TypeToken<List<String>>() {}.getType();
                List<String> list = new Gson().fromJson(multiImageUrl, type);
                // ImageViewListener only records the row position, so a tap on any banner image
                // opens all of this post's images.
                holder.banner.setImageResources(list, new ImageViewListener(position));
            } catch (Exception e) {

            }
        }


        // A snapshot string shorter than five characters counts as absent and hides the map area.
        String nodes = map.getSnapShoot();
        if (nodes.length() < 5) {
            holder.rl_header_map.setVisibility(View.GONE);
        } else {
            holder.rl_header_map.setVisibility(View.VISIBLE);
            ImageUtil.setFrescoImage(holder.iv_nodes, iv_nodes_width, iv_nodes_height, nodes);
        }

        String date = DateUtils.getDate(mContext, map.getDate());
        holder.tv_date.setText(date);

        // getDistance is divided by 1000 and formatted with two decimals and at least one integer
        // digit. For example, 850 gives "0.85" and 5234 gives "5.23", using whatever separator
        // DecimalFormatLanguageUtils sets up.
        Double distance = map.getDistance();
        DecimalFormat df = DecimalFormatLanguageUtils.setLanguageFormat("########0.00");
        holder.cftv_distance.setText("" + df.format(distance / 1000));

        holder.cftv_runtime.setText(DateUtils.getStringTime(map.getRunTime()));

        // A like id of 0 means the user has not liked the post. A nonzero value is the id of the
        // like record, which the unlike payload sends back.
        if (map.getLikeId() == 0) {
            Log.i(TAG, "当前是 白的");
            isLike = false;
            holder.iv_follow_item_follow_icon.setImageResource(R.mipmap.ic_good_dis_concern);
        } else {
            Log.i(TAG, "当前是 红的");
            isLike = true;
            holder.iv_follow_item_follow_icon.setImageResource(R.mipmap.ic_good_sel_concern);
        }

        // 点击事件
        holder.iv_cityimage.setOnClickListener(new MyClickListener(position, ""));
        holder.rl_follow_item_follow_icon.setOnClickListener(new MyClickListener(position, ""));
        holder.rl_dynamic_comment.setOnClickListener(new MyClickListener(position, ""));
        holder.rl_dynamic_share.setOnClickListener(new MyClickListener(position, ""));
        holder.rl_report_dynamic.setOnClickListener(new MyClickListener(position, ""));
        holder.rl_header_map.setOnClickListener(new MyClickListener(position, ""));
        holder.rl_message.setOnClickListener(new MyClickListener(position, ""));

        // Expanding the body does the same as tapping the comment area: it records the refresh
        // code and opens DetailActivity with the post id and the row index.
        holder.tv_body.setOnExpandClickListener(new ExClickTextView.OnExpandClickListener() {
            @Override
            public void OnClick() {
                MyApp.instant.setRefreshCode(pageCode);
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("id", selectedList.get(position).getId());
                intent.putExtra("index", position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return selectedList == null ? 0 : selectedList.size();
    }

    /**
     * Looks up each view of my_dynamic_item once per holder. Its fields are private, but the
     * enclosing adapter can still read them because the class is nested.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        // 头像
        private SimpleDraweeView iv_photo;
        // 图片
        private SimpleDraweeView iv_cityimage;
        // 点赞的图标
        private ImageView iv_follow_item_follow_icon;
        // 文章属性
        private RelativeLayout rl_follow_item_follow_icon, rl_dynamic_comment, rl_dynamic_share,
                rl_report_dynamic, rl_header_map, rl_message;
        private TextView tv_nickname, tv_date, tv_likecount, tv_replycount, tv_location,
                cftv_distance, cftv_runtime, tv_follow_item_getfive, tv_follow_item_finish;
        private ExClickTextView tv_body;
        private SimpleDraweeView iv_nodes;
        private ImageView iv_recommand;
        private ImageCycleView banner;
        private TextView tv_translation;

        /**
         * Every id used here must exist in my_dynamic_item; the generic findViewById infers each
         * field's type, and a mismatch fails at runtime with a ClassCastException.
         */
        public PhotoViewHolder(View itemView) {
            super(itemView);
            rl_dynamic_share = itemView.findViewById(R.id.rl_dynamic_share);
            rl_follow_item_follow_icon = itemView.findViewById(R.id.rl_follow_item_follow_icon);

            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_body = itemView.findViewById(R.id.tv_body);

            tv_follow_item_finish = itemView.findViewById(R.id.tv_follow_item_finish);
            tv_likecount = itemView.findViewById(R.id.tv_likecount);
            tv_follow_item_getfive = itemView.findViewById(R.id.tv_follow_item_getfive);
            tv_replycount = itemView.findViewById(R.id.tv_replycount);
            tv_location = itemView.findViewById(R.id.tv_location);

            iv_photo = itemView.findViewById(R.id.iv_photo);
            iv_follow_item_follow_icon = itemView.findViewById(R.id.iv_follow_item_follow_icon);
            iv_cityimage = itemView.findViewById(R.id.iv_cityimage);
            iv_nodes = itemView.findViewById(R.id.iv_nodes);

            rl_header_map = itemView.findViewById(R.id.rl_header_map);
            rl_report_dynamic = itemView.findViewById(R.id.rl_report_dynamic);
            cftv_distance = itemView.findViewById(R.id.cftv_distance);
            cftv_runtime = itemView.findViewById(R.id.cftv_runtime);
            rl_dynamic_comment = itemView.findViewById(R.id.rl_dynamic_comment);
            iv_recommand = itemView.findViewById(R.id.iv_recommand);
            rl_message = itemView.findViewById(R.id.rl_message);
            banner = itemView.findViewById(R.id.banner);
            tv_translation = itemView.findViewById(R.id.tv_translation);
        }
    }

    /**
     * Tied to one row position. A click on any image opens the whole image list of that row,
     * whatever index was clicked.
     */
    private class ImageViewListener implements ImageCycleView.ImageCycleViewListener {
        private int mPosition;

        public ImageViewListener(int mPosition) {
            this.mPosition = mPosition;
        }

        @Override
        public void onImageClick(int position, View imageView) {
            shoeBigPictureDialog(mPosition);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {}

        @Override
        public void displayStringImage(String image, ImageView imageView) {}
    }

    /**
     * The label text is copied at bind time. Comparing it with the translate and original strings
     * decides whether a click asks for a translation or goes back to the original.
     */
    private class MyTranslateListener implements View.OnClickListener {
        private int mPosition;
        private String text;
        private TextView tv_translation;

        public MyTranslateListener(int position, String text, TextView tv_translation) {
            this.mPosition = position;
            this.text = text;
            this.tv_translation = tv_translation;
        }

        @Override
        public void onClick(View view) {
            // Only the tv_translation id is handled; clicks from any other view do nothing.
            switch (view.getId()) {
                case R.id.tv_translation:
                    if (text.equals(mContext.getResources().getString(R.string.translate))) {
                        // The label switches right away to the grey "translating" text. It stays
                        // like that until the row is bound again.
                        tv_translation.setText(mContext.getResources().getString(R.string.translating));
                        tv_translation.setTextColor(Color.parseColor("#b3b3b3"));
                        // This local variable hides the field of the same name. Its value comes
                        // from the device locale: a language containing "zh" gives "zh", and
                        // everything else gives "en".
                        String LanguageCode = "en";
                        Locale locale = Locale.getDefault();
                        String language = locale.getLanguage();// 获取语言
                        if (language.contains("zh")) {
                            // 简体中文
                            LanguageCode = "zh";
                        } else if (language.contains("en")) {
                            // 英文
                            LanguageCode = "en";
                        } else {
                            // 英文
                            LanguageCode = "en";
                        }
                        // Sends {"TargetId": post id, "LanguageCode": code} to the listener. If no
                        // listener was set, the NullPointerException is caught here and only
                        // printed.
                        try {
                            JSONObject json = new JSONObject();
                            json.put("TargetId", selectedList.get(mPosition).getId());
                            json.put("LanguageCode", LanguageCode);
                            listener.onClickTranslateListener(json, mPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (text.equals(mContext.getResources().getString(R.string.original))) {
                        // Clearing the translation and redrawing every row makes this row bind the
                        // original text again, with a "translate" label.
                        selectedList.get(mPosition).setTranslateBody(null);
                        notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * One instance per tapped view per bind. It works out the action from the clicked view's id
     * and uses the row position captured when the row was bound.
     */
    public class MyClickListener implements View.OnClickListener {

        private int position;
        private String text;

        public MyClickListener(int position, String text) {
            this.position = position;
            this.text = text;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_cityimage:  // 点击看大图
                    // The single URL is wrapped in an ArrayList, which is Serializable, so
                    // ShowBannerImageActivity receives the same "imageUrl" extra as it does from
                    // the multi-image path.
                    List<String> list = new ArrayList<>();
                    list.add(selectedList.get(position).getImageUrl());
                    Intent intent = new Intent(mContext, ShowBannerImageActivity.class);
                    intent.putExtra("imageUrl", (Serializable) list);
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;

                case R.id.rl_dynamic_comment: // 点击进入详情 回复
                case R.id.rl_message: // 点击进入详情 评论
                    // The refresh code is stored before the launch so that it is already set when
                    // DetailActivity starts.
                    MyApp.instant.setRefreshCode(pageCode);
                    Intent intents = new Intent(mContext, DetailActivity.class);
                    intents.putExtra("id", selectedList.get(position).getId());
                    intents.putExtra("index", position);
                    mContext.startActivity(intents);
                    break;
                case R.id.rl_dynamic_share: // 点击分享
                    // The share popup opens only from the success callback, after both storage
                    // permissions have been granted.
                    PermissionUtils.getInstant().requestPermission(mContext, new PermissionUtils.OnPermissionListener() {
                        @Override
                        @SuppressLint("MissingPermission")
                        public void successful() {
                            showPopwindow(position, view);
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                case R.id.rl_follow_item_follow_icon: // 点赞或取消点赞
                    // A like id of 0 adds a like with {"Id": post id}. Otherwise the like is
                    // removed with {"Id": like id, "ContentId": post id}; for example, post 42
                    // with like 7 sends {"Id":7,"ContentId":42}. The adapter does not change
                    // getLikeId itself.
                    final MessageInfoBean messageInfoBean = selectedList.get(position);
                    if (messageInfoBean.getLikeId() == 0) {
                        isLike = false;
                    } else {
                        isLike = true;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        if (!isLike) {
                            json.put("Id", selectedList.get(position).getId());
                            listener.onClickAddListener(json, position);
                            isLike = false;
                        } else {
                            json.put("Id", selectedList.get(position).getLikeId());
                            json.put("ContentId", selectedList.get(position).getId());
                            listener.onClickDeleteListener(json, position);
                            isLike = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.rl_header_map: // 点击查看地图
                    final MessageInfoBean map = selectedList.get(position);
                    // Checks the ref_map store by the post's nodes. When isEmpty returns true,
                    // PlayDetailActivity opens at once. Otherwise the map is fetched, cached with
                    // MapCacheUtils, and the activity opens from the callback.
                    final UserDB userDBMap = new UserDB(mContext, "ref_map");
                    if (userDBMap.isEmpty("mapKey", "mapKey", map.getNodes())) {
                        Intent intentMap = new Intent(mContext, PlayDetailActivity.class);
                        // This putExtra call requires MessageInfoBean to be Serializable or
                        // Parcelable.
                        intentMap.putExtra("map", map);
                        mContext.startActivity(intentMap);
                    } else {
                        RetrofitHelper.getInstance().getMap(true, map.getNodes(), new RetrofitHelper.OnMapCompletedListener() {
                            @Override
                            public void onComplete(ArrayList<MapBean> mapBeens) {
                                MapCacheUtils.setMapCache(mapBeens, map.getNodes(), userDBMap);
                                Intent intentMap = new Intent(mContext, PlayDetailActivity.class);
                                intentMap.putExtra("map", map);
                                mContext.startActivity(intentMap);
                            }
                        });
                    }
                    break;

                case R.id.rl_report_dynamic: // 点击举报或删除动态
                    UserDB user = new UserDB(mContext, "Profile");
                    // The Profile "Id" must parse as an int. When it matches the post's profile
                    // id, the user is offered deletion; otherwise they are offered a report.
                    int MyId = Integer.parseInt(user.find("Id"));
                    int itemId = selectedList.get(position).getProfileId();
                    Log.i(TAG, "我的id " + MyId + "      文章的id " + itemId);

                    if (itemId == MyId) {
                        // 跟我的id相同，直接是删除
                        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.alert, null);
                        TextView dialog_ok = (TextView) layout.findViewById(R.id.dialog_ok);
                        TextView dialog_cancel = (TextView) layout.findViewById(R.id.dialog_cancel);
                        dialog_ok.setText(mContext.getResources().getString(R.string.deleted));
                        // Dialog.setCanceledOnTouchOutside(true) makes the dialog cancelable
                        // again, so the back key and taps outside both dismiss it despite the
                        // earlier setCancelable(false).
                        dialog = new AlertDialog.Builder(mContext).create();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        // The content view is set after show. AlertDialog installs its own layout
                        // when it is first shown, and that would replace a view set before.
                        dialog.getWindow().setContentView(layout);

                        dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("Id", selectedList.get(position).getId());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The delete request goes out with path "/Content/Del" and type 0;
                                // a report uses "/Feedback/Report" and type 1.
                                listener.onClickReportListener(json, "/Content/Del", position, 0);
                                dialog.dismiss();
                            }
                        });

                        dialog_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // 不是我的动态，弹出举报
                        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.alert, null);
                        dialog = new AlertDialog.Builder(mContext).create();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        dialog.getWindow().setContentView(layout);
                        TextView dialog_ok = (TextView) layout.findViewById(R.id.dialog_ok);
                        TextView dialog_cancel = (TextView) layout.findViewById(R.id.dialog_cancel);
                        dialog_ok.setText(mContext.getResources().getString(R.string.report));

                        dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                LinearLayout builder = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.builder, null);

                                // Five reason rows. Indices 0 to 3 are sent as the report Type,
                                // and the last row only closes the dialog.
                                final int[] id = new int[]{
                                        R.id.tv_index_one,
                                        R.id.tv_index_two,
                                        R.id.tv_index_three,
                                        R.id.tv_index_four,
                                        R.id.tv_index_five};
                                for (int i = 0; i < id.length; i++) {
                                    // A final copy of the loop index is needed so each anonymous
                                    // click listener can capture its own index.
                                    final int finalI = i;
                                    builder.findViewById(id[i]).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (finalI == id.length - 1) {
                                                Log.i(TAG, "举报文章取消");
                                                dialog_two.dismiss();
                                            } else {
                                                JSONObject json = new JSONObject();
                                                try {
                                                    json.put("Type", finalI);
                                                    json.put("ContentId", selectedList.get(position).getId());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                listener.onClickReportListener(json, "/Feedback/Report", position, 1);
                                                dialog_two.dismiss();
                                            }
                                        }
                                    });
                                }

                                // Created after the click handlers are wired. Those handlers read
                                // dialog_two only when clicked, by which point it holds this
                                // dialog.
                                dialog_two = new AlertDialog.Builder(mContext).create();
                                dialog_two.show();
                                dialog_two.getWindow().setContentView(builder);
                            }
                        });
                        dialog_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }

                    break;
            }
        }
    }

    /**
     * Copies count bytes of src, starting at begin, into a new array. For example, begin 2 and
     * count 3 give src[2], src[3], src[4]. begin + count past the end of src throws
     * ArrayIndexOutOfBoundsException, and a negative count throws NegativeArraySizeException.
     */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        for (int i = begin; i < begin + count; i++) bs[i - begin] = src[i];
        return bs;
    }

    /**
     * Set by showPopwindow and read by shareUrl once the user picks a platform.
     */
    private String shareImageUrl;// 分享图片的地址
    // 选择好平台和地址后，分享action
    private void shareUrl(String languageCode, ShareType shareType) {
        // Shares serverAddress + "/Social/Preview?Id=<post id>&Language=<code>". The title is the
        // nickname followed by the exercise_posts string, and the description is the message body
        // of the row in newIndex.
        ThirdApi.getInstant().shareWeb(mContext, JsonObjectRequestWithSession.serverAddress + "/Social/Preview?Id=" + selectedList.get(newIndex).getId() + "&Language=" + languageCode,
                selectedList.get(newIndex).getNickName() + mContext.getResources().getString(R.string.exercise_posts), shareImageUrl, selectedList.get(newIndex).getMessageBody(), shareType);
    }

    // 开始分享
    private void showPopwindow(int position, View view) {
        // The image URL and row index are stored before the popup opens, because the platform
        // choice arrives later through a callback.
        shareImageUrl = selectedList.get(position).getImageUrl();
        newIndex = position;
        // The clicked view is passed as the anchor. Only a platform choice leads to an action;
        // dismissing the popup does nothing.
        SharePopupWindow sharePopupWindow = new SharePopupWindow(mContext, view);
        sharePopupWindow.setOnSharePopupWindowListener(new SharePopupWindow.OnSharePopupWindowListener() {
            @Override
            public void onClickShareListener(ShareType shareType) {
                shareUrl(LanguageCode, shareType);
            }

            @Override
            public void onWindowDismissListener() {

            }
        });
    }

    /**
     * Callbacks that carry out the network actions built by the adapter; each receives a JSON
     * payload and the row position. For onClickReportListener, how is the request path and type is
     * 0 for delete and 1 for report.
     */
    public interface OnClickDynamicListener {
        // 点赞
        void onClickAddListener(JSONObject json, int pos);

        // 取消点赞
        void onClickDeleteListener(JSONObject json, int pos);

        // 举报
        void onClickReportListener(JSONObject json, String how, int pos, int type);

        void onClickTranslateListener(JSONObject json, int pos);
    }

    /**
     * 设置监听
     */
    public void setOnClickDynamicListener(OnClickDynamicListener listener) {
        // Must be set before any like, report, delete or translate tap, because those handlers
        // call the listener directly.
        this.listener = listener;
    }

    /**
     * 查看大图
     */
    private void shoeBigPictureDialog(int position) {
        // Parses the same JSON string array as the banner. It is only reached from banner clicks,
        // where the string is non-empty. Malformed JSON throws here, because this method has no
        // catch, unlike the bind step. An empty array opens nothing.
        String multiImageUrl = selectedList.get(position).getMultiImageUrl();
        Type type = new TypeToken<List<String>>() {}.getType();
        List<String> list = new Gson().fromJson(multiImageUrl, type);
        if (list.size() > 0) {
            Intent intent = new Intent(mContext, ShowBannerImageActivity.class);
            intent.putExtra("imageUrl", (Serializable) list);
            mContext.startActivity(intent);
            mContext.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
