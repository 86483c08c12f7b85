/*
 * Feeds a ListView of reply notifications built from NewCommentBean items and drives a reply box
 * (bottom bar, edit text, send button) that belongs to the hosting activity and is shared by all
 * rows. getView binds each row, swapping in deletion notices when a process date is set, and
 * attaches MyOnClickListener to the avatar, reply text, post preview, deletion placeholder and
 * send button. Tapping a reply text stores selectedReply and restores any saved draft for it.
 * Sending collects @-mentions through getAllUser, wraps the text in a CommentBean, clears the
 * draft and posts it through RetrofitHelper. Drafts live in a UserDB table keyed by content id and
 * reply id, and the host saves them through setSaveComment.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.galvoto.lightning.model.NewCommentBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.KeyCLickUtil;
import com.galvoto.lightning.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends BaseAdapter {
    private static final String TAG = "CommentAdapter";
    /**
     * Used as the context for inflating rows, reading string resources, starting activities and
     * showing toasts.
     */
    private Activity activity;
    private List<NewCommentBean> replyList;
    private ImageView iv_comment_photo;
    /**
     * Holds the formatted date of the most recently bound row and is overwritten on every bind.
     */
    private String date;
    /**
     * Set only by tapping a row's reply text. The send case and setSaveComment both dereference
     * it, so a reply must have been tapped before either runs.
     */
    private NewCommentBean selectedReply;
    private RelativeLayout rl_bottom;
    private EditText et_content;
    /**
     * Mention names collected by getAllUser for the next CommentBean; null when the text has no
     * '@'.
     */
    private List<String> allUserList;
    private TextView tv_send;
    /**
     * Draft store over the UserDB table "EditingComment", using the columns page_key and comment.
     */
    private UserDB userDBComments;

    /**
     * Stores the list reference as given, so changes the caller makes show up after the next
     * refresh. The three views are outside the list and are shared by every row.
     */
    public CommentAdapter(Activity activity, List<NewCommentBean> replyList, RelativeLayout rl_bottom,
                          EditText et_content, TextView tv_send) {
        this.activity = activity;
        this.replyList = replyList;
        this.rl_bottom = rl_bottom;
        this.et_content = et_content;
        this.tv_send = tv_send;
        userDBComments = new UserDB(activity, "EditingComment");
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return replyList == null ? 0 : replyList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the bean, so callers of getItem get no
        // row data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: a row is inflated and its views looked up only when no recycled
        // view is passed in.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.listview_item_activity_comment, null);
            //内容图片
            holder.iv_photo = convertView.findViewById(R.id.iv_photo);
            //用户头像
            holder.iv_comment_photo = convertView.findViewById(R.id.iv_comment_photo);
            //用户昵称
            holder.tv_nickname = convertView.findViewById(R.id.tv_nickname);
            //提示时间
            holder.tv_date = convertView.findViewById(R.id.tv_date);
            //回复用户昵称
            holder.tv_replynickname = convertView.findViewById(R.id.tv_replynickname);
            //训练类型
            holder.tv_trainingtype = convertView.findViewById(R.id.tv_trainingtype);
            //提示内容
            holder.tv_contentcomment = convertView.findViewById(R.id.tv_contentcomment);
            //回复给你
            holder.rl_reply = convertView.findViewById(R.id.rl_reply);
            //删除
            holder.rl_del = convertView.findViewById(R.id.rl_del);
            //回复内容
            holder.tv_commentyou = convertView.findViewById(R.id.tv_commentyou);
            //删除提示
            holder.tv_commentdel = convertView.findViewById(R.id.tv_commentdel);
            //详情
            holder.rl_comment = convertView.findViewById(R.id.rl_comment);
            // The holder is cached in the tag so a recycled view skips the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are recreated on every bind because a recycled row may now show a different
        // position. tv_send is one view shared by all rows, so its listener ends up with the
        // position of the last bound row, but the send case reads selectedReply instead of
        // position.
        holder.rl_comment.setOnClickListener(new MyOnClickListener(position));
        holder.tv_commentyou.setOnClickListener(new MyOnClickListener(position));
        holder.rl_del.setOnClickListener(new MyOnClickListener(position));
        tv_send.setOnClickListener(new MyOnClickListener(position));

        //删除回复给你的
        if (replyList.get(position).getProcessDate() != null) {
            int processType = replyList.get(position).getProcessType();
            if (processType == 0) {
                holder.tv_commentyou.setText(activity.getResources().getString(R.string.activity_comment_del));
            } else {
                holder.tv_commentyou.setText(activity.getResources().getString(R.string.activity_comment_systemdel));
            }
        }
        //回复给你的
        else {
            // Plain text is set first and then replaced by the spanned version below.
            holder.tv_commentyou.setText(activity.getResources().getString(R.string.activity_comment_commont) + "：" + replyList.get(position).getComment());
            // A replyId of 0 marks a direct comment on the content, and any other value marks a
            // reply to the user. This decides the label placed before the comment text.
            String replyId = String.valueOf(replyList.get(position).getReplyId());
            if (replyId != null) {
                holder.rl_reply.setVisibility(View.VISIBLE);
                //回复id为0
                if (Integer.parseInt(replyId) == 0) {
                    // The label and comment, such as "<comment label> : nice run", are turned into
                    // a SpannableString by KeyCLickUtil for the reply text view.
                    SpannableString ss = new KeyCLickUtil(activity).getWeiBoContent(activity, activity.getResources().getString(R.string.activity_comment_commont) + " : " + replyList.get(position).getComment(), holder.tv_commentyou);
                    holder.tv_commentyou.setText(ss);
                }
                //回复你的：
                else {
                    SpannableString ss = new KeyCLickUtil(activity).getWeiBoContent(activity, activity.getResources().getString(R.string.activity_comment_reply_you) + " : " + replyList.get(position).getComment(), holder.tv_commentyou);
                    holder.tv_commentyou.setText(ss);
                }
            } else {
                holder.rl_reply.setVisibility(View.GONE);
            }
        }

        //删除自己评论的
        if (replyList.get(position).getReplyProcessDate() != null) {
            String processType = replyList.get(position).getReplyProcessType();
            if (Integer.parseInt(processType) == 0) {
                holder.tv_replynickname.setText(activity.getResources().getString(R.string.activity_comment_del));
            } else {
                holder.tv_replynickname.setText(activity.getResources().getString(R.string.activity_comment_systemdel));
            }
        }
        //自己评论的
        else {
            // A null nickname hides rl_reply, overriding the visibility set by the first block.
            if (replyList.get(position).getReplyNickName() == null) {
                holder.rl_reply.setVisibility(View.GONE);
            } else {
                holder.rl_reply.setVisibility(View.VISIBLE);
                final String replyNickName = replyList.get(position).getReplyNickName();
                if (replyNickName != null) {
                    String comment = ": " + replyList.get(position).getReplyComment();
                    final String s = replyNickName + comment;
                    SpannableString ss = new KeyCLickUtil(activity).getWeiBoContent(activity, s, holder.tv_commentyou);
                    // Colours only the nickname, which is the first replyNickName.length()
                    // characters. For nickname "Ann" and comment "hi", the text is "Ann: hi" and
                    // the span covers indices 0 to 3, which is "Ann".
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#12bcb5")), 0, replyNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_replynickname.setText(ss, position);
                }
            }
        }

        //原贴删除了
        if (replyList.get(position).getContentProcessDate() != null) {
            int processType = replyList.get(position).getContentProcessType();
            //内容删除
            if (processType == 0) {
                holder.rl_del.setVisibility(View.VISIBLE);
                holder.rl_comment.setVisibility(View.GONE);
                holder.tv_commentdel.setText(activity.getResources().getString(R.string.activity_comment_del));
            }
            //系统删除
            else {
                holder.rl_del.setVisibility(View.VISIBLE);
                holder.rl_comment.setVisibility(View.GONE);
                holder.tv_commentdel.setText(activity.getResources().getString(R.string.activity_comment_systemdel));
            }
        }
        //没有被删除
        else {
            holder.rl_del.setVisibility(View.GONE);
            holder.rl_comment.setVisibility(View.VISIBLE);
            //有没图片
            if (replyList.get(position).getContentImageUrl() == null) {
                holder.iv_photo.setVisibility(View.GONE);
            } else {
                holder.iv_photo.setVisibility(View.VISIBLE);
                holder.iv_photo.setImageURI(replyList.get(position).getContentImageUrl());
            }

            //有没文字
            if (replyList.get(position).getContentComment() == null) {
                holder.tv_contentcomment.setVisibility(View.GONE);
            } else {
                holder.tv_contentcomment.setVisibility(View.VISIBLE);
                holder.tv_contentcomment.setText(replyList.get(position).getContentComment());
            }

            // trainingType is a String parsed to int, and trainingAction is compared as a String.
            // Type 0 takes actions "0" and "1", type 1 takes actions "3" and "4", and type 2 takes
            // any action.
            String trainingType = replyList.get(position).getTrainingType();
            String trainingAction = String.valueOf(replyList.get(position).getTrainingAction());
            //有没训练类型
            if (trainingType != null) {
                holder.tv_trainingtype.setVisibility(View.VISIBLE);
                int type = Integer.parseInt(trainingType);
                switch (type) {
                    case 0:
                        if (trainingAction.equals("0")) {
                            holder.tv_trainingtype.setText(activity.getResources().getString(R.string.activity_praise_run));
                        } else if (trainingAction.equals("1")) {
                            holder.tv_trainingtype.setText(activity.getResources().getString(R.string.activity_comment_indoor_run));
                        }
                        break;

                    case 1:
                        if (trainingAction.equals("3")) {
                            holder.tv_trainingtype.setText(activity.getResources().getString(R.string.activity_praise_ride));
                        } else if (trainingAction.equals("4")) {
                            holder.tv_trainingtype.setText(activity.getResources().getString(R.string.activity_comment_indoor_ride));
                        }
                        break;

                    case 2:
                        holder.tv_trainingtype.setText(activity.getResources().getString(R.string.activity_praise_walking));
                        break;
                }
            } else {
                holder.tv_trainingtype.setVisibility(View.GONE);
            }
        }

        // The avatar, nickname and date are bound whatever the deletion state.
        holder.iv_comment_photo.setImageURI(replyList.get(position).getPhotoUrl());
        holder.tv_nickname.setText(replyList.get(position).getNickName());
        date = DateUtils.getDate(activity, replyList.get(position).getDate());
        holder.tv_date.setText(date);

        // The field is repointed at the avatar of the row being bound, then given its click
        // listener.
        iv_comment_photo = convertView.findViewById(R.id.iv_comment_photo);
        iv_comment_photo.setOnClickListener(new MyOnClickListener(position));

        return convertView;
    }


    private void getAllUser() {
        String text = et_content.getText().toString();
        boolean contains = text.contains("@");
        if (contains) {
            allUserList = new ArrayList<>();
            int index = text.indexOf("@");
            String temp = text.substring(index, text.length());
            String[] split = temp.split("@");
            for (int i = 1; i < split.length; i++) {
                int index1 = split[i].indexOf(" ");
                // a mention at the end of the text has no trailing space
                if (index1 >= 0) {
                    split[i] = split[i].substring(0, index1);
                }
                allUserList.add(split[i]);
            }
        } else {
            allUserList = null;
        }
    }


    /**
     * One listener class serves every clickable view and dispatches on the view id. The row
     * position is fixed when the listener is created.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                //头像
                case R.id.iv_comment_photo:
                    // The stored profile Id is compared with the row's profileId as strings. A
                    // match opens the user's own page, and otherwise the other user's page opens
                    // with the id under "Id".
                    UserDB userDB = new UserDB(activity, "Profile");
                    String  myId  = userDB.find("Id").toString();
                    String hisId  = String.valueOf(replyList.get(position).getProfileId());
                    if (myId.equals(hisId)){
                        Intent intent = new Intent(activity, MyActivity.class);
                        activity.startActivity(intent);
                    }else {
                        Intent intent = new Intent(activity, HisActivity3.class);
                        intent.putExtra("Id", hisId);
                        activity.startActivity(intent);
                    }
                    break;

                //回复了你的
                case R.id.tv_commentyou:
                    // Only replies that are still present, with no processDate, can be answered.
                    if (replyList.get(position).getProcessDate() == null) {
                        rl_bottom.setVisibility(View.VISIBLE);
                        et_content.requestFocus();
                        selectedReply = replyList.get(position);

                        // The draft is looked up by the reply's own id and its content id. A
                        // non-empty draft is restored with the cursor at the end, and otherwise
                        // the box is cleared and the hint names the person being replied to.
                        String storeditem = findInput(selectedReply.getId(), selectedReply.getContentId());
                        if (storeditem != null && !storeditem.equals("")) {
                            et_content.setText(storeditem);
                            et_content.setSelection(et_content.getText().length());
                        } else {
                            et_content.setText("");
                            et_content.setHint(activity.getResources().getString(R.string.activity_comment_reply) + ":" + replyList.get(position).getNickName());
                        }
                        // Focus is requested first so the keyboard has a focused field to attach
                        // to.
                        InputMethodManager imm = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_content, InputMethodManager.SHOW_IMPLICIT);

                    }
                    break;


                //详情
                case R.id.rl_comment:
                    // The post detail page receives the content id under the extra "id".
                    Intent intent = new Intent(activity, DetailActivity.class);
                    intent.putExtra("id", replyList.get(position).getContentId());
                    activity.startActivity(intent);
                    break;


                //删除
                case R.id.rl_del:
                    // The deletion placeholder only shows a centred toast and does not navigate.
                    Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.activity_comment_delete),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;

                case R.id.tv_send:
                    // The text is trimmed, so input that is only whitespace counts as empty. The
                    // warning toast sits above the bottom by a seventh of the display height; for
                    // a height of 1920 that is 274.
                    String temp = et_content.getText().toString().trim();
                    if (temp.length() < 1) {
                        WindowManager wm_h = activity.getWindowManager();
                        int height_h = wm_h.getDefaultDisplay().getHeight();
                        Toast toast1 = Toast.makeText(activity,
                                activity.getResources().getText(R.string.activity_detail_say), Toast.LENGTH_LONG);
                        toast1.setGravity(Gravity.BOTTOM, 0, height_h / 7);
                        toast1.show();
                    } else {
                        // Must run before the CommentBean is built, because it refreshes
                        // allUserList from the current text.
                        getAllUser();
                        CommentBean commentBean = new CommentBean(selectedReply.getId(),
                                selectedReply.getContentId(), temp, allUserList);
                        // The bean goes to a JSON string through Gson and then to a JSONObject. If
                        // parsing throws, jsonObject stays null and the request is still made.
                        Gson gson = new Gson();
                        String userstring = gson.toJson(commentBean);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(userstring);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The draft is deleted before the request is sent, whatever the request's
                        // outcome.
                        deleteInput(selectedReply.getId(), selectedReply.getContentId());
                        // The selected reply's replyId is passed along so the callback can pick
                        // between the comment and reply toasts.
                        initRequestDataPost(jsonObject, selectedReply.getReplyId());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Posts the reply through RetrofitHelper.replyAdd. statusCode 0 is treated as success and
     * shows the comment toast when replyId is 0, otherwise the reply toast. Any other status shows
     * nothing.
     */
    private void initRequestDataPost(JSONObject jsonObject, final int replyId) {
        RetrofitHelper.getInstance().replyAdd(true,jsonObject, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean t, int statusCode, String message) {
                if (statusCode == 0) {
                    if (replyId == 0) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.tv_comment_on_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.tv_reply_success), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Caches the views of one row. An instance is stored in each row's tag.
     */
    private class ViewHolder {
        private SimpleDraweeView iv_photo;
        private SimpleDraweeView iv_comment_photo;
        private ExpandableTextView tv_replynickname;
        private TextView tv_nickname;
        private TextView tv_date;
        private TextView tv_trainingtype;
        private TextView tv_contentcomment;
        private TextView tv_commentyou;
        private TextView tv_commentdel;
        private RelativeLayout rl_reply;
        private RelativeLayout rl_del;
        private RelativeLayout rl_comment;
    }

    /**
     * Lets the host save the current box text as the draft for selectedReply, which a tapped reply
     * must already have set.
     */
    public void setSaveComment() {
        saveInput(selectedReply.getId(), selectedReply.getContentId());
    }

    /**
     * The key format is "Page:Social_Reply+ContentId:<contentId>+ReplyId:<replyId>". Content 12
     * and reply 5 give "Page:Social_Reply+ContentId:12+ReplyId:5". It must match deleteInput and
     * saveInput, or drafts will not be found.
     */
    private String findInput(int replyId, int contentId) {
        String key = "Page:Social_Reply+ContentId:" + contentId + "+ReplyId:" + replyId;
        String comment = userDBComments.find("comment", "page_key", key);
        return comment;
    }

    /**
     * The row is looked up first and deleted only when a draft exists.
     */
    private void deleteInput(int replyId, int contentId) {
        String key = "Page:Social_Reply+ContentId:" + contentId + "+ReplyId:" + replyId;
        String savedComment = userDBComments.find("comment", "page_key", key);
        if (savedComment != null) {
            userDBComments.deleteData("page_key", key);
        }
    }

    /**
     * Stores the trimmed box text under the same key format as findInput, through
     * UserDB.addToRepeat.
     */
    private void saveInput(int replyId, int contentId) {
        ContentValues values = new ContentValues();
        String key = "Page:Social_Reply+ContentId:" + contentId + "+ReplyId:" + replyId;
        String commnet = et_content.getText().toString().trim();
        values.put("page_key", key);
        values.put("comment", commnet);
        userDBComments.addToRepeat(values);
    }
}
