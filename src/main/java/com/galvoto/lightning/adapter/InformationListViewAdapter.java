/*
 * Binds a feed of MessageInfoBean posts to list rows and handles the row actions: opening the full
 * post, viewing its image full screen, liking or unliking, and sharing. A like tap builds a JSON
 * body and passes it to initRequestDataPost, whose callback writes the server's like id and total
 * back into the bean and then refreshes the list. A share tap first requests storage permission
 * and then opens a share popup. The chosen position and image URL are kept in fields so the share
 * callback can build a preview link, and that link carries the language code read once from the
 * Profile store in the constructor.
 */
package com.galvoto.lightning.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.DetailActivity;
import com.galvoto.lightning.activity.ShowBannerImageActivity;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.LikesResult;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.view.ExTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationListViewAdapter extends BaseAdapter {
    private Activity activity;
    private List<MessageInfoBean> list;
    private String TAG = "InformationListViewAdapter";
    private static final int ADD = 0;
    private static final int DEL = 1;
    /**
     * This is the position of the post being shared; showPopwindow sets it and shareUrl reads it,
     * so a share always uses the row tapped last.
     */
    private int newIndex;
    /**
     * The language code is set only in the constructor, so a change to the stored language reaches
     * only adapters built after the change.
     */
    private String LanguageCode;
    private String shareImageUrl;

    public InformationListViewAdapter(Activity activity, List<MessageInfoBean> list) {
        this.activity = activity;
        this.list = list;
        UserDB db = new UserDB(activity, "Profile");
        // When the Profile store has no LanguageCode entry, the code falls back to "zh".
        if (db.find("LanguageCode") == null) {
            LanguageCode = "zh";
        } else {
            LanguageCode = db.find("LanguageCode").toString();
        }

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position rather than the bean, so a caller that needs the post must
        // index the list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views and their lookups are created once per recycled row and cached in a ViewHolder set
        // as the tag. Everything from here down is rebound on every call, because a reused row may
        // now show a different post.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_information_first, null);
            holder.rl_information = (RelativeLayout) convertView.findViewById(R.id.rl_information);
            holder.tv_body = (ExTextView) convertView.findViewById(R.id.tv_body);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_follow_item_follow_icon_text = (TextView) convertView.findViewById(R.id.tv_follow_item_follow_icon_text);
            holder.tv_follow_item_info = (TextView) convertView.findViewById(R.id.tv_follow_item_info);
            holder.iv_image = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);
            holder.iv_information_first_image = (SimpleDraweeView) convertView.findViewById(R.id.iv_information_first_image);
            holder.iv_follow_item_follow_icon = (ImageView) convertView.findViewById(R.id.iv_follow_item_follow_icon);
            holder.rl_follow_item_follow_icon = (RelativeLayout) convertView.findViewById(R.id.rl_follow_item_follow_icon);
            holder.rl_shard = (RelativeLayout) convertView.findViewById(R.id.rl_shard);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Blocking focus for the row's children keeps the clickable child areas from taking focus
        // away from the row inside the list.
        holder.rl_information.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // New listeners capture the current position and replace any listener left over from the
        // post this row showed before.
        holder.iv_image.setOnClickListener(new MyClickListener(position));
        holder.rl_follow_item_follow_icon.setOnClickListener(new MyClickListener(position));
        holder.tv_body.setText(list.get(position).getMessageBody(), position);
        // The expand link opens DetailActivity and passes the post's id under the "id" extra.
        holder.tv_body.setOnExpandClickListener(new ExTextView.OnExpandClickListener() {
            @Override
            public void OnClick() {
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("id", list.get(position).getId());
                activity.startActivity(intent);
            }
        });

        // A like id of 0 means the user has not liked the post. Any other value is the id of the
        // like record, which the unlike request has to send.
        if (list.get(position).getLikeId() == 0) {
            holder.iv_follow_item_follow_icon.setImageResource(R.mipmap.ic_good_dis_concern);
        } else {
            holder.iv_follow_item_follow_icon.setImageResource(R.mipmap.ic_good_sel_concern);
        }

        holder.rl_shard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Permission is requested on every share tap, and the popup opens only from the
                // success callback.
                PermissionUtils.getInstant().requestPermission(activity, new PermissionUtils.OnPermissionListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void successful() {
                        showPopwindow(position);
                    }
                }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        });
        holder.tv_follow_item_follow_icon_text.setText(String.valueOf(list.get(position).getLikeCount()));
        holder.tv_follow_item_info.setText(String.valueOf(list.get(position).getReplyCount()));
        // DateUtils turns the bean's stored date into the display string, using the activity as
        // its context.
        String date = DateUtils.getDate(activity, list.get(position).getDate());
        holder.tv_date.setText(date);
        holder.iv_image.setImageURI(list.get(position).getImageUrl());
        holder.iv_information_first_image.setImageURI(list.get(position).getPhotoUrl());
        return convertView;
    }

    /**
     * Sends either the add-like or the delete-like request. On completion it updates the bean at
     * the captured position and calls notifyDataSetChanged, so the icon and the count redraw. ADD
     * stores the like id the server returns, while DEL resets the id to 0. Both take the count
     * from the server's total instead of changing it locally; for example, a count of 4 becomes
     * whatever total the reply carries.
     */
    private void initRequestDataPost(JSONObject params, int request_code, final int position) {
        switch (request_code) {
            case ADD:
                RetrofitHelper.getInstance().getLikesAdd(true, params, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean r, int code, String message) {
                        LikesResult model = (LikesResult) r.getResult();
                        list.get(position).setLikeId(model.getLike());
                        list.get(position).setLikeCount(model.getTotal());
                        notifyDataSetChanged();
                    }
                });

                break;
            case DEL:
                RetrofitHelper.getInstance().getLikesDel(true, params, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean r, int code, String message) {
                        LikesResult model = (LikesResult) r.getResult();
                        list.get(position).setLikeId(0);
                        list.get(position).setLikeCount(model.getTotal());
                        notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    /**
     * One listener class serves both the post image and the like area, and it picks its action
     * from the id of the clicked view.
     */
    public class MyClickListener implements View.OnClickListener {
        private int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            JSONObject params;
            switch (view.getId()) {
                case R.id.iv_image:
                    // The single image URL is wrapped in a list because ShowBannerImageActivity
                    // receives a serializable list of URLs in its imageUrl extra.
                    List<String> list1 = new ArrayList<>();
                    list1.add(list.get(position).getImageUrl());
                    Intent intent = new Intent(activity, ShowBannerImageActivity.class);
                    intent.putExtra("imageUrl", (Serializable) list1);
                    activity.startActivity(intent);
                    break;
                case R.id.rl_follow_item_follow_icon:
                    params = new JSONObject();
                    try {
                        // Unliking sends the like record's id as "Id" together with the post id as
                        // "ContentId". Liking sends only the post id, under the same "Id" key.
                        if (list.get(position).getLikeId() != 0) {
                            params.put("Id", list.get(position).getLikeId());
                            params.put("ContentId", list.get(position).getId());
                            initRequestDataPost(params, DEL, position);
                        } else {
                            params.put("Id", list.get(position).getId());
                            initRequestDataPost(params, ADD, position);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Records the post's image URL and position for shareUrl to use. It then anchors the popup to
     * an rl_shard view looked up in the whole activity, not in the row that was tapped.
     */
    private void showPopwindow(int position) {
        shareImageUrl = list.get(position).getImageUrl();
        newIndex = position;
        SharePopupWindow sharePopupWindow = new SharePopupWindow(activity, activity.findViewById(R.id.rl_shard));
        sharePopupWindow.setOnSharePopupWindowListener(new SharePopupWindow.OnSharePopupWindowListener() {
            @Override
            public void onClickShareListener(ShareType enum_share_type) {
                shareUrl(LanguageCode, enum_share_type);

            }

            // Dismissing the popup does nothing, so newIndex and shareImageUrl keep their values
            // until the next share.
            @Override
            public void onWindowDismissListener() {

            }
        });
    }

    private void shareUrl(String LanguageCode, ShareType shareType) {
        // The preview URL is built from the server address, the post id and the language; for
        // example, post 42 with "en" gives serverAddress + "/Social/Preview?Id=42&Language=en".
        // The title is the author's nickname followed by a localized string, and the post body is
        // passed as the description.
        ThirdApi.getInstant().shareWeb(activity,
                JsonObjectRequestWithSession.serverAddress + "/Social/Preview?Id=" + list.get(newIndex).getId() + "&Language=" + LanguageCode,
                list.get(newIndex).getNickName() + activity.getResources().getString(R.string.exercise_posts),
                shareImageUrl,
                list.get(newIndex).getMessageBody(),
                shareType);
    }

    /**
     * Caches the lookups of one inflated row so getView does not repeat findViewById each time the
     * row is reused.
     */
    private class ViewHolder {
        private RelativeLayout rl_information;
        private ExTextView tv_body;
        private TextView tv_date;
        private SimpleDraweeView iv_information_first_image;
        private SimpleDraweeView iv_image;
        private TextView tv_follow_item_info;
        private TextView tv_follow_item_follow_icon_text;
        private ImageView iv_follow_item_follow_icon;
        private RelativeLayout rl_follow_item_follow_icon;
        private RelativeLayout rl_shard;
    }
}
