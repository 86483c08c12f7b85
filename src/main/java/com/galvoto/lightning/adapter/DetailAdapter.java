/*
 * Binds a list of replies to ListView rows, each showing the author's photo, name and date, the
 * reply text, an optional quoted reply, and a like button with a count. getView fills each row
 * from ReplyBean.ReplyItemBean data, and one MyLikeListener per row handles both the like area and
 * the photo. A like tap chooses add or delete from the row's likeId and calls clickLike. Its
 * server callback updates likeCount and likeId in the list and refreshes every row with
 * notifyDataSetChanged. A photo tap opens either the user's own page or another user's page,
 * depending on the id stored in the local Profile table.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.HisActivity3;
import com.galvoto.lightning.activity.MyActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ReplyBean;
import com.galvoto.lightning.model.ReplyLikeBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.KeyCLickUtil;
import com.galvoto.lightning.view.ExpandableTextView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DetailAdapter extends BaseAdapter {
    private static final String TAG = "DetailAdapter";
    /**
     * Turns comment text into SpannableString content for a given TextView.
     */
    private KeyCLickUtil keyCLickUtil;
    private HashMap<Integer, View> lastMap = new HashMap<>();
    private Activity activity;
    /**
     * Photo size in pixels, read from the row layout's params and used to ask the image server for
     * a matching size. It is set when a row is inflated and kept for recycled rows.
     */
    private int iv_userphoto_width;
    private int iv_userphoto_height;
    private List<ReplyBean.ReplyItemBean> replyList;
    /**
     * Request kinds passed to clickLike.
     */
    private static final int ADD = 0;
    private static final int DEL = 1;

    public DetailAdapter(Activity activity, List<ReplyBean.ReplyItemBean> replyList) {
        keyCLickUtil = new KeyCLickUtil(activity);
        this.activity = activity;
        this.replyList = replyList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return replyList == null ? 0 : replyList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the reply item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A new row is inflated only when there is no view to recycle; recycled rows reuse the
            // holder stored in their tag.
            convertView = View.inflate(activity, R.layout.item_detail, null);
            holder.iv_userphoto = (SimpleDraweeView) convertView.findViewById(R.id.iv_userphoto);
            iv_userphoto_width = holder.iv_userphoto.getLayoutParams().width;
            iv_userphoto_height = holder.iv_userphoto.getLayoutParams().height;
            holder.iv_like = (ImageView) convertView.findViewById(R.id.iv_like);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_replycomment = (ExpandableTextView) convertView.findViewById(R.id.tv_replycomment);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.rl_comment = (LinearLayout) convertView.findViewById(R.id.rl_comment);
            holder.tv_likecount = (TextView) convertView.findViewById(R.id.tv_likecount);
            holder.rl_like = (RelativeLayout) convertView.findViewById(R.id.rl_like);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_nickname.setText(replyList.get(position).getNickName());
        String tv_date = DateUtils.getDate(activity, replyList.get(position).getDate());
        holder.tv_date.setText(tv_date);

        SpannableString commentContent;
        // The translated comment is used unless it is null or the literal text "null"; in those
        // cases the original comment is shown.
        if (replyList.get(position).getTranslateComment() != null && !replyList.get(position).getTranslateComment().equals("null")) {
            commentContent = keyCLickUtil.getWeiBoContent(activity, replyList.get(position).getTranslateComment(), holder.tv_comment);
            holder.tv_comment.setText(commentContent);
        } else {
            commentContent = keyCLickUtil.getWeiBoContent(activity, replyList.get(position).getComment(), holder.tv_comment);
            holder.tv_comment.setText(commentContent);
        }

        String name = replyList.get(position).getReplyNickName();
        // No reply nickname means no quoted reply, so the block is hidden. The name becomes empty
        // so the text and the span below still work.
        if (name == null) {
            holder.rl_comment.setVisibility(View.GONE);
            name = "";
        } else {
            // An empty nickname also hides the block, although its text is still built.
            if (!replyList.get(position).getReplyNickName().isEmpty()) {
                holder.rl_comment.setVisibility(View.VISIBLE);
            } else {
                holder.rl_comment.setVisibility(View.GONE);
            }
        }
        String content;
        // Unlike the main comment, any non-null translated reply is used.
        if (replyList.get(position).getTranslateReplyComment() == null) {
            // Builds "name: text"; a nickname "ab" and a reply "hi" give "ab: hi".
            content = name + ": " + replyList.get(position).getReplyComment();
        } else {
            content = name + ": " + replyList.get(position).getTranslateReplyComment();
        }
        SpannableString ss = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#12bcb5"));
        ss.setSpan(colorSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //字符串的第一位一直到name.length()位都采用color颜色
        // The quoted text goes through the same formatting as the main comment and is then set on
        // the expandable view.
        commentContent = keyCLickUtil.getWeiBoContent(activity, ss.toString(), holder.tv_replycomment);
        // The row position is passed to the ExpandableTextView along with the text.
        holder.tv_replycomment.setText(commentContent, position);
        holder.tv_likecount.setText(replyList.get(position).getLikeCount() + "");
        // A null or empty likeId shows the unliked icon; any other value means the reply is liked.
        if (replyList.get(position).getLikeId() == null) {
            holder.iv_like.setImageResource(R.mipmap.ic_good_dis_concern);
        } else if (replyList.get(position).getLikeId().isEmpty()) {
            holder.iv_like.setImageResource(R.mipmap.ic_good_dis_concern);
        } else {
            holder.iv_like.setImageResource(R.mipmap.ic_good_sel_concern);
        }
        // The photo URL gets a size suffix built from the photo view's width and height.
        holder.iv_userphoto.setImageURI(replyList.get(position).getPhotoUrl() + JsonObjectRequestWithSession.setImageSizeUrl(iv_userphoto_width, iv_userphoto_height));
        // A new listener is created on each bind so it carries this row's position. Both views
        // share it, and it branches on the id of the clicked view.
        holder.rl_like.setOnClickListener(new MyLikeListener(position));
        holder.iv_userphoto.setOnClickListener(new MyLikeListener(position));
        return convertView;
    }

    /**
     * Handles taps for one row, with the position fixed when the row was bound.
     */
    private class MyLikeListener implements View.OnClickListener {
        private int position;

        public MyLikeListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()) {
                case R.id.rl_like:
                    JSONObject jsonObject = new JSONObject();
                    // The reply's own id, which is sent when adding a like.
                    int id = replyList.get(position).getId();
                    try {
                        // A null or empty likeId sends an add keyed by the reply id. Otherwise a
                        // delete is sent keyed by the like id parsed as an int.
                        if (replyList.get(position).getLikeId() == null || replyList.get(position).getLikeId().isEmpty()) {
                            jsonObject.put("Id", id);
                            clickLike(jsonObject, position, ADD);
                        } else {
                            // A likeId that is not a number makes parseInt throw. The catch below
                            // handles it, so no request is sent.
                            jsonObject.put("Id", Integer.parseInt(replyList.get(position).getLikeId()));
                            clickLike(jsonObject, position, DEL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.iv_userphoto:
                    UserDB userDB = new UserDB(activity, "Profile");
                    // The stored current user id and the reply author's profile id are compared as
                    // strings.
                    String currentUserId = userDB.find("Id").toString();
                    String userId = String.valueOf(replyList.get(position).getProfileId());
                    if (currentUserId.equals(userId)) {   //表示查看的是自己的信息
                        intent = new Intent(activity, MyActivity.class);
                        activity.startActivity(intent);
                    } else {
                        intent = new Intent(activity, HisActivity3.class);
                        // The other user's id is passed as a String extra under "Id".
                        intent.putExtra("Id", userId);
                        activity.startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Sends the add or delete like request. Only a result code of 0 changes the list; any other
     * code leaves the row as it was.
     */
    private void clickLike(JSONObject jsonObject, final int position, int type) {
        switch (type) {
            case ADD:
                RetrofitHelper.getInstance().replyLikeAdd(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int resultCode, String resultHint) {
                        if (resultCode == 0) {
                            ReplyLikeBean replyLikeBean = (ReplyLikeBean) resultBean.getResult();
                            // The server's like id and count replace the local values, so the icon
                            // turns to liked and the count matches the server.
                            String likeId = String.valueOf(replyLikeBean.getLike());
                            int likeCount = replyLikeBean.getCount();
                            replyList.get(position).setLikeCount(likeCount);
                            replyList.get(position).setLikeId(likeId);
                            notifyDataSetChanged();
                        }
                    }
                });
                break;
            case DEL:
                RetrofitHelper.getInstance().replyLikeDel(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int resultCode, String resultHint) {
                        if (resultCode == 0) {
                            // Delete relies on the local count and lowers it by one, so 5 becomes
                            // 4. Clearing likeId turns the icon back to unliked.
                            replyList.get(position).setLikeCount(replyList.get(position).getLikeCount() - 1);
                            replyList.get(position).setLikeId(null);
                            notifyDataSetChanged();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Caches the row's views in the convertView tag so recycled rows skip findViewById.
     */
    private final class ViewHolder {
        private SimpleDraweeView iv_userphoto;
        public ImageView iv_like;
        public TextView tv_nickname;
        public TextView tv_date;
        public ExpandableTextView tv_replycomment;
        public TextView tv_comment;
        public LinearLayout rl_comment;
        public TextView tv_likecount;
        public RelativeLayout rl_like;
    }
}
