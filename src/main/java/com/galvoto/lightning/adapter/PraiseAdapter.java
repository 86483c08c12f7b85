/*
 * Fills a ListView with praise notifications from a list of NewInfoBean. Inflated rows are
 * recycled through a ViewHolder kept in each row's tag. Every getView call rebinds every shown
 * field and attaches fresh click listeners that capture the row's position. Tapping the avatar
 * opens MyActivity when the bean's profile id equals the "Id" stored in UserDB's "Profile" table,
 * and HisActivity3 otherwise. Tapping the comment area opens DetailActivity with the content id,
 * and tapping the delete notice shows a centered toast.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.DetailActivity;
import com.galvoto.lightning.activity.HisActivity3;
import com.galvoto.lightning.activity.MyActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.model.NewInfoBean;
import com.galvoto.lightning.utils.DateUtils;

import java.util.List;

public class PraiseAdapter extends BaseAdapter {

    private static final String TAG = "PraiseAdapter";

    /**
     * Not copied; getCount and getView read it on every call, so they follow its current contents.
     */
    private List<NewInfoBean> list;
    private Activity activity;

    public PraiseAdapter(Activity activity, List<NewInfoBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        //有多少个item条目
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean, so callers wanting data must index list
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //1.填充item条目，返回给系统view
        ViewHolder viewHolder = null;
        //判断convertView是否为空，为空，就new view，不为空，就缓冲利用旧的view
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params from XML are not applied
            // by the inflater.
            convertView = View.inflate(activity, R.layout.listview_item_activity_praise, null);
            viewHolder = new ViewHolder();

            viewHolder.iv_photo = convertView.findViewById(R.id.iv_photo);
            viewHolder.iv_praise_photo = convertView.findViewById(R.id.iv_praise_photo);
            viewHolder.tv_nickname = convertView.findViewById(R.id.tv_nickname);
            viewHolder.tv_date = convertView.findViewById(R.id.tv_date);
            viewHolder.tv_praiseyou = convertView.findViewById(R.id.tv_praiseyou);
            viewHolder.tv_contentcomment = convertView.findViewById(R.id.tv_contentcomment);
            viewHolder.tv_replynickname = convertView.findViewById(R.id.tv_replynickname);
            viewHolder.tv_trainingtype = convertView.findViewById(R.id.tv_trainingtype);
            viewHolder.rl_reply = convertView.findViewById(R.id.rl_reply);
            viewHolder.rl_comment = convertView.findViewById(R.id.rl_comment);
            viewHolder.rl_del = convertView.findViewById(R.id.rl_del);

            // Caching the holder means findViewById runs once per inflated row instead of on every
            // scroll.
            convertView.setTag(viewHolder);//缓存文件相关信息
        } else {
            viewHolder = (ViewHolder) convertView.getTag();//获取缓存文件中存储的holder对象
        }

        //点击事件
        viewHolder.iv_praise_photo.setOnClickListener(new MyOnClickListener(position));
        viewHolder.rl_comment.setOnClickListener(new MyOnClickListener(position));
        viewHolder.rl_del.setOnClickListener(new MyOnClickListener(position));

        // Both branches set visibility explicitly, so a recycled row never keeps the previous
        // item's hidden or shown state.
        if (list.get(position).getContentImageUrl() == null) {
            viewHolder.iv_photo.setVisibility(View.GONE);
        } else {
            viewHolder.iv_photo.setVisibility(View.VISIBLE);
            viewHolder.iv_photo.setImageURI(list.get(position).getContentImageUrl());
        }

        viewHolder.iv_praise_photo.setImageURI(list.get(position).getPhotoUrl());

        viewHolder.tv_nickname.setText(list.get(position).getNickName());

        String date = DateUtils.getDate(activity, list.get(position).getDate());
        viewHolder.tv_date.setText(date);

        //评论差判断
        Log.i(TAG, "getView: " + list.get(position).getContentComment());
        // A null comment hides the text view; otherwise the text is set and the view is shown
        // again in case recycling had hidden it.
        if (list.get(position).getContentComment() == null) {
            viewHolder.tv_contentcomment.setVisibility(View.GONE);
        } else {
            viewHolder.tv_contentcomment.setText(list.get(position).getContentComment());
            viewHolder.tv_contentcomment.setVisibility(View.VISIBLE);
        }

        //改变回复名字显示颜色
        String replyNickName = list.get(position).getReplyNickName();
        if (replyNickName != null) {
            String replyComment = list.get(position).getReplyComment();
            String str = replyNickName + ": " + replyComment;
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#12bcb5"));
            // The span covers only the name. For "Ann: hi" it colors characters 0 to 3, and the
            // EXCLUSIVE_EXCLUSIVE flag keeps text inserted at either edge from taking the color.
            stringBuilder.setSpan(colorSpan, 0, replyNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tv_replynickname.setText(stringBuilder);
        }

        //运动类型
        String trainingType = String.valueOf(list.get(position).getTrainingType());
        String trainingAction = String.valueOf(list.get(position).getTrainingAction());
        if (trainingType != null) {
            viewHolder.tv_trainingtype.setVisibility(View.VISIBLE);
            // Cleared first so that a type and action pair matching no branch below leaves empty
            // text rather than the recycled row's label.
            viewHolder.tv_trainingtype.setText("");
            // Mapping: type 0 with action "0" or "1" shows the run label; type 1 with action "3"
            // shows ride and with "4" shows indoor ride; type 2 shows walking for any action.
            // parseInt throws NumberFormatException if the value is not integer text.
            if (Integer.parseInt(trainingType) == 0) {
                if (trainingAction.equals("0")) {
                    viewHolder.tv_trainingtype.setText(activity.getResources().getString(R.string.activity_praise_run));
                } else if (trainingAction.equals("1")) {
                    viewHolder.tv_trainingtype.setText(activity.getResources().getString(R.string.activity_praise_run));
                }
            } else if (Integer.parseInt(trainingType) == 1) {
                if (trainingAction.equals("3")) {
                    viewHolder.tv_trainingtype.setText(activity.getResources().getString(R.string.activity_praise_ride));
                } else if (trainingAction.equals("4")) {
                    viewHolder.tv_trainingtype.setText(activity.getResources().getString(R.string.activity_comment_indoor_ride));
                }
            } else if (Integer.parseInt(trainingType) == 2) {
                viewHolder.tv_trainingtype.setText(activity.getResources().getString(R.string.activity_praise_walking));
            }
        } else {
            viewHolder.tv_trainingtype.setVisibility(View.GONE);
        }

        //赞他人评论
        if (list.get(position).getReplyId() != 0) {
            viewHolder.tv_praiseyou.setText(activity.getResources().getString(R.string.activity_praise_commont));
            viewHolder.rl_reply.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_praiseyou.setText(activity.getResources().getString(R.string.activity_praise_you));
            viewHolder.rl_reply.setVisibility(View.GONE);
        }

        //内容已处理时显示删除提示
        if (list.get(position).getContentProcessDate() != null) {
            viewHolder.rl_del.setVisibility(View.VISIBLE);
            viewHolder.rl_comment.setVisibility(View.GONE);
        } else {
            viewHolder.rl_del.setVisibility(View.GONE);
            viewHolder.rl_comment.setVisibility(View.VISIBLE);
        }

        return convertView;//返回item条目对应的view
    }

    /**
     * Fields are reached only through getView and are never reassigned after the first inflate of
     * a row.
     */
    private class ViewHolder {
        private SimpleDraweeView iv_photo, iv_praise_photo;
        private TextView tv_nickname, tv_date, tv_replynickname, tv_praiseyou, tv_contentcomment, tv_trainingtype;
        private RelativeLayout rl_reply, rl_comment, rl_del;
    }

    private class MyOnClickListener implements View.OnClickListener {
        /**
         * Fixed when getView builds the listener, matching the row as bound at that time.
         */
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // One listener class serves all three views, so the view id alone selects the action.
            switch (view.getId()) {
                case R.id.iv_praise_photo:
                    // Both ids are compared as strings, so the stored value must render the same
                    // way as String.valueOf of the profile id.
                    String s = new UserDB(activity, "Profile").find("Id").toString();
                    String id = String.valueOf(list.get(position).getProfileId());
                    if (s.equals(id)) {
                        Intent intent = new Intent(activity, MyActivity.class);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, HisActivity3.class);
                        // The extra key here is "Id", while DetailActivity below receives "id".
                        // Each receiving activity reads its own key.
                        intent.putExtra("Id", id);
                        activity.startActivity(intent);
                    }
                    break;
                case R.id.rl_comment:
                    Intent intent = new Intent(activity, DetailActivity.class);
                    intent.putExtra("id", list.get(position).getContentId());
                    activity.startActivity(intent);
                    break;
                case R.id.rl_del:
                    Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.activity_comment_delete), Toast.LENGTH_SHORT);
                    // Gravity.CENTER with zero offsets places the toast in the middle of the
                    // screen instead of the default bottom position.
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
            }
        }
    }
}
