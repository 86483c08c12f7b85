/*
 * Shows the replies to one piece of content, identified by the "contentId" intent extra, and lets
 * the user post a reply, reply to a chosen reply, translate it, report it or delete it. Unfinished
 * input is kept as drafts in a local store. Replies arrive from ApiClient in pages:
 * loadComments(0) fetches the first page and replaces the list, while a nonzero id fetches the
 * page after that id and appends it. Both load callbacks update the count label and post a
 * ReplyDataBean event with the new total. The shared fields replyId, inputShown, hasMore and
 * lastReplyId tie these paths together: replyId chooses both the reply target and the draft key,
 * and hasMore with lastReplyId drive paging when the list is scrolled to its end. Names picked in
 * RemindWhoActivity are inserted into the text and collected in atUsers for the next post, and the
 * total is handed back with result code 301 when the screen is left.
 */
package com.galvoto.lightning.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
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
import com.galvoto.lightning.adapter.comment.CommentAdapter2;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ReplyDataBean;
import com.galvoto.lightning.callback.SimpleCallback;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.CommentBean;
import com.galvoto.lightning.model.ReplyBean;
import com.galvoto.lightning.model.ReplyDelDetailBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TranslateBean;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.MentionSpanHelper;
import com.galvoto.lightning.utils.event.EventPoster;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreCommentsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * List index of the reply whose delete request is pending. The delete callback removes this
     * index, so it must be set before deleteComment is called.
     */
    private int deletePosition;
    /**
     * Read from the intent and 0 when the extra is absent. It goes into every load, report, draft
     * key and ReplyDataBean event.
     */
    private int contentId;
    /**
     * Starts at 0 and is set back to 0 after a successful post. It is part of the draft key, so
     * each reply target keeps its own draft.
     */
    private int replyId;//表示回复评论的id
    /**
     * List index whose translation was last requested. The translate callback writes the result
     * into whatever index this holds when the answer arrives.
     */
    private int translatePosition;
    private int selectedCommentId;//选中的评论的id
    /**
     * True when the last page held 10 or more items, so another page may follow. A shorter page or
     * a first load with a short page sets it false, and a pull-to-refresh sets it true again.
     */
    private boolean  hasMore;
    /**
     * Last trimmed input text, written when a draft is saved and when Send is pressed.
     */
    private String commentText;
    private ImageView backButton;
    private TextView countView;
    private ImageView sendButton;
    private ListView listView;
    private ImageView callButton;
    /**
     * Backing list of the adapter. Loads clear it or append to it in place, so the adapter always
     * sees the same instance.
     */
    private List<ReplyBean.ReplyItemBean> replies;
    private CommentAdapter2 commentAdapter;
    /**
     * Names chosen in the mention picker. Duplicates are removed after each addition, and a fresh
     * list is assigned after each send.
     */
    private List<String> atUsers = new ArrayList<>();
    private EditText editText;
    /**
     * Kept in a field so afterTextChanged can detach and reattach this same instance around its
     * own setText call.
     */
    private CommentTextWatcher textWatcher;
    private MentionSpanHelper spanHelper;
    private LinearLayout sendLayout;
    /**
     * Total reported by the server on the last load or delete. It is shown in countView and
     * returned to the caller on exit.
     */
    private int commentsCount;
    private SpringView springView;
    /**
     * The page most recently received. This is a separate list from replies, which accumulates the
     * pages.
     */
    private List<ReplyBean.ReplyItemBean> replyItems;
    /**
     * Whether the input is treated as open. toggleInput sets it and hideKeyboardAndSaveDraft
     * clears it. Draft saving or deleting only happens while it is true, so each open is handled
     * once.
     */
    private boolean inputShown;
    private View decorView;
    private InputMethodManager inputMethodManager;
    /**
     * Draft store with rows keyed by the page_key column and holding the text in the comment
     * column.
     */
    private LocalDataStore commentDatabase;
    /**
     * Adapter index of the last row on screen, refreshed on every scroll callback.
     */
    private int lastVisiblePosition;
    /**
     * Id of the last reply in the most recent non-empty page, passed as the cursor for the next
     * page.
     */
    private int lastReplyId;
    /**
     * Dialog listing report reasons. Its item listeners dismiss it through this field.
     */
    private AlertDialog reportDialog;
    /**
     * Reply/translate/delete menu for a tapped row. Each menu item's listener dismisses it through
     * this field.
     */
    private AlertDialog optionsDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_comments);
        // readIntent must run first so contentId is set before loadComments(0) uses it. initViews
        // must run before initList because listView is looked up there.
        readIntent();
        initViews();
        initList();
        loadComments(0);
    }

    /**
     * 从activity中读取相关数据
     */
    private void readIntent() {
        Intent intent = getIntent();
        contentId = intent.getIntExtra("contentId", 0);
    }

    private void initViews() {
        commentDatabase = new LocalDataStore(this,"");
        spanHelper = new MentionSpanHelper(this);
        // The decor view supplies the window token that hideSoftInputFromWindow needs later.
        decorView = getWindow().peekDecorView();
        inputMethodManager = (InputMethodManager) MoreCommentsActivity.this.getSystemService(INPUT_METHOD_SERVICE);
        springView = findViewById(R.id.sv_action_comments);
        springView.setHeader(new SpringHeader(this));
        // Pull-to-refresh reloads the first page through RefreshListener.
        springView.setListener(new RefreshListener());
        sendButton = findViewById(R.id.iv_send);
        backButton = findViewById(R.id.iv_back);
        callButton = findViewById(R.id.iv_call);
        countView = findViewById(R.id.tv_count);
        sendLayout = findViewById(R.id.ll_send);
        listView = findViewById(R.id.lv_detaillistview);
        editText = findViewById(R.id.et_content);
        textWatcher = new CommentTextWatcher();
        editText.addTextChangedListener(textWatcher);
        backButton.setOnClickListener(this);
        sendLayout.setOnClickListener(this);
        callButton.setOnClickListener(this);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input uses COMMENT_MODE, which marks the input as shown and restores
                // the draft for the current replyId without forcing the keyboard, since the tap
                // itself focuses the field.
                editText.setFocusable(true);
                toggleInput(COMMENT_MODE);
            }
        });
    }

    /**
     * 初始化评论列表
     */
    private void initList() {
        replies = new ArrayList<>();
        commentAdapter = new CommentAdapter2(this, replies);
        listView.setAdapter(commentAdapter);
        // Paging is driven by scrolling. onScroll records the last visible index, and when
        // scrolling stops with the last adapter row on screen, loadMore asks for the next page.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisiblePosition == commentAdapter.getCount() -1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, firstVisibleItem 5 with 5 rows visible gives index 9. With 10
                // items, getCount()-1 is also 9, so the next idle state triggers loadMore.
                lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
            }
        });
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any drag on the list hides the keyboard and saves the draft in COMMENT_MODE.
                // Returning false leaves the event to the list so it still scrolls.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    hideKeyboardAndSaveDraft(COMMENT_MODE);
                }
                return false;
            }
        });
    }

    /**
     * 获取评论数据
     * @param fromId
     */
    private void loadComments(int fromId) {
        // 0 asks for the first page. Any other value is the id of the last loaded reply, sent as a
        // string cursor for the following page.
        if (fromId == 0) {
            ApiClient.getInstance().getReplies(true, contentId, new ApiClient.ApiCallback() {
                @Override
                public void onComplete(ResultBean result, int code, String message, int function) {
                    onCommentsLoaded(result, code, message, function);
                }
            });
        } else {
            ApiClient.getInstance().getMoreReplies(true, "" + fromId, contentId, new ApiClient.ApiCallback() {
                @Override
                public void onComplete(ResultBean result, int code, String message, int function) {
                    onMoreCommentsLoaded(result, code, message, function);
                }
            });
        }
    }

    /**
     * 评论数据的回调
     * @param result
     * @param code
     * @param message
     * @param function
     */
    private void onCommentsLoaded(ResultBean result, int code, String message, int function) {
        // On a nonzero code or a null result nothing changes: the count, list and paging state
        // stay as they were.
        if (code != 0 || result == null) {
            return;
        }
        // The payload of this request is cast to ReplyBean, which carries both the total and the
        // page items.
        commentsCount = ((ReplyBean) result.getResult()).getTotal();
        countView.setText(commentsCount + getResources().getString(R.string.tv_article_number));
        replyItems = ((ReplyBean) result.getResult()).getReply();
        // The page size of 10 decides paging. For example, 10 items with the last id 57 give
        // hasMore true and lastReplyId 57, while 4 items give hasMore false and lastReplyId set to
        // the fourth item's id.
        hasMore = false;
        if (null != replyItems) {
            int commentNum = replyItems.size();
            if (commentNum < 10) {
                hasMore = false;
                if (commentNum > 0) {
                    lastReplyId = replyItems.get(commentNum-1).getId();
                }
            } else {
                hasMore = true;
                lastReplyId = replyItems.get(commentNum-1).getId();
            }
            // The list is replaced rather than appended, so a refresh or a post leaves only the
            // first page on screen.
            replies.clear();
            replies.addAll(replyItems);
            commentAdapter.notifyDataSetChanged();
        }
        // The event is posted even when the page list is null, so listeners still receive the new
        // total.
        EventPoster.getInstance().post(new ReplyDataBean(contentId, commentsCount));
    }

    /**
     * 加载更多评论回调
     * @param result
     * @param code
     * @param message
     * @param function
     */
    private void onMoreCommentsLoaded(ResultBean result, int code, String message, int function) {
        if (code != 0 || result == null) {
            return;
        }
        commentsCount = ((ReplyBean) result.getResult()).getTotal();
        countView.setText(commentsCount + getResources().getString(R.string.tv_article_number));
        replyItems = ((ReplyBean) result.getResult()).getReply();
        // A null page is treated as empty so the size checks below still work.
        if (null == replyItems) replyItems = new ArrayList<>();
        int moreCommentNumber = replyItems.size();
        // Only a short page changes hasMore. A full page leaves it as it was, and it is true
        // whenever loadMore got this far.
        if (moreCommentNumber < 10) {
            hasMore = false;
        }
        // An empty page keeps the previous cursor.
        if (moreCommentNumber > 0) {
            lastReplyId = replyItems.get(moreCommentNumber -1).getId();
        }
        replies.addAll(replyItems);
        commentAdapter.notifyDataSetChanged();
        EventPoster.getInstance().post(new ReplyDataBean(contentId, commentsCount));
    }

    /**
     * Mode value 0. In this mode, hideKeyboardAndSaveDraft saves the draft (any other mode deletes
     * it) and toggleInput does not force the keyboard open.
     */
    private static final int COMMENT_MODE = 0;

    /**
     * 隐藏软键盘
     * @param mode
     */
    private void hideKeyboardAndSaveDraft(int mode) {
        // The keyboard is hidden on every call. The draft work below only runs if the input was
        // marked shown, and inputShown is cleared first so a second call does nothing more.
        inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        if (inputShown) {
            inputShown = !inputShown;
            if (mode == COMMENT_MODE) {
                saveDraft();
            } else {
                deleteDraft();
            }
        }
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        ContentValues values = new ContentValues();
        // The key joins contentId and replyId. For example, contentId 12 and replyId 34 give
        // "Page:Social_Detail+ContentId:12+ReplyId:34", so every reply target has its own draft.
        values.put("page_key", "Page:Social_Detail" + "+ContentId:"+contentId + "+ReplyId:" + replyId);
        values.put("comment", editText.getText().toString().trim());
        commentDatabase.insert(values);
        // commentText is set to the same trimmed text that was just stored.
        commentText = editText.getText().toString().trim();
    }

    /**
     * 删除草稿
     */
    private void deleteDraft() {
        String pageKey = "Page:Social_Detail" + "+ContentId:"+contentId + "+ReplyId:" + replyId;
        // The lookup first checks that a draft exists, and delete is only issued when one is
        // found.
        String draft = commentDatabase.queryString("comment", "page_key", pageKey);
        if (draft != null) {
            commentDatabase.delete("page_key", pageKey);
        }
    }

    /**
     * 回复列表的条目点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showReplyMenu(position);
    }

    /**
     * 回复评论
     * @param position
     */
    public void showReplyMenu(final int position) {
        // Builds a three-entry dialog for the tapped row. The entries depend on whether the row
        // holds a translation and whether the current user wrote it.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(MoreCommentsActivity.this).inflate(R.layout.content, null);
        optionsDialog = new AlertDialog.Builder(MoreCommentsActivity.this).create();
        // The custom layout is set on the window after show(), once the dialog has installed its
        // own content, so the custom layout replaces it.
        optionsDialog.show();
        optionsDialog.getWindow().setContentView(layout);
        final TextView indexOne = layout.findViewById(R.id.tv_index_one);
        final TextView indexTwo = layout.findViewById(R.id.tv_index_two);
        final TextView indexThree = layout.findViewById(R.id.tv_index_three);
        final int[] indexIds = {R.id.tv_index_one, R.id.tv_index_two, R.id.tv_index_three};
        final String[] menuTitles;
        // The string "null" marks a row with no translation; the "original" action writes it back.
        // A real translation turns the second entry into "original" instead of "translate".
        if (replies.get(position).getTranslateComment() != null && !replies.get(position).getTranslateComment().equals("null")) {
            menuTitles = new String[]{getResources().getString(R.string.reply),
                    getResources().getString(R.string.original),
                    getResources().getString(R.string.deleted)};
        } else {
            menuTitles = new String[]{getResources().getString(R.string.reply),
                    getResources().getString(R.string.translate),
                    getResources().getString(R.string.deleted)};
        }
        TextView[] menuViews = new TextView[]{indexOne, indexTwo, indexThree};
        int userId = replies.get(position).getProfileId();
        // Recorded so the delete branch can send the id of the row this menu was opened for.
        selectedCommentId = replies.get(position).getId();
        // When the stored user id differs from the row's author, the third entry becomes report
        // instead of delete.
        if (Integer.parseInt(new LocalDataStore(this,"").getUserId("")) != userId) {
            menuTitles[2] = getResources().getString(R.string.report);
        }
        for (int i = 0; i < menuViews.length; i++) {
            final int index = i;
            menuViews[i].setText(menuTitles[index]);
            // Each listener captures both the row position and its entry index. The switch below
            // acts on the index, using the title text to tell the variants of entries 1 and 2
            // apart.
            layout.findViewById(indexIds[index]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 回复评论
                    switch (index) {
                        case 0:
                            // Replying to a row changes the target, so the hint names the author.
                            // toggleInput(1) forces the keyboard if the input was not shown, and
                            // restoreDraft then loads the draft stored for the new key even when
                            // the input was already open.
                            replyId = replies.get(position).getId();
                            editText.setHint(getResources().getString(R.string.reply) + ":" + replies.get(position).getNickName());
                            toggleInput(1);
                            restoreDraft();
                            break;
                        case 1:
                            if (menuTitles[1].equals(getResources().getString(R.string.translate))) {
                                optionsDialog.dismiss();
                                String locale = Locale.getDefault().getLanguage();
                                String language = "";
                                if (!locale.contains("")) {
                                    Locale.getDefault().getLanguage().contains("");
                                    language = "";
                                }
                                // TargetId names the reply to translate. translatePosition is
                                // stored first because the callback locates the row through it.
                                // The return skips the shared dismiss below, since the dialog was
                                // already dismissed.
                                try {
                                    translatePosition = position;
                                    JSONObject object = new JSONObject();
                                    object.put("TargetId", replies.get(translatePosition).getId());
                                    object.put("LanguageCode", language);
                                    translateComment(object);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            } else {
                                if (menuTitles[1].equals(getResources().getString(R.string.original))) {
                                    optionsDialog.dismiss();
                                    // Both translated fields are set back to the "null" marker, so
                                    // the adapter shows the original text and the next menu offers
                                    // translate again.
                                    replies.get(position).setTranslateComment("null");
                                    replies.get(position).setTranslateReplyComment("null");
                                    commentAdapter.notifyDataSetChanged();
                                    return;
                                }
                                break;
                            }
                        case 2:
                            final int spamid = replies.get(position).getId();
                            View spamview;
                            if (menuTitles[2].equals(getResources().getString(R.string.report))) {
                                // 举报评论
                                spamview = LayoutInflater.from(MoreCommentsActivity.this).inflate(R.layout.builder, null);
                                // The report layout has five rows. The last one (index 4) only
                                // closes the dialog, and indices 0 to 3 are sent as the report
                                // Type.
                                final int[] spamIndexIds = {R.id.tv_index_one, R.id.tv_index_two,
                                        R.id.tv_index_three, R.id.tv_index_four, R.id.tv_index_five
                                };
                                for (int j = 0; j < spamIndexIds.length; j++) {
                                    final int reportType = j;
                                    spamview.findViewById(spamIndexIds[j]).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (reportType == spamIndexIds.length - 1) {
                                                reportDialog.dismiss();
                                            } else {
                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                    jsonObject.put("Type", reportType);
                                                    jsonObject.put("ContentId", contentId);
                                                    jsonObject.put("ContentType", 0);
                                                    // ReplyId is the row's id captured in spamid when
                                                    // the menu item was tapped.
                                                    jsonObject.put("ReplyId", spamid);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                reportComment(jsonObject);
                                                reportDialog.dismiss();
                                            }
                                        }
                                    });
                                }
                                // The report dialog is created after the listeners are wired. The
                                // listeners read reportDialog only when clicked, by which time the
                                // field holds this dialog.
                                reportDialog = new AlertDialog.Builder(MoreCommentsActivity.this).create();
                                reportDialog.show();
                                reportDialog.getWindow().setContentView(spamview);
                                // After this break the options menu is dismissed below, while the
                                // report dialog stays open.
                                break;
                            } else if (menuTitles[2].equals(getResources().getString(R.string.deleted))) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("", selectedCommentId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // deletePosition is stored before the request because the callback
                                // removes the row by this index.
                                deletePosition = position;
                                deleteComment(jsonObject);
                                break;
                            }
                            break;
                        default:
                            break;
                    }
                    // Shared exit for reply, report and delete: the options menu closes once the
                    // chosen action has started.
                    optionsDialog.dismiss();
                }
            });
        }
    }

    /**
     *  发布评论/回复评论
     * @param json
     */
    private void sendComment(JSONObject json) {
        // A successful post clears the reply target and reloads the first page so the new reply
        // appears. On failure, replyId keeps the target.
        ApiClient.getInstance().postReply(true,
                json, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean result, int code, String message, int function) {
                        if (code != 0) {
                            return;
                        }
                        replyId = 0;
                        loadComments(0);
                    }
                });
    }

    /**
     * 删除评论
     * @param json
     */
    private void deleteComment(JSONObject json) {
        ApiClient.getInstance().deleteReply(true,
                json, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean result, int code, String message, int function) {
                        if (code != 0) {
                            return;
                        }
                        // On success the total comes from the delete response. The row at
                        // deletePosition is removed locally instead of reloading the list.
                        ReplyDelDetailBean deletedComment = (ReplyDelDetailBean) result.getResult();
                        commentsCount = deletedComment.getTotal();
                        countView.setText(commentsCount + getResources().getString(R.string.tv_article_number));
                        replies.remove(deletePosition);
                        commentAdapter.notifyDataSetChanged();
                        EventPoster.getInstance().post(new ReplyDataBean(contentId, commentsCount));
                    }
                });
    }

    /**
     * 翻译回复
     * @param jsonObject
     */
    private void translateComment(JSONObject jsonObject) {
        // The callback does nothing unless the response holds a comment translation. The quoted
        // reply's translation is stored only when it is non-empty, and the adapter is refreshed to
        // show the result.
        ApiClient.getInstance().translate(true, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean r, int code, String message, int function) {
                if (code != 0) {
                    return;
                }
                TranslateBean translateBean = (TranslateBean) r.getResult();
                if (translateBean.getComment() != null) {
                    replies.get(translatePosition).setTranslateComment(translateBean.getComment());
                    if (translateBean.getReplyComment() != null && !translateBean.getReplyComment().isEmpty()) {
                        replies.get(translatePosition).setTranslateReplyComment(translateBean.getReplyComment());
                    }
                    commentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 举报评论
     * @param json
     */
    private void reportComment(JSONObject json) {
        // The report response is only used to show a success toast. A nonzero code returns
        // silently.
        ApiClient.getInstance().report(true,
                json, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean result, int code, String message, int function) {
                        if (code != 0) {
                            return;
                        }
                        // The toast appears only when the report request returns code 0.
                        Toast.makeText(MoreCommentsActivity.this,
                                getResources().getString(R.string.report_success),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 切换输入框
     * @param mode
     */
    private void toggleInput(int mode) {
        // Nothing happens if the input is already marked shown. Mode 1 forces the soft keyboard
        // with toggleSoftInput, while mode 0 relies on the tap that focused the field. Every real
        // open then restores the draft for the current replyId.
        if (!inputShown) {
            if (mode == 1) {
                inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            inputShown = !inputShown;
            restoreDraft();
        }
    }

    /**
     * 恢复草稿
     */
    private void restoreDraft() {
        // With no stored draft the field is emptied, so text typed for another target does not
        // carry over. setText also runs CommentTextWatcher, so the send icon follows the restored
        // text.
        String pageKey = "Page:Social_Detail" + "+ContentId:"+contentId + "+ReplyId:" + replyId;
        String draft = commentDatabase.queryString("comment", "page_key", pageKey);
        if (draft != null) {
            editText.setText(draft);
        } else {
            editText.setText("");
        }
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // Uses lastReplyId as the cursor. If it is still 0, loadComments treats the call as a
        // first-page load.
        if (hasMore) {
            loadComments(lastReplyId);
        }
    }

    @Override
    public void onClick(View v) {
        // Back returns commentsCount with result code 301, the same as onBackPressed. The call
        // button opens the mention picker with request 5, and Send posts the trimmed text.
        switch (v.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent(this, MoreCommentsActivity.class);
                intent.putExtra("commentsCount", commentsCount);
                setResult(301 , intent);
                finish();
                break;
            case R.id.iv_call:
                Intent intentRemind = new Intent(this,RemindWhoActivity.class);
                startActivityForResult(intentRemind,5);
                break;
            case R.id.ll_send:
                commentText = editText.getText().toString().trim();
                // Text that is empty after trimming is not sent; a toast is shown instead.
                if (commentText.length() < 1) {
                    Toast.makeText(this,
                            getResources().getString(R.string.activity_detail_say),
                            Toast.LENGTH_LONG).show();
                } else {
                    // The bean carries the reply target, the content id, the text and the
                    // mentioned names. Gson serialises it and the result is reparsed as a
                    // JSONObject for postReply.
                    CommentBean commentBean = new CommentBean(replyId, contentId, commentText, atUsers);
                    String string = new Gson().toJson(commentBean);
                    JSONObject json = null;
                    try {
                        json = new JSONObject(string);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendComment(json);
                    // A new list is assigned so the next post starts with no mentions.
                    atUsers = new ArrayList<>();
                    editText.setText("");
                    // Mode 1 deletes the draft for the current target. replyId still holds that
                    // target because only the post callback resets it.
                    hideKeyboardAndSaveDraft(1);
                    editText.setHint(getResources().getString(R.string.activity_detail_say));
                    commentAdapter.notifyDataSetChanged();
                }
        }
    }

    /**
     * 刷新回调
     */
    private class RefreshListener implements SpringView.SpringListener {
        @Override
        public void onRefresh() {
            // hasMore is set true before reloading, and the first-page callback then sets it from
            // the page size. finishRefresh is called at once, without waiting for the response.
            hasMore = true;
            loadComments(0);
            springView.finishRefresh(300);
        }

        /**
         * Left empty; paging is handled by the list's scroll listener instead.
         */
        @Override
        public void onLoadMore() {

        }
    }

    /**
     * 监听回调
     */
    private class CommentTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The send icon switches between two images depending on whether the field holds any
            // text.
            if (s.length() > 0) {
                sendButton.setImageResource(R.mipmap.send_black);
            } else {
                sendButton.setImageResource(R.mipmap.bt_comments_send);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing text that ends in "@" opens the mention picker with request 6, handled in
            // onActivityResult.
            if (s.toString().endsWith("@")) {
                Intent intent = new Intent(MoreCommentsActivity.this, RemindWhoActivity.class);
                startActivityForResult(intent, 6);
            }
            // The cursor position is saved before the text is rebuilt and restored afterwards,
            // since replacing the text moves the cursor.
            int selectionStart = editText.getSelectionStart();
            // The watcher is detached while the span text is set, so this setText does not
            // re-enter afterTextChanged.
            editText.removeTextChangedListener(textWatcher);
            SpannableString spannableString = spanHelper.buildMentionSpan(getApplicationContext(), s.toString(), editText, new SimpleCallback() {
                @Override
                public void onCallback() {
                }
            });
            editText.setText(spannableString);
            editText.addTextChangedListener(textWatcher);
            editText.setSelection(selectionStart);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 6 follows a typed "@". If the character before the cursor is "@", the first name
        // is inserted without its own "@". For example, text "hi @" with the cursor at 4 and names
        // [ann, bob] inserts "ann @bob ", giving "hi @ann @bob ".
        if (requestCode == 6 && resultCode == 3) {
            List remindWhoList = (List<String>) data.getSerializableExtra("user");
            if (remindWhoList == null) {
                return;
            } else {
                int index = editText.getSelectionStart();
                String st = editText.getText().toString();
                String mentionString = "";
                // A negative selection means there is no cursor, so nothing is inserted or
                // recorded.
                if (index >= 0) {
                    if (index - 1 >= 0) {
                        String mentionSymbol = st.substring(index - 1, index);
                        if (mentionSymbol.equals("@")) {
                            for (int i = 0; i < remindWhoList.size(); i++) {
                                if (i == 0) {
                                    mentionString += remindWhoList.get(i) + " ";
                                } else {
                                    mentionString += "@" + remindWhoList.get(i) + " ";
                                }
                            }
                        } else {
                            for (int i = 0; i < remindWhoList.size(); i++) {
                                mentionString += "@" + remindWhoList.get(i) + " ";
                            }
                        }
                    } else {
                        // With the cursor at 0 there is no preceding character, so every name gets
                        // its own "@".
                        for (int i = 0; i < remindWhoList.size(); i++) {
                            mentionString += "@" + remindWhoList.get(i) + " ";
                        }
                    }
                    editText.getText().insert(index, mentionString);
                    atUsers.addAll(remindWhoList);
                    // The picked names are appended and then deduplicated, so a name picked twice
                    // is sent once.
                    removeDuplicates(atUsers);
                }
            }
        }

        // Request 5 comes from the call button, so every name gets its own "@". For example, [ann]
        // inserts "@ann " at the cursor.
        if (requestCode == 5 && resultCode == 3) {
            List remindWhoList = (List<String>) data.getSerializableExtra("user");
            if (remindWhoList == null) {
                return;
            } else {
                String mentionString = "";
                for (int i = 0; i < remindWhoList.size(); i++) {
                    mentionString += "@" + remindWhoList.get(i) + " ";
                }
                int index = editText.getSelectionStart();
                if (index >= 0) {
                    editText.getText().insert(index, mentionString);
                    atUsers.addAll(remindWhoList);
                    removeDuplicates(atUsers);
                }
            }
        }
    }

    /**
     * Removes later duplicates in place, keeping each first occurrence, and returns the same list.
     * The inner loop runs backwards so removals do not shift unchecked indices. For example,
     * [a,b,a,c,b] becomes [a,b,c,b] after i=0 and [a,b,c] after i=1.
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
        Intent intent = new Intent(this, MoreCommentsActivity.class);
        intent.putExtra("commentsCount", commentsCount);
        setResult(301, intent);
        super.onBackPressed();
    }
}
