/*
 * Feeds a ListView of mention and reply notifications and drives the reply bar shown under it.
 * getView binds each NewMentionBean, choosing the mention fields or the reply fields by whether
 * getReplyDate is null, and wires row taps to the detail screen, profile screens and toasts.
 * Tapping a row's message text stores that row in map, restores any saved draft from the
 * EditingComment store and opens the keyboard. Tapping send then builds a CommentBean from map and
 * the input, deletes the draft and posts it through RetrofitHelper. setSaveComment stores unsent
 * text under the same per-row key that later taps look up.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.DetailActivity;
import com.galvoto.lightning.activity.HisActivity3;
import com.galvoto.lightning.activity.MyActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.CommentBean;
import com.galvoto.lightning.model.NewMentionBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.KeyCLickUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论@我的数据适配器
 */

public class MentionMeAdapter extends BaseAdapter {


    private Activity activity;//上下文
    private List<NewMentionBean> mentionMeList;
    /**
     * The reply bar, its input and its send button belong to the hosting screen and are shared by
     * every row; the adapter only shows, fills and listens to them.
     */
    private RelativeLayout rl_bottom;
    private EditText et_content;
    private TextView tv_send;
    /**
     * Row last opened for reply by a tap on its message text; the send branch and setSaveComment
     * both read it, so such a tap has to come first.
     */
    private NewMentionBean map;

    /**
     * Rebuilt by getAllUser on each send and passed into the CommentBean.
     */
    private List<String> allUserList;
    /**
     * Local store for drafts, opened under the name EditingComment; its entries are keyed by the
     * page_key strings built in findInput, deleteInput and saveInput.
     */
    private UserDB userDBComments;

    public MentionMeAdapter(Activity activity, List<NewMentionBean> mentionMeList, RelativeLayout rl_bottom, EditText et_content, TextView tv_send) {
        this.activity = activity;
        this.mentionMeList = mentionMeList;
        this.rl_bottom = rl_bottom;
        this.et_content = et_content;
        this.tv_send = tv_send;
        userDBComments = new UserDB(activity, "EditingComment");

    }

    @Override
    public int getCount() {
        return mentionMeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean; code that needs the bean indexes
        // mentionMeList directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only for a freshly inflated row; a recycled row reuses the
        // ViewHolder stored as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.listview_item_activity_mentionme, null);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.tv_mentionmeyou = (TextView) convertView.findViewById(R.id.tv_mentionmeyou);
            holder.iv_photo = (SimpleDraweeView) convertView.findViewById(R.id.iv_photo);
            holder.tv_training = (TextView) convertView.findViewById(R.id.tv_training);
            holder.rl_del = (RelativeLayout) convertView.findViewById(R.id.rl_del);
            holder.rl_comment = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
            holder.iv_mentionme_photo = (SimpleDraweeView) convertView.findViewById(R.id.iv_mentionme_photo);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null reply date marks a direct mention, so the avatar and name are the mentioner's;
        // otherwise they are the replier's. The same test picks the message text below and the
        // profile opened on an avatar tap.
        if (mentionMeList.get(position).getReplyDate() == null) {
            holder.iv_mentionme_photo.setImageURI(mentionMeList.get(position).getPhotoUrl());
            holder.tv_nickname.setText(mentionMeList.get(position).getNickName());
        } else {
            holder.iv_mentionme_photo.setImageURI(mentionMeList.get(position).getReplyPhotoUrl());
            holder.tv_nickname.setText(mentionMeList.get(position).getReplyNickName());
        }
        // Visibility is set in both branches because a recycled row may still carry the previous
        // row's state.
        if (mentionMeList.get(position).getImageUrl() == null) {
            holder.iv_photo.setVisibility(View.GONE);
        } else {
            holder.iv_photo.setVisibility(View.VISIBLE);
            holder.iv_photo.setImageURI(mentionMeList.get(position).getImageUrl());
        }
        // The shown date falls back to the mention date when there is no reply date, and DateUtils
        // formats it for display.
        String replyDate = mentionMeList.get(position).getReplyDate();
        if (replyDate == null) {
            replyDate = mentionMeList.get(position).getDate();
        }
        String date = DateUtils.getDate(activity, replyDate);
        holder.tv_date.setText(date);


        // For a mention, the body is prefixed with the mention label and passed through
        // KeyCLickUtil to get a SpannableString tied to this TextView. Once getReplyProcessDate is
        // set, a status message replaces it, picked by getReplyProcessType: 0 gives one string and
        // any other number the system-deletion string. That type must be a numeric string here, as
        // Integer.parseInt throws otherwise.
        if (mentionMeList.get(position).getReplyDate() == null) {
            if (mentionMeList.get(position).getReplyProcessDate() == null) {
                SpannableString weiBoContent = new KeyCLickUtil(activity).getWeiBoContent(activity, activity.getResources().getString(R.string.activity_mentionme_you) + " : " + mentionMeList.get(position).getBody(), holder.tv_mentionmeyou);
                holder.tv_mentionmeyou.setText(weiBoContent);
            } else {
                if (Integer.parseInt(mentionMeList.get(position).getReplyProcessType()) == 0) {
                    holder.tv_mentionmeyou.setText(activity.getResources().getString(R.string.activity_praise_del));
                } else {
                    holder.tv_mentionmeyou.setText(activity.getResources().getString(R.string.activity_comment_systemdel));
                }

            }
        } else {
            // Reply rows show the reply's comment after the comment-you label, spanned the same
            // way.
            SpannableString weiBoContent = new KeyCLickUtil(activity).getWeiBoContent(activity, activity.getResources().getString(R.string.activity_mentionme_comment_you) + " : " + mentionMeList.get(position).getReplyComment(), holder.tv_mentionmeyou);
            holder.tv_mentionmeyou.setText(weiBoContent);

        }

        // Runs after the message text is chosen, so that when the content has a process date its
        // status text replaces whatever was set above. The row then swaps its comment area for the
        // deleted area; a type of 0 picks one message and anything else the system-deletion one.
        if (mentionMeList.get(position).getContentProcessDate() == null) {
            holder.rl_comment.setVisibility(View.VISIBLE);
            holder.rl_del.setVisibility(View.GONE);
        } else {
            if (mentionMeList.get(position).getContentProcessType() == 0) {
                holder.tv_mentionmeyou.setText(activity.getResources().getString(R.string.activity_comment_del));
            } else {
                holder.tv_mentionmeyou.setText(activity.getResources().getString(R.string.activity_comment_systemdel));
            }
            holder.rl_comment.setVisibility(View.GONE);
            holder.rl_del.setVisibility(View.VISIBLE);
        }


        // The training type arrives as a numeric string: 0, 1 and 2 show a label, while any other
        // number or null hides it.
        if (mentionMeList.get(position).getTrainingType() != null) {

            int trType = Integer.parseInt(mentionMeList.get(position).getTrainingType());
            holder.tv_training.setVisibility(View.VISIBLE);
            switch (trType) {
                case 0:
                    //跑步
                    holder.tv_training.setText(activity.getResources().getString(R.string.activity_comment_run));
                    break;
                case 1:
                    //骑自行车
                    holder.tv_training.setText(activity.getResources().getString(R.string.activity_comment_ride));
                    break;
                case 2:
                    //走路
                    holder.tv_training.setText(activity.getResources().getString(R.string.activity_comment_walk));
                    break;
                default:
                    holder.tv_training.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.tv_training.setVisibility(View.GONE);
        }
        holder.tv_topic.setText(mentionMeList.get(position).getComment());

        // Opens the detail screen for the row's content, passing getId under the key id.
        holder.rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("id", mentionMeList.get(position).getId());
                activity.startActivity(intent);

            }
        });
        // The deleted area opens nothing; it only shows a short centered toast.
        holder.rl_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.activity_comment_delete), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }
        });

        holder.iv_mentionme_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The logged-in user's Id is read from the Profile store on each tap rather than
                // kept in a field.
                UserDB userDB = new UserDB(activity, "Profile");
                String userId = userDB.find("Id").toString();//当前登录用户的id
                String id = String.valueOf(mentionMeList.get(position).getProfileId());//拿到当前条目用户的id

                // The comparison uses the replier's id for reply rows. The else branch
                // sends ReplyProfileId for those.
                if (userId.equals(mentionMeList.get(position).getReplyDate() == null ? id : String.valueOf(mentionMeList.get(position).getReplyProfileId()))) {//如果是自己点击头像,跳转自己的详情

                    // Tapping one's own avatar opens MyActivity with no extras.
                    Intent intent = new Intent(activity, MyActivity.class);
                    activity.startActivity(intent);
                } else {              //如果是他人点击头像,点击进去看他人的详情

                    Intent intent = new Intent(activity, HisActivity3.class);

                    // For a mention the extra is the String built from getProfileId; for a reply
                    // it is the raw getReplyProfileId value, not turned into a String, so the
                    // receiving screen reads the same key with either type.
                    if (mentionMeList.get(position).getReplyDate() == null) {
                        intent.putExtra("Id", id);//传条目用户的id
                    } else {
                        intent.putExtra("Id", mentionMeList.get(position).getReplyProfileId());//传回复用户的id
                    }
                    activity.startActivity(intent);
                }
            }
        });
        // Both listeners are recreated on every bind. tv_send is shared by all rows, so its
        // listener ends up holding the last bound position; the send branch reads map instead of
        // its position.
        holder.tv_mentionmeyou.setOnClickListener(new MyOnClickListener(position));
        tv_send.setOnClickListener(new MyOnClickListener(position));

        return convertView;

    }

    /**
     * Handles taps on a row's message text and on the shared send button, telling them apart by
     * view id; position is the one captured when the row was bound.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_mentionmeyou:
                    // Rows whose content has a process date do not open the reply bar.
                    if (mentionMeList.get(position).getContentProcessDate() == null) {
                        rl_bottom.setVisibility(View.VISIBLE);
                        et_content.requestFocus();
                        map = mentionMeList.get(position);
                        // Restores the saved draft for this content and reply and moves the cursor
                        // past its last character. With no draft the input is cleared and the hint
                        // names the person being replied to: the mentioner when the row has no
                        // reply id, the replier otherwise.
                        String comment = findInput(map.getReplyId(), map.getId());
                        if (comment != null && !comment.equals("")) {
                            et_content.setText(comment);
                            int position = et_content.getText().length();
                            // 将光标移动到最后
                            et_content.setSelection(position);
                        } else {
                            et_content.setText("");
                            if (map.getReplyId() == null) {
                                et_content.setHint(activity.getResources().getString(R.string.activity_comment_reply)
                                        + ":" + mentionMeList.get(position).getNickName());
                            } else {
                                et_content.setHint(activity.getResources().getString(R.string.activity_comment_reply)
                                        + ":" + mentionMeList.get(position).getReplyNickName());
                            }
                        }


                        InputMethodManager imm = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // showSoftInput shows the keyboard and leaves it open if it is already shown.
                        imm.showSoftInput(et_content, InputMethodManager.SHOW_IMPLICIT);

                    }

                    break;
                case R.id.tv_send:

                    String comment = et_content.getText().toString().trim();
                    // Text that is empty after trimming only shows a toast, raised from the bottom
                    // by a seventh of the display height; a 1920 px tall display gives an offset
                    // of 274 px.
                    if (comment.length() < 1) {
                        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
                        Toast toast = Toast.makeText(activity, activity.getResources().getText(R.string.activity_detail_say), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, height / 7);
                        toast.show();
                    } else {
                        // Rebuilds allUserList from the untrimmed text. With no '@' in the text
                        // the list is null.
                        getAllUser();
                        // getReplyId is null for a direct mention, which is sent as 0.
                        int replyId = map.getReplyId() == null ? 0 : Integer.parseInt(map.getReplyId());
                        // The bean goes through Gson to a JSON string and back into an org.json
                        // JSONObject, the form replyAdd takes; if parsing fails the stack trace is
                        // printed and null is passed on.
                        CommentBean bean = new CommentBean(replyId,map.getId(),comment,allUserList);
                        String json = new Gson().toJson(bean);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The draft is deleted before the request is made, so it is gone whatever
                        // the server answers.
                        deleteInput(map.getReplyId(),map.getId());
                        initRequestDataPost(jsonObject, replyId);
                    }

                    break;
            }
        }

    }

    /**
     * Stores the current trimmed input through addToRepeat as the draft for the row in map, under
     * the same key that findInput later looks up.
     */
    public void setSaveComment() {
        saveInput(map.getReplyId(), map.getId());
    }

    /**
     * Only status 0 gets feedback. A replyId of 0, sent when the row had no reply id, gets the
     * comment-success toast and any other value gets the reply-success toast. Other statuses and
     * the error text produce nothing here.
     */
    private void initRequestDataPost(JSONObject body, final int replyId) {

        RetrofitHelper.getInstance().replyAdd(true, body, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int status, String error) {
                if (status == 0) {
                    //响应正常
                    if (replyId == 0) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.tv_comment_on_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.tv_reply_success), Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }

    //收集评论内容中被@的用户名
    private void getAllUser() {
        int index;
        int index2;
        String at;
        // Reads the raw input, not the trimmed copy. For "hi @Tom nice @Ann" the text from the
        // first '@' is "@Tom nice @Ann", and splitting on '@' gives "", "Tom nice " and "Ann".
        // Skipping the leading empty piece and cutting each remaining piece at its first space
        // yields [Tom, Ann].
        String content = et_content.getText().toString();
        allUserList = null;
        if (content.contains("@")) { //content 里面包含 @ 即有@用户人员
            allUserList = new ArrayList<>();
            index = content.indexOf("@");//查找第一个@用户在content中的位置
            index2 = content.length();//获取content的长度
            at = content.substring(index, index2);//截取第一个@用户截到最后一位
            String strs[] = at.split("@");
            // Element 0 is the empty text before the substring's leading '@', so the loop starts
            // at 1. A name keeps any punctuation up to the first space. Split drops trailing empty
            // pieces, so a lone trailing '@' adds nothing, while "@@Tom" adds an empty name and
            // then Tom.
            for(int i = 1; i < strs.length; i ++){
                String s = strs[i];
                int index1 = s.indexOf(" ");
                if (index1 >= 0) {
                    s = s.substring(0,index1);
                }
                strs[i] = s;
                allUserList.add(strs[i]);
            }
        }
    }


    /**
     * Holds a row's child views; it is stored as the row view's tag so recycled rows skip the
     * findViewById calls.
     */
    private class ViewHolder {
        private TextView tv_nickname;
        private TextView tv_date;
        private TextView tv_topic;//话题
        private TextView tv_mentionmeyou;
        private TextView tv_training;
        private SimpleDraweeView iv_photo;
        private SimpleDraweeView iv_mentionme_photo;

        private RelativeLayout rl_del;
        private RelativeLayout rl_comment;
    }

    /**
     * Drafts are keyed by content id and reply id. A null reply id is concatenated as the text
     * null, so content 42 gives Page:Social_Forward+ContentId:42+ReplyId:null.
     */
    private String findInput(String replyId, int id) {
        String page_key = "Page:Social_Forward+ContentId:" + id + "+ReplyId:" + replyId;
        String comment = userDBComments.find("comment", "page_key", page_key);
        return comment;
    }

    private void deleteInput(String replyId, int id) {
        String page_key = "Page:Social_Forward+ContentId:" + id + "+ReplyId:" + replyId;
        // Deletes only when a draft exists for the key.
        if (userDBComments.find("comment", "page_key", page_key) != null) {
            userDBComments.deleteData("page_key", page_key);
        }
    }

    private void saveInput(String replyId, int id) {
        String page_key = "Page:Social_Forward+ContentId:" + id + "+ReplyId:" + replyId;
        ContentValues values = new ContentValues();
        values.put("page_key", page_key);
        values.put("comment", et_content.getText().toString().trim());
        userDBComments.addToRepeat(values);
    }

}
