/*
 * Shows the comments on one action, whose id comes from the launching intent, and lets the user
 * post, reply to, translate, delete or report them. Each network call goes through an ApiClient
 * callback that returns early unless status is 0. On success the callback changes the shared
 * comments list and notifies the adapter, so initList must create both before the first
 * loadComments call. Unsent input is kept in LocalDataStore under a key built from the action id
 * and the current replyId. The draft is saved or deleted when the input closes and reloaded when
 * it opens. Mention picks arrive through onActivityResult, are inserted at the cursor, and are
 * collected without duplicates for the next post.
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
import com.galvoto.lightning.activity.RemindWhoActivity;
import com.galvoto.lightning.adapter.comment.CommentAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.callback.SimpleCallback;
import com.galvoto.lightning.model.TranslateBean;
import com.galvoto.lightning.model.train.ActionCommentsBean;
import com.galvoto.lightning.model.train.CommentActionBean;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.MentionSpanHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the back, mention and send views itself, and handles taps on comment rows
 * through onItemClick.
 */
public class ActionCommentsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView sendButton;
    /**
     * True while the input counts as open. toggleReplyInput sets it and closeCommentInput clears
     * it, and drafts are saved or deleted only when it was set.
     */
    private boolean replyMode;
    private LinearLayout sendLayout;
    private EditText commentInput;
    /**
     * Id of the comment being replied to, or 0 for a top-level comment. It is part of the draft
     * key and of the posted bean, and goes back to 0 after a successful post.
     */
    private int replyId;
    private int actionId;
    /**
     * Names picked for mention in the current input. They are sent with the next comment, after
     * which a new empty list takes their place.
     */
    private List<String> mentionedUsers = new ArrayList<>();
    private CommentTextWatcher textWatcher;
    private ImageView backButton;
    private ImageView callButton;
    private InputMethodManager inputMethodManager;
    private View decorView;
    /**
     * Whether another page may exist. A full page of 10 sets it and a shorter page clears it.
     */
    private boolean hasMore;
    /**
     * Id of the last comment loaded, passed as the paging cursor for the next request.
     */
    private int lastCommentId;
    private List<ActionCommentsBean> loadedComments;
    /**
     * Backing list of the adapter. It is changed in place so that notifyDataSetChanged shows every
     * edit.
     */
    private List<ActionCommentsBean> comments;
    private CommentAdapter adapter;
    private ListView listView;
    private AlertDialog optionsDialog;
    /**
     * Index of the last row on screen, updated on each scroll event and compared with the
     * adapter's last index to detect the bottom.
     */
    private int visibleLastPosition;
    /**
     * Id of the comment whose menu was opened last, sent as ReplyId by the delete request.
     */
    private int selectedCommentId;
    /**
     * Row position to remove once the server confirms a delete.
     */
    private int deleteIndex;
    private SpringView springView;
    /**
     * Row position whose translation is being fetched, so the async callback knows which comment
     * to update.
     */
    private int translateIndex;
    private MentionSpanHelper mentionSpanner;
    private TextView countView;
    private LocalDataStore localStore;
    private String draftText;
    /**
     * Latest total from the server, shown in countView and returned to the caller on leaving.
     */
    private int commentsCount;
    private AlertDialog reportDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_comments);
        // The action id is read first because every request below uses it.
        loadActionId();
        initViews();
        initList();
        // Cursor 0 requests the first page and replaces whatever the list holds.
        loadComments(0);
        loadCommentCount(this.actionId);
    }

    private void loadActionId() {
        // With no "ActionId" extra the id is 0, and every request then uses 0.
        this.actionId = getIntent().getIntExtra("ActionId", 0);
    }

    private void initViews() {
        this.localStore = new LocalDataStore(this, "");
        this.mentionSpanner = new MentionSpanHelper(this);
        // The decor view's window token is used later to hide the keyboard.
        this.decorView = getWindow().peekDecorView();
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.springView = findViewById(R.id.sv_action_comments);
        this.springView.setHeader(new SpringHeader(this));
        // Pull-down refresh reloads the first page through SpringRefreshListener.
        this.springView.setListener(new SpringRefreshListener());
        this.sendButton = findViewById(R.id.iv_send);
        this.backButton = findViewById(R.id.iv_back);
        this.callButton = findViewById(R.id.iv_call);
        this.countView = findViewById(R.id.tv_count);
        this.sendLayout = findViewById(R.id.ll_send);
        this.listView = findViewById(R.id.lv_detaillistview);
        this.commentInput = findViewById(R.id.et_content);
        this.textWatcher = new CommentTextWatcher();
        // The watcher swaps the send icon and restyles mentions on every edit.
        this.commentInput.addTextChangedListener(this.textWatcher);
        this.backButton.setOnClickListener(this);
        this.sendLayout.setOnClickListener(this);
        this.callButton.setOnClickListener(this);
        this.commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentInput.setFocusable(true);
                // Status 0 leaves the keyboard alone because the tap already shows it. If the
                // input was closed, this opens it and loads the draft for the current replyId.
                toggleReplyInput(0);
            }
        });
    }

    private void initList() {
        this.comments = new ArrayList<ActionCommentsBean>();
        this.adapter = new CommentAdapter(this, this.comments);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when scrolling stops with the last row visible. For example,
                // with 10 rows and rows 6 to 9 on screen, visibleLastPosition is 9, which equals
                // count - 1.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        ActionCommentsActivity.this.visibleLastPosition == ActionCommentsActivity.this.adapter.getCount() - 1) {
                    ActionCommentsActivity.this.loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ActionCommentsActivity.this.visibleLastPosition = firstVisibleItem + visibleItemCount - 1;
            }
        });
        this.listView.setOnItemClickListener(this);
        this.listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any drag over the list closes the input with status 0, which hides the keyboard
                // and keeps the text as a draft.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ActionCommentsActivity.this.closeCommentInput(0);
                }
                // Returning false leaves the event to the list, so scrolling and row taps still
                // work.
                return false;
            }
        });
    }

    /**
     * Fetches one page of comments after the given cursor id. Cursor 0 replaces the list and any
     * other id appends to it, and a page of fewer than 10 marks the end.
     */
    private void loadComments(int lastCommentId) {
        if (lastCommentId == 0) {
            ApiClient.getInstance().getActionComments(true, lastCommentId, this.actionId,
                    (result, status, message, code) -> {
                        // A failed request or null result leaves the list and the paging state as
                        // they were.
                        if (status != 0 || result == null) {
                            return;
                        }
                        this.loadedComments = (List<ActionCommentsBean>) result.getResult();
                        this.hasMore = false;
                        if (this.loadedComments != null) {
                            int loadSize = this.loadedComments.size();
                            // For example, a first page of 7 comments sets hasMore false and the
                            // cursor to the 7th id. A page of 10 sets hasMore true, so reaching
                            // the bottom asks for more.
                            if (loadSize < 10) {
                                this.hasMore = false;
                                if (loadSize > 0) {
                                    this.lastCommentId = this.loadedComments.get(loadSize - 1).getId();
                                }
                            } else {
                                this.hasMore = true;
                                this.lastCommentId = this.loadedComments.get(loadSize - 1).getId();
                            }
                            // The old rows are replaced only when a page list came back. A null
                            // list keeps the old rows but has already cleared hasMore.
                            this.comments.clear();
                            this.comments.addAll(this.loadedComments);
                            this.adapter.notifyDataSetChanged();
                        }
                    });
        } else {
            ApiClient.getInstance().getActionComments(true, lastCommentId, this.actionId,
                    (result, status, message, code) -> {
                        if (status != 0 || result == null) {
                            return;
                        }
                        this.loadedComments = (List<ActionCommentsBean>) result.getResult();
                        // A null page is treated as an empty one.
                        int loadSize = this.loadedComments == null ? 0 : this.loadedComments.size();
                        // This branch never sets hasMore to true; it keeps the value it already
                        // had.
                        if (loadSize < 10) {
                            this.hasMore = false;
                        }
                        // An empty page ends paging without touching the cursor or the list.
                        if (loadSize == 0) {
                            return;
                        }
                        this.lastCommentId = this.loadedComments.get(loadSize - 1).getId();
                        this.comments.addAll(this.loadedComments);
                        this.adapter.notifyDataSetChanged();
                    });
        }
    }

    /**
     * Always hides the keyboard. If the input was open, it closes it and either saves the text as
     * a draft (status 0) or deletes the stored draft (any other status, which the send path uses).
     */
    private void closeCommentInput(int status) {
        this.inputMethodManager.hideSoftInputFromWindow(this.decorView.getWindowToken(), 0);
        if (this.replyMode) {
            this.replyMode = !this.replyMode;
            if (status == 0) {
                saveDraft();
            } else {
                clearDraft();
            }
        }
    }

    // Keeps the unsent text as a draft keyed by action and reply target.
    private void saveDraft() {
        ContentValues values = new ContentValues();
        // For action 42 replying to comment 7 the key is Page:Social_Detail+ActionId:42+ReplyId:7,
        // so each reply target keeps its own draft.
        values.put("page_key", "Page:Social_Detail+ActionId:" + this.actionId + "+ReplyId:" + this.replyId);
        values.put("comment", this.commentInput.getText().toString().trim());
        this.localStore.insert(values);
        // Keeps the same trimmed text in memory that was just stored.
        this.draftText = this.commentInput.getText().toString().trim();
    }

    private void clearDraft() {
        // Uses the same key format as saveDraft and loadDraft, so all three must change together.
        String pageKey = "Page:Social_Detail+ActionId:" + this.actionId + "+ReplyId:" + this.replyId;
        String draft = this.localStore.queryString("comment", "page_key", pageKey);
        // The delete runs only when a draft row exists for this key.
        if (draft != null) {
            this.localStore.delete("page_key", pageKey);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row tap opens the action menu for that position.
        showCommentMenu(position);
    }

    /**
     * Opens a three-entry menu for the tapped comment. The middle entry is translate or original,
     * depending on whether the row holds a translation. The last is delete or report, depending on
     * whether the author matches the stored profile id. Each click handler then compares the
     * tapped label with string resources to decide what to do.
     */
    public void showCommentMenu(int position) {
        LinearLayout menuLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.content, null);
        this.optionsDialog = new AlertDialog.Builder(this).create();
        this.optionsDialog.show();
        // The custom layout is set on the window after show(), so the dialog's own layout, built
        // when first shown, does not replace it.
        this.optionsDialog.getWindow().setContentView(menuLayout);
        TextView menuItem1 = menuLayout.findViewById(R.id.tv_index_one);
        TextView menuItem2 = menuLayout.findViewById(R.id.tv_index_two);
        TextView menuItem3 = menuLayout.findViewById(R.id.tv_index_three);
        int[] menuIds = new int[]{R.id.tv_index_one, R.id.tv_index_two, R.id.tv_index_three};
        String[] menuTexts;
        String translated = this.comments.get(position).getTranslateComment();
        // The string "null" marks a comment with no translation, so both a Java null and "null"
        // lead to the translate entry.
        if (translated != null && !this.comments.get(position).getTranslateComment().equals("null")) {
            menuTexts = new String[]{getResources().getString(R.string.reply), getResources().getString(R.string.original), getResources().getString(R.string.deleted)};
        } else {
            menuTexts = new String[]{getResources().getString(R.string.reply), getResources().getString(R.string.translate), getResources().getString(R.string.deleted)};
        }
        TextView[] menuViews = new TextView[]{menuItem1, menuItem2, menuItem3};
        int profileId = this.comments.get(position).getProfileId();
        // Stored here for the delete request, which reads it later.
        this.selectedCommentId = this.comments.get(position).getId();
        // parseInt throws NumberFormatException if the stored profile id is not a number.
        int currentProfileId = Integer.parseInt(new LocalDataStore(this, "").getProfileId(""));
        // Comments by other users can be reported instead of deleted.
        if (currentProfileId != profileId) {
            menuTexts[2] = getResources().getString(R.string.report);
        }
        // The index and labels are copied into final locals so each anonymous listener keeps its
        // own entry.
        for (int i = 0; i < 3; i++) {
            menuViews[i].setText(menuTexts[i]);
            final int index = i;
            final String[] texts = menuTexts;
            menuLayout.findViewById(menuIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (index) {
                        case 0:
                            // Replying targets the tapped comment and puts its author's nickname
                            // in the hint. toggleReplyInput(1) then opens the keyboard if the
                            // input was closed, and loadDraft brings in the draft stored for this
                            // reply target.
                            ActionCommentsActivity.this.replyId = ActionCommentsActivity.this.comments.get(position).getId();
                            ActionCommentsActivity.this.commentInput.setHint(getResources().getString(R.string.reply) + ":" +
                                    ActionCommentsActivity.this.comments.get(position).getNickName());
                            ActionCommentsActivity.this.toggleReplyInput(1);
                            ActionCommentsActivity.this.loadDraft();
                            break;
                        case 1:
                            // Entry 1 acts on its label. Translate and original each dismiss the
                            // menu and return early.
                            if (texts[1].equals(getResources().getString(R.string.translate))) {
                                ActionCommentsActivity.this.optionsDialog.dismiss();
                                String language = Locale.getDefault().getLanguage();
                                String code = "";
                                if (!language.contains("")) {
                                    Locale.getDefault().getLanguage().contains("");
                                    code = "";
                                }
                                try {
                                    // The row position is stored before the request so the
                                    // callback can write the result back to it.
                                    ActionCommentsActivity.this.translateIndex = position;
                                    JSONObject translateJson = new JSONObject();
                                    translateJson.put("TargetId", ActionCommentsActivity.this.comments.get(ActionCommentsActivity.this.translateIndex).getId());
                                    translateJson.put("LanguageCode", code);
                                    ActionCommentsActivity.this.translateComment(translateJson);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            } else if (texts[1].equals(getResources().getString(R.string.original))) {
                                ActionCommentsActivity.this.optionsDialog.dismiss();
                                // Showing the original writes the "null" marker into both
                                // translation fields, so the next menu offers translate again.
                                ActionCommentsActivity.this.comments.get(position).setTranslateComment("null");
                                ActionCommentsActivity.this.comments.get(position).setTranslateReplyComment("null");
                                ActionCommentsActivity.this.adapter.notifyDataSetChanged();
                                return;
                            }
                            break;
                        case 2:
                            int commentId = ActionCommentsActivity.this.comments.get(position).getId();
                            // Reporting opens a second dialog with five entries. Entries 0 to 3
                            // send their index as the report Type, with the action id as ContentId
                            // and this comment's id as ReplyId.
                            if (texts[2].equals(getResources().getString(R.string.report))) {
                                LinearLayout reportLayout = (LinearLayout) LayoutInflater.from(ActionCommentsActivity.this).inflate(R.layout.builder, null);
                                int[] reportIds = new int[]{R.id.tv_index_one, R.id.tv_index_two, R.id.tv_index_three, R.id.tv_index_four, R.id.tv_index_five};
                                for (int j = 0; j < 5; j++) {
                                    final int reportIndex = j;
                                    reportLayout.findViewById(reportIds[j]).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The last entry cancels the report.
                                            if (reportIndex == reportIds.length - 1) {
                                                ActionCommentsActivity.this.reportDialog.dismiss();
                                            } else {
                                                JSONObject reportJson = new JSONObject();
                                                try {
                                                    reportJson.put("Type", reportIndex);
                                                    reportJson.put("ContentId", ActionCommentsActivity.this.actionId);
                                                    reportJson.put("ContentType", 1);
                                                    reportJson.put("ReplyId", commentId);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                ActionCommentsActivity.this.reportComment(reportJson);
                                                ActionCommentsActivity.this.reportDialog.dismiss();
                                            }
                                        }
                                    });
                                }
                                // Each report listener reads this field when clicked, which always
                                // happens after this assignment.
                                ActionCommentsActivity.this.reportDialog = new AlertDialog.Builder(ActionCommentsActivity.this).create();
                                ActionCommentsActivity.this.reportDialog.show();
                                ActionCommentsActivity.this.reportDialog.getWindow().setContentView(reportLayout);
                            } else if (texts[2].equals(getResources().getString(R.string.deleted))) {
                                JSONObject deleteJson = new JSONObject();
                                try {
                                    // Deleting uses selectedCommentId, which is the same row's id,
                                    // set when this menu opened.
                                    deleteJson.put("ReplyId", ActionCommentsActivity.this.selectedCommentId);
                                    deleteJson.put("ActionId", ActionCommentsActivity.this.actionId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The row leaves the list only after the server confirms, using
                                // this stored position.
                                ActionCommentsActivity.this.deleteIndex = position;
                                ActionCommentsActivity.this.deleteComment(deleteJson);
                            }
                            break;
                    }
                    // Reply, delete, report and an unmatched middle entry reach this line.
                    // Translate and original have already closed the menu and returned.
                    ActionCommentsActivity.this.optionsDialog.dismiss();
                }
            });
        }
    }

    private void loadCommentCount(int actionId) {
        // Fetches the total for the action and shows it followed by the count label.
        ApiClient.getInstance().getActionCommentCount(false, actionId,
                (result, status, message, code) -> {
                    if (status != 0) {
                        return;
                    }
                    // The result is cast to Integer and unboxed, so a null or non-Integer result
                    // throws here.
                    this.commentsCount = (int) result.getResult();
                    this.countView.setText(this.commentsCount + getResources().getString(R.string.tv_article_number));
                });
    }

    /**
     * Posts a new comment or reply and refreshes the screen once the server accepts it.
     */
    private void submitComment(JSONObject commentJson) {
        ApiClient.getInstance().addActionComment(true, commentJson,
                (result, status, message, code) -> {
                    if (status != 0) {
                        return;
                    }
                    // After a successful post replyId goes back to 0, so the next post is
                    // top-level. Page one and the count are then reloaded so the new comment
                    // appears.
                    this.replyId = 0;
                    this.loadComments(0);
                    this.loadCommentCount(this.actionId);
                });
    }

    private void deleteComment(JSONObject deleteJson) {
        ApiClient.getInstance().deleteActionComment(true, deleteJson,
                (result, status, message, code) -> {
                    if (status != 0) {
                        return;
                    }
                    // Removes the row saved in deleteIndex and refreshes the count. A failed
                    // delete leaves the list unchanged.
                    this.comments.remove(this.deleteIndex);
                    this.adapter.notifyDataSetChanged();
                    this.loadCommentCount(this.actionId);
                });
    }

    /**
     * Writes a returned translation onto the row saved in translateIndex.
     */
    private void translateComment(JSONObject translateJson) {
        ApiClient.getInstance().translateActionComment(true, translateJson,
                (result, status, message, code) -> {
                    if (status != 0) {
                        return;
                    }
                    TranslateBean translateBean = (TranslateBean) result.getResult();
                    // Nothing changes when the comment text comes back null.
                    if (translateBean.getComment() != null) {
                        this.comments.get(this.translateIndex).setTranslateComment(translateBean.getComment());
                        // A reply translation is stored only when it is non-empty, so an empty
                        // value keeps any earlier one.
                        if (translateBean.getReplyComment() != null && !translateBean.getReplyComment().isEmpty()) {
                            this.comments.get(this.translateIndex).setTranslateReplyComment(translateBean.getReplyComment());
                        }
                        this.adapter.notifyDataSetChanged();
                    }
                });
    }

    private void reportComment(JSONObject reportJson) {
        // Shows a success toast only when the report is accepted; failures stay silent.
        ApiClient.getInstance().report(true, reportJson,
                (result, status, message, code) -> {
                    if (status != 0) {
                        return;
                    }
                    Toast.makeText(this, getResources().getString(R.string.report_success), Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Acts only when the input is closed. Status 1, used when replying from the menu, toggles the
     * soft keyboard. The input is then marked open and the draft for the current replyId is
     * loaded.
     */
    private void toggleReplyInput(int status) {
        if (!this.replyMode) {
            if (status == 1) {
                // The manager is fetched again from the input's own context before toggling.
                this.inputMethodManager = (InputMethodManager) this.commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                this.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            this.replyMode = !this.replyMode;
            loadDraft();
        }
    }

    /**
     * Fills the input with the stored draft for the current action and reply target, or empties
     * it. Either way setText also runs the text watcher.
     */
    private void loadDraft() {
        String pageKey = "Page:Social_Detail+ActionId:" + this.actionId + "+ReplyId:" + this.replyId;
        String draft = this.localStore.queryString("comment", "page_key", pageKey);
        if (draft != null) {
            this.commentInput.setText(draft);
        } else {
            this.commentInput.setText("");
        }
    }

    /**
     * Called by the scroll listener. The next page is requested only while hasMore is set.
     */
    public void loadMore() {
        if (this.hasMore) {
            loadComments(this.lastCommentId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The mention button opens the user picker with request code 5.
            case R.id.iv_call:
                Intent callIntent = new Intent(this, RemindWhoActivity.class);
                startActivityForResult(callIntent, 5);
                break;
            case R.id.iv_back:
                // Back returns the current count in the "commentsCount" extra with result code
                // 301, the same result onBackPressed sets.
                Intent backIntent = new Intent(this, ActionCommentsActivity.class);
                backIntent.putExtra("commentsCount", this.commentsCount);
                this.setResult(301, backIntent);
                finish();
                break;
            case R.id.ll_send:
                this.draftText = this.commentInput.getText().toString().trim();
                // Input that is empty after trimming, such as only spaces, shows a prompt and is
                // not sent.
                if (this.draftText.length() < 1) {
                    Toast.makeText(this, getResources().getString(R.string.activity_detail_say), Toast.LENGTH_LONG).show();
                } else {
                    // The bean is turned into JSON by Gson and parsed again into a JSONObject for
                    // the API. If parsing fails, submitComment receives null.
                    CommentActionBean commentBean = new CommentActionBean(this.draftText, this.actionId, this.replyId, this.mentionedUsers);
                    Gson gson = new Gson();
                    String json = gson.toJson(commentBean);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    submitComment(jsonObject);
                    this.mentionedUsers = new ArrayList<>();
                    this.commentInput.setText("");
                    // Status 1 deletes the stored draft for the current replyId. replyId is still
                    // set here because only the success callback resets it.
                    closeCommentInput(1);
                    this.commentInput.setHint(getResources().getString(R.string.activity_detail_say));
                    this.adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the two picker results. Request 6 comes from typing "@" and request 5 from the
        // mention button, and both need result code 3 and a "user" list.
        List<String> selectedUsers;
        String mentions = "";
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6 && resultCode == 3) {
            selectedUsers = (List<String>) data.getSerializableExtra("user");
            if (selectedUsers == null) {
                return;
            }
            int cursorPos = this.commentInput.getSelectionStart();
            String content = this.commentInput.getText().toString();
            // getSelectionStart gives -1 when the input has no cursor, and then nothing is
            // inserted.
            if (cursorPos >= 0) {
                if (cursorPos - 1 >= 0) {
                    String atSymbol = content.substring(cursorPos - 1, cursorPos);
                    // An "@" typed just before the cursor already prefixes the first name.
                    if (atSymbol.equals("@")) {
                        for (int i = 0; i < selectedUsers.size(); i++) {
                            if (i == 0) {
                                // For example, text "hi @" with the cursor at 4 and users [ann,
                                // bob] gets "ann @bob " inserted, which gives "hi @ann @bob ".
                                mentions = mentions + selectedUsers.get(i) + " ";
                            } else {
                                mentions = mentions + "@" + selectedUsers.get(i) + " ";
                            }
                        }
                    } else {
                        for (int i = 0; i < selectedUsers.size(); i++) {
                            mentions = mentions + "@" + selectedUsers.get(i) + " ";
                        }
                    }
                } else {
                    // With the cursor at position 0 there is no character before it, so every name
                    // gets its own "@".
                    for (int i = 0; i < selectedUsers.size(); i++) {
                        mentions = mentions + "@" + selectedUsers.get(i) + " ";
                    }
                }
                this.commentInput.getText().insert(cursorPos, mentions);
                // Picked names are added to mentionedUsers and duplicates are dropped, so a user
                // picked twice is sent once even if the text shows them twice.
                this.mentionedUsers.addAll(selectedUsers);
                removeDuplicates(this.mentionedUsers);
            }
        }
        if (requestCode == 5 && resultCode == 3) {
            selectedUsers = (List<String>) data.getSerializableExtra("user");
            if (selectedUsers == null) {
                return;
            }
            // Picks from the mention button always put "@" before every name, whatever sits before
            // the cursor.
            for (int i = 0; i < selectedUsers.size(); i++) {
                mentions = mentions + "@" + selectedUsers.get(i) + " ";
            }
            int cursorPos = this.commentInput.getSelectionStart();
            if (cursorPos >= 0) {
                this.commentInput.getText().insert(cursorPos, mentions);
                this.mentionedUsers.addAll(selectedUsers);
                removeDuplicates(this.mentionedUsers);
            }
        }
    }

    /**
     * Removes later copies in place, keeping each first occurrence in order, and returns the same
     * list. j runs from the end so a removal never shifts an index still to be checked. For
     * example, [a, b, a, c, b] becomes [a, b, c].
     */
    public List removeDuplicates(List list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() finishes the activity.
        Intent backIntent = new Intent(this, ActionCommentsActivity.class);
        backIntent.putExtra("commentsCount", this.commentsCount);
        setResult(301, backIntent);
        super.onBackPressed();
    }

    /**
     * Pull-to-refresh sets hasMore and reloads page one. The header is asked to close after 300 ms
     * without waiting for the request.
     */
    private class SpringRefreshListener implements SpringView.SpringListener {
        @Override
        public void onRefresh() {
            ActionCommentsActivity.this.hasMore = true;
            ActionCommentsActivity.this.loadComments(0);
            ActionCommentsActivity.this.springView.finishRefreshDelayed(300);
        }

        @Override
        public void onLoadMore() {
        }
    }

    /**
     * Runs on every edit of the comment input, including edits made by setText in this class.
     */
    private class CommentTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The send icon shows whether there is any text to send.
            if (s.length() > 0) {
                ActionCommentsActivity.this.sendButton.setImageResource(R.mipmap.send_black);
            } else {
                ActionCommentsActivity.this.sendButton.setImageResource(R.mipmap.bt_comments_send);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text ending in "@" opens the picker with request code 6. onActivityResult then
            // checks the character before the cursor to avoid a double "@".
            if (s.toString().endsWith("@")) {
                Intent mentionIntent = new Intent(ActionCommentsActivity.this, RemindWhoActivity.class);
                ActionCommentsActivity.this.startActivityForResult(mentionIntent, 6);
            }
            // setText moves the cursor, so its position is saved here and restored once the
            // watcher is attached again.
            int selectionStart = ActionCommentsActivity.this.commentInput.getSelectionStart();
            // Detach the watcher while the styled text is set to avoid re-entering this callback.
            ActionCommentsActivity.this.commentInput.removeTextChangedListener(ActionCommentsActivity.this.textWatcher);
            // The helper turns the plain text into a styled mention string for the input. The
            // callback passed to it is empty.
            SpannableString spannable = ActionCommentsActivity.this.mentionSpanner.toSpannable(ActionCommentsActivity.this.getApplicationContext(), s.toString(), ActionCommentsActivity.this.commentInput, new SimpleCallback() {
                @Override
                public void onCallback() {
                }
            });
            ActionCommentsActivity.this.commentInput.setText(spannable);
            ActionCommentsActivity.this.commentInput.addTextChangedListener(ActionCommentsActivity.this.textWatcher);
            ActionCommentsActivity.this.commentInput.setSelection(selectionStart);
        }
    }
}
