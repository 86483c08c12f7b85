/*
 * Shows the comment thread for one train, chosen by the trainId extra, and lets the user post,
 * reply to, translate, delete or report comments. onCreate wires the views, then fires two
 * ApiClient requests: the first page of comments and the comment count. Later pages are fetched by
 * cursor, the id of the last loaded comment, when the list comes to rest on its bottom row. Unsent
 * input is kept per reply target in LocalDataStore under a page_key built from trainId and
 * replyToId; it is saved when a drag dismisses the input and cleared after sending. Mentions
 * chosen in RemindWhoActivity are inserted at the cursor as "@name " text and collected in atUsers
 * for the next post.
 */
package com.galvoto.lightning.activity.train;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.comment.CommentListAdapter;
import com.galvoto.lightning.activity.RemindWhoActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.helper.RequestHelper;
import com.galvoto.lightning.callback.SimpleCallback;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TranslateBean;
import com.galvoto.lightning.model.train.CommentTrainBean;
import com.galvoto.lightning.model.train.TrainCommentsBean;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.MentionSpanHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainCommentsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private InputMethodManager inputMethodManager;
    private ImageView sendView, backView, callView;
    private AlertDialog replyDialog, reportDialog;
    private TextView countView;
    private EditText commentEdit;
    private ListView listView;

    /**
     * Mentioned user names gathered from RemindWhoActivity results; handed to the next posted
     * comment and then swapped for a fresh list.
     */
    private List<String> atUsers = new ArrayList<>();
    private CommentTextWatcher textWatcher; //TextWatcher

    /**
     * replyMode is true while the input is open (set by toggleInput, cleared by finishInput);
     * hasMore and loadingMore gate loadMore so only one page request runs at a time and none runs
     * after a short page.
     */
    private boolean replyMode, hasMore, loadingMore;
    /**
     * replyToId is the comment being replied to, 0 until a reply is chosen and again after a
     * successful post. lastCommentId is the paging cursor. translateIndex and deleteIndex hold
     * list positions that the async callbacks read back, so they assume the list is not reordered
     * while the request is pending.
     */
    private int trainId, replyToId, lastCommentId, translateIndex, commentsCount, deleteIndex;
    private String commentText;
    /**
     * Index of the last row on screen, updated on every scroll and compared with the adapter size
     * when scrolling stops.
     */
    private int lastVisiblePos;
    /**
     * Id of the comment whose menu was opened last; sent as ReplyId when that comment is deleted.
     */
    private int replyCommentId;
    private View decorView;
    /**
     * Raw list from the latest page response, kept only between the cast and copying into
     * comments.
     */
    private List<TrainCommentsBean> fetchedList;
    private MentionSpanHelper mentionHelper;
    /**
     * Backing list of the adapter; it is replaced on a first-page load and appended to on later
     * pages.
     */
    private List<TrainCommentsBean> comments;
    private CommentListAdapter adapter;
    private SpringView springView;
    private RequestHelper requestHelper;
    private LocalDataStore localStore;
    private LinearLayout sendLayout;

    /**
     * Order matters: readIntent must set trainId before the two requests, and initList must create
     * comments and adapter before any response can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_comments);
        readIntent();
        initViews();
        initList();
        loadComments(0);
        loadCommentCount(trainId);
    }

    private void readIntent() {
        Intent i = getIntent();
        // Falls back to 0 when the extra is missing, and that 0 is then sent as the train id in
        // every request.
        trainId = i.getIntExtra("trainId", 0);
    }

    private void initViews() {
        localStore = new LocalDataStore(this, "");
        requestHelper = new RequestHelper(this);
        mentionHelper = new MentionSpanHelper(this);
        decorView = getWindow().peekDecorView();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        springView = (SpringView) findViewById(R.id.sv_train_comments);
        springView.setHeader(new SpringHeader(this));
        // A pull on the spring view reloads the first page through SpringRefreshListener.
        springView.setListener(new SpringRefreshListener());

        sendView = (ImageView) findViewById(R.id.iv_send);
        backView = (ImageView) findViewById(R.id.iv_back);
        callView = (ImageView) findViewById(R.id.iv_call);
        countView = (TextView) findViewById(R.id.tv_count);
        sendLayout = (LinearLayout) findViewById(R.id.ll_send);
        listView = (ListView) findViewById(R.id.lv_detaillistview);
        commentEdit = (EditText) findViewById(R.id.et_content);
        textWatcher = new CommentTextWatcher();
        // The watcher swaps the send icon, opens the mention picker on a trailing "@" and restyles
        // mentions on every edit.
        commentEdit.addTextChangedListener(textWatcher);
        backView.setOnClickListener(this);
        sendLayout.setOnClickListener(this);
        callView.setOnClickListener(this);
        // Tapping the field opens input mode with type 0, which does not toggle the keyboard
        // itself but restores any saved draft for the current replyToId.
        commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentEdit.setFocusable(true);
                toggleInput(0);

            }
        });
    }

    /**
     * Sets up the list together with its two paging and input hooks: scroll-to-bottom loading and
     * hiding the keyboard on drag.
     */
    private void initList() {
        comments = new ArrayList<>();
        adapter = new CommentListAdapter(this,comments);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // State 0 is SCROLL_STATE_IDLE, so paging triggers only once the list comes to
                // rest. For example, with 11 rows, first visible 5 and 6 visible, lastVisiblePos
                // is 5+6-1=10, which equals getCount()-1, so loadMore runs.
                if (i == 0 && lastVisiblePos == adapter.getCount() - 1)
                    loadMore();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                lastVisiblePos = i + i1 - 1;
            }
        });
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any drag on the list closes the input with type 0, which saves the text as a
                // draft. Returning false leaves the event to the ListView so scrolling still
                // works.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    finishInput(0);
                }
                return false;
            }
        });
    }

    /**
     * A lastId of 0 asks for the first page and routes the reply to onCommentsLoaded, which
     * replaces the list. Any other id is a cursor, and the reply goes to onMoreLoaded, which
     * appends.
     */
    private void loadComments(int lastId) {
        if (lastId == 0) {
            ApiClient.getInstance().getTrainComments(true, lastId, trainId, (result, statusCode, errorMsg, extra) -> {
                onCommentsLoaded(result, statusCode, errorMsg, extra);
            });
        }else {
            ApiClient.getInstance().getTrainComments(true, lastId, trainId, (result, statusCode, errorMsg, extra) -> {
                onMoreLoaded(result, statusCode, errorMsg, extra);
            });
        }
    }
    /**
     * Error statusCode, null result and null list all leave the shown comments unchanged; errorMsg
     * and extra are not used.
     */
    private void onCommentsLoaded(ResultBean result, int statusCode, String errorMsg, int extra) {
        if (statusCode != 0)
            return;
        if (result != null) {
            fetchedList = (List<TrainCommentsBean>) result.getResult();
            hasMore = false;
            if (fetchedList != null) {
                int size = fetchedList.size();
                // Page size is taken as 10: a full page of 10 sets hasMore and records the 10th
                // item's id as the next cursor, while 4 items clear hasMore. An empty page keeps
                // the old cursor.
                if (size < 10) {
                    hasMore = false;
                    if (size > 0)
                        lastCommentId = fetchedList.get(size - 1).getId();
                } else {
                    hasMore = true;
                    lastCommentId = fetchedList.get(size - 1).getId();
                }
                // Clear and refill rather than reassign, because the adapter holds this same list
                // instance.
                comments.clear();
                comments.addAll(fetchedList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onMoreLoaded(ResultBean result, int statusCode, String errorMsg, int extra) {
        // Reset before the status check, so a failed page request still lets the next scroll try
        // again.
        loadingMore = false;
        if (statusCode != 0)
            return;
        if (result != null) {
            fetchedList = (List<TrainCommentsBean>) result.getResult();
            int size = fetchedList == null ? 0 : fetchedList.size();
            // A short page ends paging, yet its items are still appended below. An empty page
            // returns before touching the cursor or the list.
            if (size < 10)
                hasMore = false;
            if (size == 0)
                return;
            lastCommentId = fetchedList.get(size - 1).getId();
            comments.addAll(fetchedList);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Hides the keyboard every time, but touches the draft only when input was open. Type 0 (list
     * drag) saves the text for later, and any other type (after sending) deletes the stored draft
     * for the current replyToId.
     */
    private void finishInput(int type)
    {
        inputMethodManager.hideSoftInputFromWindow(decorView
                .getWindowToken(), 0);
        if(replyMode) {
            // Always flips true to false here, since it is inside the replyMode check.
            replyMode = !replyMode;
            if (type == 0) {
                saveDraft();
            } else {
                clearDraft();
            }
        }
    }

    /**
     * Stores the trimmed text under a key per train and reply target. For example, trainId 7 with
     * replyToId 0 gives "Page:Social_Detail+GroupId:7+ReplyId:0", so replies to different comments
     * keep separate drafts.
     */
    private void saveDraft()
    {
        ContentValues values = new ContentValues();
        values.put("page_key", "Page:Social_Detail+GroupId:" + trainId + "+ReplyId:" + replyToId);
        values.put("comment", commentEdit.getText().toString().trim());
        localStore.insert(values);
        commentText = commentEdit.getText().toString().trim();
    }

    /**
     * Uses the same key format as saveDraft and restoreDraft, so all three must change together.
     * Deletes only when a stored value is found.
     */
    private void clearDraft()
    {
        String key = "Page:Social_Detail+GroupId:" + trainId +
                "+ReplyId:" + replyToId;
        if (localStore.queryString("comment", "page_key", key) != null)
            localStore.delete("page_key", key);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showItemMenu(position);
    }
    /**
     * Builds a three-item popup for the tapped comment: reply, then translate or original, then
     * delete or report.
     */
    public void showItemMenu(final int position) {
        LinearLayout content = (LinearLayout) LayoutInflater.from(TrainCommentsActivity.this).inflate(
                R.layout.content, null);
        replyDialog = new AlertDialog.Builder(TrainCommentsActivity.this).create();
        replyDialog.show();
        replyDialog.getWindow().setContentView(content);
        final TextView item1 = (TextView) content
                .findViewById(R.id.tv_index_one);
        final TextView item2 = (TextView) content
                .findViewById(R.id.tv_index_two);
        final TextView item3 = (TextView) content
                .findViewById(R.id.tv_index_three);

        int[] menuIds = {R.id.tv_index_one,
                R.id.tv_index_two, R.id.tv_index_three};

        String[] menuTexts = null;
        // A translation counts as absent when it is null or the literal string "null"; the
        // "original" action below writes that same literal to undo a translation.
        if (comments.get(position).getTranslateComment() == null || comments.get(position).getTranslateComment().equals("null")) {
            menuTexts = new String[]{getResources().getString(R.string.reply), getResources().getString(R.string.translate), getResources().getString(R.string.deleted)};
        } else {
            menuTexts = new String[]{getResources().getString(R.string.reply), getResources().getString(R.string.original), getResources().getString(R.string.deleted)};
        }
        TextView[] menuViews = new TextView[]{item1, item2, item3};

        final String[] texts = menuTexts;
        int profileId = comments.get(position).getProfileId();
        replyCommentId = comments.get(position).getId();
        String userId = new LocalDataStore(this, "").getProfileId("");
        // The third item stays "delete" only when the comment's profile id matches the stored user
        // profile id; any other author gets "report". parseInt throws if the stored id is not
        // numeric.
        if (Integer.parseInt(userId) != profileId)
            menuTexts[2] = getResources().getString(R.string.report);
        for (int i = 0; i < 3; i++) {
            menuViews[i].setText(menuTexts[i]);

            // 实现点击
            final int finalI = i;
            content.findViewById(menuIds[i]).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            switch (finalI) {
                                case 0:
                                    // Replying sets the reply target and its hint before
                                    // toggleInput, so the draft loaded is the one stored for this
                                    // comment.
                                    replyToId = comments.get(position).getId();
                                    commentEdit.setHint(getResources().getString(R.string.reply) + ":"+ comments.get(position).getNickName());
                                    toggleInput(1);
                                    restoreDraft();
                                    break;
                                case 1:
                                    // Both branches dismiss the dialog themselves and return, so
                                    // the shared dismiss at the end of onClick is not reached for
                                    // them.
                                    if (texts[1].equals(getResources().getString(R.string.translate))) {
                                        replyDialog.dismiss();
                                        String language = Locale.getDefault().getLanguage();
                                        String languageCode = "";
                                        if (language.contains("")) {
                                            languageCode = "";
                                        } else if (Locale.getDefault().getLanguage().contains("")) {
                                            languageCode = "";
                                        }
                                        JSONObject jsonObject = null;
                                        try {
                                            // The position is kept in a field so the async
                                            // response updates the same row.
                                            translateIndex = position;
                                            jsonObject = new JSONObject();
                                            jsonObject.put("TargetId", comments.get(translateIndex).getId());
                                            jsonObject.put("LanguageCode", languageCode);
                                            translateComment(jsonObject);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return;
                                    } else if (texts[1].equals(getResources().getString(R.string.original))) {
                                        replyDialog.dismiss();
                                        // Resets both translated fields to the "null" marker, so
                                        // the next menu for this row offers translate again.
                                        comments.get(position).setTranslateComment("null");
                                        comments.get(position).setTranslateReplyComment("null");
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }
                                    break;
                                case 2:
                                    int id = comments.get(position).getId();
                                    if (texts[2].equals(getResources().getString(R.string.report))) {
                                        // Report opens a second dialog with five rows. Rows 0 to 3
                                        // send their index as the report Type for this train
                                        // comment (ContentType 2), and the last row only closes
                                        // the dialog.
                                        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(TrainCommentsActivity.this).inflate(
                                                R.layout.builder, null);
                                        int[] reportIds = {R.id.tv_index_one,
                                                R.id.tv_index_two, R.id.tv_index_three, R.id.tv_index_four, R.id.tv_index_five};

                                        for (int i = 0; i < 5; i++) {

                                            // 实现点击
                                            final int finalI = i;
                                            linearLayout.findViewById(reportIds[i]).setOnClickListener(
                                                    new View.OnClickListener() {
                                                        public void onClick(View v) {

                                                            // reportIds.length - 1 is 4, the last row.
                                                            if (finalI == reportIds.length - 1) {
                                                                reportDialog.dismiss();
                                                            } else {
                                                                JSONObject jsonObject1 = new JSONObject();
                                                                try {
                                                                    jsonObject1.put("Type", finalI);
                                                                    jsonObject1.put("ContentId", trainId);
                                                                    jsonObject1.put("ContentType", 2);
                                                                    jsonObject1.put("ReplyId", id);

                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }

                                                                reportComment(jsonObject1);
                                                                reportDialog.dismiss();
                                                            }
                                                        }
                                                    });
                                        }
                                        // The dialog is created after the listeners are attached,
                                        // but reportDialog is assigned before any click can run,
                                        // so the listeners can dismiss it.
                                        reportDialog = new AlertDialog.Builder(TrainCommentsActivity.this).create();
                                        reportDialog.show();
                                        reportDialog.getWindow().setContentView(linearLayout);
                                    } else if (texts[2].equals(getResources().getString(R.string.deleted))) {
                                        JSONObject jsonObject1 = new JSONObject();
                                        try {
                                            jsonObject1.put("ReplyId", replyCommentId);
                                            jsonObject1.put("GroupId", trainId);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Remembered so the success callback removes the matching
                                        // row locally instead of reloading.
                                        deleteIndex = position;
                                        deleteComment(jsonObject1);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Closes the menu after reply, report and delete; the translate and
                            // original branches return before reaching this line.
                            replyDialog.dismiss();
                        }
                    });
        }
    }
    /**
     * Fetches the total count and shows it in the header. commentsCount is also what the activity
     * returns to its caller on exit.
     */
    private void loadCommentCount(int trainId) {
        ApiClient.getInstance().getTrainCommentCount(false, trainId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int statusCode, String errorMsg, int extra) {
                if (statusCode != 0) {
                    return;
                }
                // The result is cast straight to int; the request sets no other state.
                commentsCount = (int) result.getResult();
                countView.setText(commentsCount + getResources().getString(R.string.tv_article_number));
            }
        });
    }

    /**
     * On success the reply target goes back to 0, and both the first page and the count are
     * reloaded so the new comment appears. Failures are silent.
     */
    private void postComment(JSONObject jsonObject) {
        ApiClient.getInstance().addTrainComment(true, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int statusCode, String errorMsg, int extra) {
                if (statusCode != 0) {
                    return;
                }
                replyToId = 0;
                loadComments(0);
                loadCommentCount(trainId);
            }
        });
    }

    private void deleteComment(JSONObject jsonObject) {
        ApiClient.getInstance().deleteTrainComment(true, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int statusCode, String errorMsg, int extra) {
                if (statusCode != 0) {
                    return;
                }
                // Removes by the index saved in showItemMenu and then refreshes the count from the
                // server.
                comments.remove(deleteIndex);
                adapter.notifyDataSetChanged();
                loadCommentCount(trainId);
            }
        });
    }

    private void translateComment(JSONObject jsonObject) {
        ApiClient.getInstance().translateComment(true, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int statusCode, String errorMsg, int extra) {
                if (statusCode != 0) {
                    return;
                }
                // The row changes only when a translated comment comes back. The reply translation
                // is applied only when it is non-empty, so a null or "" reply translation leaves
                // that field as it was.
                TranslateBean translateBean = (TranslateBean) result.getResult();
                if (translateBean.getComment() != null) {
                    comments.get(translateIndex).setTranslateComment(translateBean.getComment());

                    if (translateBean.getReplyComment() != null && !translateBean.getReplyComment().isEmpty())
                        comments.get(translateIndex).setTranslateReplyComment(translateBean.getReplyComment());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * Sends the report and shows a success toast on status 0 only.
     */
    private void reportComment(JSONObject jsonObject) {
        ApiClient.getInstance().report(true, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int statusCode, String errorMsg, int extra) {
                if (statusCode != 0) {
                    return;
                }
                Toast.makeText(TrainCommentsActivity.this,getResources().getString(R.string.report_success),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * No-op while input is already open, so repeated taps neither toggle the keyboard closed again
     * nor overwrite typed text with the draft. Type 1 toggles the soft keyboard explicitly,
     * because the reply path starts from a dialog tap rather than a tap on the field.
     */
    private void toggleInput(int type) {
        if (!replyMode) {
            if(type == 1) {
                inputMethodManager = ((InputMethodManager) commentEdit.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE));
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            replyMode = !replyMode;
            restoreDraft();
        }
    }

    /**
     * Loads the stored draft for the current train and reply target into the field, or empties the
     * field when none exists, so text for one reply target never carries over to another.
     */
    private void restoreDraft()
    {
        String key = "Page:Social_Detail+GroupId:" + trainId +
                "+ReplyId:" + replyToId;
        String savedValue = localStore.queryString("comment", "page_key", key);
        if (savedValue != null)
            commentEdit.setText(savedValue);
        else commentEdit.setText("");
    }
    /**
     * Entry point for paging. loadingMore is set here and cleared in onMoreLoaded, so scroll
     * events that arrive while a page is in flight are ignored.
     */
    public void loadMore() {
        if (hasMore && !loadingMore) {
            loadingMore = true;
            loadComments(lastCommentId);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns commentsCount under result code 301 so the opening screen can update its
            // count; onBackPressed does the same.
            case R.id.iv_back:
                Intent intent = new Intent(TrainCommentsActivity.this, TrainCommentsActivity.class);
                intent.putExtra("commentsCount",commentsCount);
                setResult(301, intent);
                finish();
                break;
            case R.id.ll_send:
                commentText = commentEdit.getText().toString().trim();
                // Whitespace-only input is trimmed to empty and rejected with a toast.
                if (commentText.length() < 1)
                    Toast.makeText(this, getResources().getString(R.string.activity_detail_say), Toast.LENGTH_LONG).show();
                else {
                    // The bean is serialized with Gson and parsed back into a JSONObject because
                    // ApiClient takes a JSONObject body.
                    CommentTrainBean trainBean = new CommentTrainBean(commentText, trainId, replyToId, atUsers);
                    String json = new Gson().toJson(trainBean);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    postComment(jsonObject);
                    // A new list replaces atUsers, so the bean keeps the old one and later
                    // mentions don't reach a comment already sent.
                    atUsers = new ArrayList<>();
                    commentEdit.setText("");
                    // Runs before the async post finishes, so replyToId still names the reply
                    // target and the matching draft is cleared.
                    finishInput(1);
                    commentEdit.setHint(getResources().getString(R.string.activity_detail_say));
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_call:
                // Request code 5 is the mention button; request code 6 comes from typing "@" in
                // the text watcher.
                startActivityForResult(new Intent(this, RemindWhoActivity.class),5);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Insertion after a typed "@": when the character before the cursor is "@", the first name
        // goes in without its own "@". For example, with users [amy, bo] and "hi @" with the
        // cursor at 4, the field becomes "hi @amy @bo ".
        if (requestCode==6&&resultCode==3){
            List users = (List)data.getSerializableExtra("user");
            if(users == null)
                return;
            int selectionStart = commentEdit.getSelectionStart();
            String content = commentEdit.getText().toString();
            if (selectionStart>=0) {
                String send = "";
                if (selectionStart-1>=0){
                    String s = content.substring(selectionStart-1, selectionStart);
                    if (s.equals("@")) {
                        for (int i = 0; i <users.size() ; i++) {
                            if (i==0)
                                send+=users.get(i)+" ";
                            else
                                send+="@"+users.get(i)+" ";
                        }
                    }else {
                        for (int i = 0; i <users.size() ; i++) {
                            send+="@"+users.get(i)+" ";
                        }
                    }

                }else {
                    for (int i = 0; i <users.size() ; i++) {
                        send+="@"+users.get(i)+" ";
                    }
                }
                // Inserting into the Editable fires the text watcher, which restyles the mentions.
                commentEdit.getText().insert(selectionStart,send);
                atUsers.addAll(users);
                removeDuplicates(atUsers);
            }
        }
        // From the mention button: every name gets an "@" prefix and a trailing space, and the
        // result is inserted at the cursor.
        if (requestCode==5&&resultCode==3){
            final List users = (List)data.getSerializableExtra("user");
            if(users == null)
                return;
            String content = "";
            for (int i = 0; i <users.size() ; i++) {
                content+="@"+users.get(i)+" ";
            }
            int selectionStart = commentEdit.getSelectionStart();
            if (selectionStart>=0){
                commentEdit.getText().insert(selectionStart,content);
                atUsers.addAll(users);
                removeDuplicates(atUsers);
            }
        }
    }
    /**
     * Removes later duplicates in place and keeps each first occurrence. j runs downward so
     * removals never shift indexes still to be checked. For example, [a,b,a,c,b] becomes [a,b,c,b]
     * after i=0 and [a,b,c] after i=1.
     */
    public List removeDuplicates(List list) {
        // 遍历list，n(n-1)/2次
        for(int i = 0; i < list.size()-1; i++) {
            // 从list.size()-1开始逆向移除重复元素
            for(int j = list.size()-1; j>i; j--) {
                // 如果有重复，则移除j下标的元素
                if(list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(TrainCommentsActivity.this, TrainCommentsActivity.class);
        intent.putExtra("commentsCount",commentsCount);
        setResult(301, intent);
        super.onBackPressed();
    }

//    trigger refresh action
    private class SpringRefreshListener implements SpringView.SpringListener{

        /**
         * Handles the pull-to-refresh gesture; only onRefresh has behavior.
         */
        public SpringRefreshListener() {
        }

        @Override
        public void onRefresh() {
            // Reset so paging can resume; onCommentsLoaded sets the real value once the first page
            // returns. The refresh header closes after 300 ms whether or not the response has
            // arrived.
            hasMore = true;
            loadComments(0);
            springView.finishRefreshDelayed(300);
        }

        @Override
        public void onLoadMore() {

        }
    }

    private class CommentTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Uses the dark send icon when the field has any text and the default icon when it is
         * empty.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                sendView.setImageResource(R.mipmap.send_black);
            } else {
                sendView.setImageResource(R.mipmap.bt_comments_send);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit that leaves "@" as the last character opens the picker, whose result
            // arrives as request code 6.
            if (s.toString().endsWith("@")) {
                Intent intent = new Intent(TrainCommentsActivity.this, RemindWhoActivity.class);
                startActivityForResult(intent,6);
            }



            int selectionStart = commentEdit.getSelectionStart();
            // The listener is detached while setText runs; otherwise setText would call
            // afterTextChanged again and loop forever. The caret position is saved first and put
            // back afterwards, because setText moves it.
            commentEdit.removeTextChangedListener(textWatcher);
            SpannableString content = mentionHelper.toSpannable(getApplicationContext(),
                    s.toString(), commentEdit, new SimpleCallback() {
                        @Override
                        public void onCallback() {
                        }
                    });
                    commentEdit.setText(content);
                    commentEdit.addTextChangedListener(textWatcher);
            commentEdit.setSelection(selectionStart);
        }
    }
}
