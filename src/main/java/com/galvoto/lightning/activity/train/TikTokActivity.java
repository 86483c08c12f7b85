/*
 * Hosts a full-screen, vertically paged video feed with a reply sheet for the selected comment,
 * plus like, share, report, delete and translate actions. Intent extras pick the feed source
 * (videoState) and the starting cursor. loadByType then asks VideoDataLoader for a page, and
 * onVideosLoaded fills the shared videos list, which the feed adapter and every click handler
 * index by adapter position. Paging state is kept in pageCursor for cursor-based sources and
 * pageOffset for offset-based ones, and hasMore gates loadMore when scrolling stops on the last
 * post. Reply actions go through sendRequest by numeric type, and unsent reply text is kept as a
 * draft keyed by contentId and replyToId.
 */
package com.galvoto.lightning.activity.train;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.RemindWhoActivity;
import com.galvoto.lightning.adapter.ReplyListAdapter;
import com.galvoto.lightning.adapter.feed.VideoFeedAdapter;
import com.galvoto.lightning.api.ShareManager;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.CommentDialogBean;
import com.galvoto.lightning.bean.IdentityBean;
import com.galvoto.lightning.bean.LikeBean;
import com.galvoto.lightning.bean.MultiVideoBean;
import com.galvoto.lightning.bean.ReplyDataBean;
import com.galvoto.lightning.bean.SerializableMap;
import com.galvoto.lightning.callback.SimpleCallback;
import com.galvoto.lightning.controller.CommentController;
import com.galvoto.lightning.controller.ReportMenuController;
import com.galvoto.lightning.controller.VideoListController;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.CommentInputDialog;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.listener.OnViewPagerListener;
import com.galvoto.lightning.model.CommentBean;
import com.galvoto.lightning.model.LikesResult;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ReplyBean;
import com.galvoto.lightning.model.ReplyDelDetailBean;
import com.galvoto.lightning.model.ReplyDetailBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TranslateBean;
import com.galvoto.lightning.model.train.FitnessBean;
import com.galvoto.lightning.mychange.dialog.BottomMenuBuilder;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.permission.PermissionChecker;
import com.galvoto.lightning.permission.PermissionConstants;
import com.galvoto.lightning.permission.PermissionManager;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.presenter.CommentPresenter;
import com.galvoto.lightning.presenter.VideoDataLoader;
import com.galvoto.lightning.shinebuttonlib.ShineButton;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.FastClickUtils;
import com.galvoto.lightning.utils.MentionSpanHelper;
import com.galvoto.lightning.utils.UserProfileNavigator;
import com.galvoto.lightning.utils.event.AppEventBus;
import com.galvoto.lightning.videoplayer.player.IjkVideoView;
import com.galvoto.lightning.view.ViewPagerLayoutManager;
import com.galvoto.lightning.widget.ICommentWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放界面，需要视频列表
 */
public class TikTokActivity extends BaseActivity implements VideoListController.VideoListCallback {
    // Services
    private LocalDataStore accountDb;
    /**
     * Store for unsent reply text, with one row per page_key; saveDraft, clearDraft and
     * restoreDraft all build that key from contentId and replyToId.
     */
    private LocalDataStore draftStore;
    // State
    private List<MessageInfoBean> videos = new ArrayList<>();
    /**
     * Post id from the "chooseId" extra, or 0 when the extra is absent; initData uses it as the
     * first cursor value.
     */
    private int initialId;
    /**
     * Adapter position of the page now playing. onPageSelected compares against it to ignore
     * reselection, and onNextClick adds one to it to find the next page.
     */
    private int currentPosition;
    /**
     * Cursor sent with every non-offset load. onVideosLoaded moves it to the last post's id only
     * when a full page of 10 arrives in its cursor branch.
     */
    private int pageCursor;
    /**
     * Offset used only by state 1 loads; it grows by 20 each time a full page of 20 arrives.
     */
    private int pageOffset;
    /**
     * Feed source from the "videoState" extra. It selects the loader call in loadByType, and the
     * default 0 matches no case, so nothing loads.
     */
    private int videoState;
    /**
     * Id of the reply last opened in showReplyOptions; the delete request sends it.
     */
    private int selectedCommentId;
    /**
     * Like id of the post last tapped; 0 means the post is not liked yet, so the tap sends a like.
     */
    private int likeId;
    /**
     * Cleared once a page shorter than its full size arrives; loadMore then shows a limit toast
     * instead of loading.
     */
    private boolean hasMore;
    /**
     * Gate against overlapping like requests: true lets a tap start one. onLikeClick clears it,
     * and both like callbacks set it back whether or not the request succeeded.
     */
    private boolean likeBusy = true;
    /**
     * Language added to share preview links; empty when the account store holds no "LanguageCode".
     */
    private String languageCode;
    /**
     * Current user's profile id as text; it is compared with post owner ids to choose between
     * delete and report.
     */
    private String userId;
    /**
     * Text of the reply being sent, set in onSend before mentions are parsed.
     */
    private String commentText;
    private String shareImageUrl;
    /**
     * Id of the comment whose replies are shown. It is set by selectComment and used for reply
     * sends, reloads after a send, and draft keys.
     */
    private int contentId;
    /**
     * Id of the reply being answered, set by the Reply option and reset to 0 after a successful
     * send. It is part of the draft key, so each reply target keeps its own draft.
     */
    private int replyToId;
    /**
     * Names taken from "@" mentions by parseMentions, or null when the text has no "@".
     */
    private List<String> mentionedUsers;
    // UI
    private SpringView springView;
    /**
     * Paged list of posts; each page holds a FrameLayout whose first child is the player.
     */
    private RecyclerView recyclerView;
    /**
     * Feed adapter over the shared videos list; it must be notified after every change to that
     * list.
     */
    private VideoFeedAdapter videoAdapter;
    /**
     * Player of the page now playing, taken from the list in playVideoAt. It stays null until the
     * first page plays, which is why every use checks it.
     */
    private IjkVideoView videoView;
    /**
     * Input dialog shared by all reply sends; its hint shows the reply target.
     */
    private CommentInputDialog commentDialog;
    /**
     * Expandable reply sheet; a back press collapses it before the screen can close.
     */
    private ICommentWindow commentWindow;
    /**
     * Adapter for the reply sheet. It holds the header comment and the reply items, and item
     * indexes run one behind list positions.
     */
    private ReplyListAdapter replyAdapter;
    /**
     * Three-option dialog for a tapped reply, rebuilt on every tap.
     */
    private Dialog replyDialog;
    /**
     * Report dialog reused for both reply and post reports. Its field is assigned after its click
     * listeners are created, and they only dismiss it when clicked.
     */
    private Dialog optionDialog;
    private ReportMenuController optionsMenu;
    /**
     * Watcher on the input text; it is detached while its own styled text is set, so it does not
     * call itself again.
     */
    private MentionWatcher mentionWatcher;
    /**
     * Styles mentions in the input; MentionWatcher uses it after each edit.
     */
    private MentionSpanHelper textHelper;
    // Data
    private VideoDataLoader videoLoader;
    /**
     * Loads replies for a comment and hands them to the callback set in initState.
     */
    private CommentPresenter commentController;
    /**
     * Item index the delete callback removes locally; it is one less than the list position
     * tapped.
     */
    private int deletePosition;
    /**
     * Item index the type 9 translate callback writes into.
     */
    private int translatePosition;
    /**
     * Extra parameters from the "hashMap" extra; loadByType reads them for states 6, 7, 8, 9, 10,
     * 11 and 1004.
     */
    private SerializableMap extraMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen window so the video pages cover the status bar area.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tik_tok);

        readIntent();
        findViews();
        initState();
        initLoader();
        initData();
        // Listeners are attached last because they use the adapters, dialogs, menu and watcher
        // built in initState.
        bindListeners();
    }

    /**
     * Wires the reply flow: tapping a comment loads its replies, the sheet receives its
     * RecyclerView, reply rows open option dialogs, and the input dialog sends, saves or restores
     * text.
     */
    private void bindListeners() {
        videoAdapter.setOnCommentClickListener(bean -> selectComment(bean));
        // The comment window hands over its RecyclerView through this listener, which attaches the
        // reply adapter with a vertical layout.
        commentWindow.setViewListener(view -> setupRecycler(view));

        replyAdapter.setListener(new ReplyListAdapter.Listener() {
            @Override
            public void onInputClick() {
                // Opens the input without changing replyToId, so the send goes to whichever target
                // was set last.
                commentDialog.showInput();
            }

            @Override
            public void onTranslateClick() {
                // Toggle: with no translation yet, a type 10 request is sent and its callback
                // fills translateBody. Otherwise clearing translateBody shows the original again.
                if (replyAdapter.getComment().translateBody == null) {
                    String str = Locale.getDefault().getLanguage();
                    String locale = "";
                    if (str.contains("")) {
                        locale = "";
                    } else {
                        if (Locale.getDefault().getLanguage().contains("")) {
                            locale = "";
                        }
                    }
                    try {
                        JSONObject params = new JSONObject();
                        // Target is the header comment held by the reply adapter, not a reply
                        // item.
                        params.put("TargetId", replyAdapter.getComment().Id);
                        params.put("LanguageCode", locale);
                        sendRequest(params, 10, 0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    replyAdapter.getComment().translateBody = null;
                }
                // Redraws at once; after a new request, the translation appears on a second redraw
                // made by the callback.
                replyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(int position, CommentDialogBean bean) {
                // The position is passed unchanged; showReplyOptions ignores position 0 and shifts
                // the others down by one.
                showReplyOptions(position, bean);
            }
        });

        optionsMenu.setListener(new ReportMenuController.Listener() {
            @Override
            public void onClosed(int index) {
                // Closing the report menu also closes the input dialog, whatever the index.
                commentDialog.dismiss();
            }

            @Override
            public void onOpened(int index) {
            }
        });

        // The watcher opens the user picker when "@" is typed and restyles mentions after each
        // edit.
        commentDialog.getEditText().addTextChangedListener(mentionWatcher);
        commentDialog.setListener(new CommentInputDialog.Listener() {
            @Override
            public void onSend(String comment) {
                // Stored before the empty check so parseMentions and the bean share the same text.
                commentText = comment;

                // Empty text only shows a hint toast, placed one seventh of the screen height
                // above the bottom (1920 px gives 274 px), and sends nothing.
                if (comment.length() < 1) {
                    int height = getWindowManager().getDefaultDisplay().getHeight();
                    Toast t = Toast.makeText(TikTokActivity.this,
                            getResources().getString(R.string.activity_detail_say),
                            Toast.LENGTH_LONG);
                    t.setGravity(Gravity.BOTTOM, 0, height / 7);
                    t.show();
                } else {
                    // Mentions are parsed before the bean is built, so mentionedUsers matches the
                    // text being sent.
                    parseMentions();
                    // Carries the reply target set by the Reply option, or 0 after a successful
                    // send, with the comment id and the mention list.
                    CommentBean e = new CommentBean(replyToId,
                            contentId,
                            commentText,
                            mentionedUsers);
                    // Serialised with Gson and parsed back, so sendRequest receives a JSONObject
                    // holding the bean's fields.
                    String json = new Gson().toJson(e);
                    JSONObject params = null;
                    try {
                        params = new JSONObject(json);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    // Type 3 adds the reply. contentId also goes to the callback, which posts it
                    // with the new reply total.
                    sendRequest(params, 3, contentId);
                    // The input and hint are reset at once, before the request completes.
                    commentDialog.getEditText().setText("");
                    commentDialog.getEditText().setHint(
                            getResources().getString(R.string.activity_detail_say));
                }
                // Runs for empty text as well, so the draft under the current key is dropped
                // either way. replyToId has not been reset yet, so this is the same key the draft
                // was saved under.
                clearDraft();
            }

            @Override
            public void onMentionClick() {
                commentDialog.dismiss();
                Intent intent = new Intent(TikTokActivity.this, RemindWhoActivity.class);
                // Request code 5 marks a picker opened from the mention button; onActivityResult
                // adds an "@" before every chosen name.
                startActivityForResult(intent, 5);
            }

            @Override
            public void onOpen() {
                // Restores the draft for the current contentId and replyToId when the input opens.
                restoreDraft();
            }

            @Override
            public void onClose() {
                // Saves the input under the current key when it closes, so closing without sending
                // keeps the text.
                saveDraft();
            }
        });
    }

    /**
     * contentId must be set before loading, so later reply sends, reloads and draft keys refer to
     * this comment.
     */
    private void selectComment(CommentDialogBean bean) {
        contentId = bean.Id;
        commentController.loadReplies(bean.Id, bean);
    }

    /**
     * Gives the sheet's list a vertical layout and the shared reply adapter.
     */
    private void setupRecycler(RecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(replyAdapter);
    }

    /**
     * Builds a three-entry dialog for the reply at list position index: Reply, then Translate or
     * Original, then Delete or Report.
     */
    private void showReplyOptions(int index, CommentDialogBean bean) {
        // Position 0 has no reply item. Items are indexed one behind, so position 3 maps to
        // items[2].
        if (index == 0) return;
        ReplyBean.ReplyItemBean item = replyAdapter.getItems().get(index - 1);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(TikTokActivity.this)
                .inflate(R.layout.content, null);
        replyDialog = new AlertDialog.Builder(TikTokActivity.this).create();
        replyDialog.show();
        replyDialog.getWindow().setContentView(layout);

        TextView t1 = layout.findViewById(R.id.tv_index_one);
        TextView t2 = layout.findViewById(R.id.tv_index_two);
        TextView t3 = layout.findViewById(R.id.tv_index_three);
        int[] ids = {R.id.tv_index_one, R.id.tv_index_two, R.id.tv_index_three};
        String[] labels;
        // The second label depends on whether the reply already holds a translation.
        if (item.getTranslateComment() == null) {
            labels = new String[]{
                    getResources().getString(R.string.reply),
                    getResources().getString(R.string.translate),
                    getResources().getString(R.string.deleted),
            };
        } else {
            labels = new String[]{
                    getResources().getString(R.string.reply),
                    getResources().getString(R.string.original),
                    getResources().getString(R.string.deleted),
            };
        }
        TextView[] textViews = {t1, t2, t3};
        int pId = item.getProfileId();
        // Recorded here so the delete branch below sends this reply's id.
        selectedCommentId = item.getId();
        // Replies of other users can only be reported, not deleted
        if (Integer.parseInt((new LocalDataStore(this, "")).getString("")) != pId) {
            labels[2] = getResources().getString(R.string.report);
        }

        // Each entry gets a handler that branches on its fixed position. pos is copied because the
        // anonymous class needs an effectively final value.
        for (int i = 0; i < 3; i++) {
            int pos = i;
            textViews[i].setText(labels[i]);
            (layout.findViewById(ids[i])).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (pos) {
                        case 0:
                            // Later sends answer this reply until a successful send resets
                            // replyToId to 0.
                            replyToId = item.getId();
                            commentDialog.getEditText().setHint(getResources().getString(R.string.reply) + ":" + item.getNickName());
                            commentDialog.showInput();
                            break;
                        case 1:
                            // The label fixed when the dialog was built decides the action, so
                            // translate and original are never both offered.
                            if (labels[1].equals(getResources().getString(R.string.translate))) {
                                replyDialog.dismiss();
                                String str = Locale.getDefault().getLanguage();
                                String locale = "";
                                if (str.contains("")) {
                                    locale = "";
                                } else {
                                    if (Locale.getDefault().getLanguage().contains("")) {
                                        locale = "";
                                    }
                                }
                                try {
                                    // Saved for the type 9 callback, which writes the translation
                                    // into this item.
                                    translatePosition = index - 1;
                                    JSONObject params = new JSONObject();
                                    params.put("TargetId", item.getId());
                                    params.put("LanguageCode", locale);
                                    sendRequest(params, 9, 0);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // Returning skips the shared dismiss at the end, which has already
                                // run above.
                                return;
                            } else if (labels[1].equals(getResources().getString(R.string.original))) {
                                replyDialog.dismiss();
                                item.setTranslateComment("null");
                                item.setTranslateReplyComment("null");
                                replyAdapter.notifyDataSetChanged();
                                return;
                            }
                            break;
                        case 2:
                            final int itemId = item.getId();
                            // Report branch: a five-entry dialog in which the first four entries
                            // send their index as the report Type and the last one only closes.
                            if (labels[2].equals(getResources().getString(R.string.report))) {
                                final LinearLayout layout = (LinearLayout) LayoutInflater
                                        .from(TikTokActivity.this).inflate(R.layout.builder, null);
                                final int[] ids = {R.id.tv_index_one, R.id.tv_index_two,
                                        R.id.tv_index_three, R.id.tv_index_four, R.id.tv_index_five};
                                for (int i = 0; i < 5; i++) {
                                    final int code = i;
                                    (layout.findViewById(ids[i])).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // ids has five entries, so code 4 is the close entry.
                                            if (code == (ids).length - 1) {
                                                optionDialog.dismiss();
                                            } else {
                                                JSONObject p = new JSONObject();
                                                try {
                                                    p.put("Type", code);
                                                    // The report names both the comment (bean.Id) and
                                                    // the reply.
                                                    p.put("ContentId", bean.Id);
                                                    p.put("ReplyId", itemId);
                                                } catch (JSONException ex) {
                                                    ex.printStackTrace();
                                                }
                                                sendRequest(p, 7, 0);
                                                optionDialog.dismiss();
                                            }
                                        }
                                    });
                                }
                                // optionDialog is assigned after the listeners are created; they
                                // read it only when clicked, and by then it is set.
                                optionDialog = new AlertDialog.Builder(TikTokActivity.this).create();
                                optionDialog.show();
                                optionDialog.getWindow().setContentView(layout);
                            } else if (labels[2].equals(getResources().getString(R.string.deleted))) {
                                JSONObject params = new JSONObject();
                                try {
                                    params.put("", selectedCommentId);
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                                // Saved for the delete callback, which removes the item at this
                                // index without reloading.
                                deletePosition = index - 1;
                                // Type 4 deletes. bean.Id goes to the callback, which posts it
                                // with the comment's new reply total.
                                sendRequest(params, 4, bean.Id);
                            }
                            break;
                    }
                    // Closes the option dialog for Reply, Report and Delete alike; the translate
                    // paths dismiss earlier and return.
                    replyDialog.dismiss();
                }
            });
        }
    }

    /**
     * Inserts the current input under a key such as "Page:Social_Detail+ContentId:42+ReplyId:0",
     * so each comment and reply target keeps its own draft.
     */
    private void saveDraft() {
        ContentValues vals = new ContentValues();
        vals.put("page_key", "Page:Social_Detail+ContentId:" + contentId + "+ReplyId:" + replyToId);
        vals.put("comment", commentDialog.getEditText().getText().toString());
        draftStore.insert(vals);
    }

    private void clearDraft() {
        String key = "Page:Social_Detail+ContentId:" + contentId + "+ReplyId:" + replyToId;
        // Deletes only when a row exists for the key; with no draft this does nothing.
        if (draftStore.queryValue("comment", "page_key", key) != null) {
            draftStore.delete("page_key", key);
        }
    }

    private void restoreDraft() {
        String key = "Page:Social_Detail+ContentId:" + contentId + "+ReplyId:" + replyToId;
        String value = draftStore.queryValue("comment", "page_key", key);
        // With no stored draft the input is left as it is.
        if (value != null) {
            commentDialog.getEditText().setText(value);
        }
    }

    private void parseMentions() {
        String text = commentDialog.getEditText().getText().toString();
        if (text.contains("@")) {
            mentionedUsers = new ArrayList<>();
            // Cutting at the first "@" makes element 0 of the split empty, so the loop starts at
            // 1.
            String sub = text.substring(text.indexOf("@"), text.length());
            String[] split = sub.split("@");

            // Each mention runs from "@" up to the following space
            for (int i = 1; i < split.length; i++) {
                int end = split[i].indexOf(" ");
                // A mention with no following space runs to the end of the text.
                split[i] = split[i].substring(0, end < 0 ? split[i].length() : end);
                mentionedUsers.add(split[i]);
            }
        } else {
            // null, not an empty list, is sent when the text has no "@".
            mentionedUsers = null;
        }
    }

    /**
     * Dispatches a reply-sheet request by type: 3 adds a reply, 4 deletes one, 7 reports, 9
     * translates a reply and 10 translates the comment; other values do nothing. Each callback
     * acts only when code is 0.
     */
    private void sendRequest(JSONObject params, int type, final int id) {
        switch (type) {
            case 3:
                ApiClient.getInstance().addReply(true, params, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean bean, int code, String msg, int other) {
                        if (code != 0) return;
                        // The new total is posted on the app event bus with the comment id, then
                        // replies reload for contentId so the new reply shows. The null bean keeps
                        // the current header.
                        int total = ((ReplyDetailBean) bean.getResult()).getTotal();
                        // Later sends go back to the comment itself.
                        replyToId = 0;
                        AppEventBus.getInstance().postReplyData(new ReplyDataBean(id, total));
                        commentController.loadReplies(contentId, null);
                    }
                });
                return;
            case 4:
                ApiClient.getInstance().deleteReply(true, params, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean bean, int code, String msg, int other) {
                        if (code != 0) return;
                        int total = ((ReplyDelDetailBean) bean.getResult()).getTotal();
                        // Removes the item at the index saved in showReplyOptions rather than
                        // reloading the list.
                        replyAdapter.getItems().remove(deletePosition);
                        replyAdapter.notifyDataSetChanged();
                        AppEventBus.getInstance().postReplyData(new ReplyDataBean(id, total));
                    }
                });
                return;
            case 7:
                ApiClient.getInstance().report(true, params, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg, int other) {
                        if (code != 0) return;
                        Toast.makeText(TikTokActivity.this,
                                getResources().getString(R.string.report_success),
                                Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            case 9:
                ApiClient.getInstance().translateReply(true, params, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean bean, int code, String msg, int other) {
                        if (code != 0) return;
                        TranslateBean t = (TranslateBean) bean.getResult();
                        // A result with no comment text changes nothing.
                        if (t.getComment() == null) return;
                        replyAdapter.getItems().get(translatePosition)
                                .setTranslateComment(t.getComment());
                        // The quoted reply's translation is set only when it is non-empty.
                        if (t.getReplyComment() != null && !t.getReplyComment().isEmpty()) {
                            replyAdapter.getItems().get(translatePosition)
                                    .setTranslateReplyComment(t.getReplyComment());
                        }
                        replyAdapter.notifyDataSetChanged();
                    }
                });
                return;
            case 10:
                ApiClient.getInstance().translateContent(true, params, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean bean, int code, String msg, int other) {
                        if (code != 0) return;
                        TranslateBean t = (TranslateBean) bean.getResult();
                        // A result with no body leaves the header untranslated.
                        if (t.getBody() == null) return;
                        replyAdapter.getComment().translateBody = t.getBody();
                        replyAdapter.notifyDataSetChanged();
                    }
                });
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String str;
        List arrayList;
        if (requestCode == 6) {
            if (resultCode == 3) {
                // Reopens the input 200 ms later, since the dialog was dismissed when the picker
                // opened.
                new Handler().postDelayed(() -> parseMentionsAfterUser(), 200L);
                arrayList = (List) data.getSerializableExtra("user");
                if (arrayList == null)
                    return;
                str = "";

                int iCursor2 = commentDialog.getEditText().getSelectionStart();
                String list1 = commentDialog.getEditText().getText().toString();
                // Nothing is inserted when the input has no selection (cursor -1).
                if (iCursor2 >= 0) {
                    // With the cursor at 0 there is no character before it, so every name gets its
                    // own "@".
                    if (iCursor2 - 1 < 0) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            str += "@" + arrayList.get(i) + " ";
                        }
                    } else {
                        // The "@" already typed is reused for the first user
                        if (list1.substring(iCursor2 - 1, iCursor2).equals("@")) {
                            // Example: with "hi @", cursor 4 and users [ann, bob], "ann @bob " is
                            // inserted, giving "hi @ann @bob ".
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (i == 0) {
                                    str += arrayList.get(i) + " ";
                                } else {
                                    str += "@" + arrayList.get(i) + " ";
                                }
                            }
                        } else {
                            for (int i = 0; i < arrayList.size(); i++) {
                                str += "@" + arrayList.get(i) + " ";
                            }
                        }
                    }

                    commentDialog.getEditText().getText().insert(iCursor2, str);
                    removeDuplicates(arrayList);
                    // Saving here keeps the inserted names if the input is closed before sending.
                    saveDraft();
                }
            }
        }
        if (requestCode == 5) {
            if (resultCode == 3) {
                new Handler().postDelayed(() -> parseMentionsAfterMention(), 200L);
                arrayList = (List) data.getSerializableExtra("user");
                if (arrayList == null) {
                    return;
                } else {
                    str = "";
                    // Names from the mention button always get their own "@", so [ann, bob]
                    // inserts "@ann @bob ".
                    for (int i = 0; i < arrayList.size(); i++) {
                        str += "@" + arrayList.get(i) + " ";
                    }

                    int iCursor = commentDialog.getEditText().getSelectionStart();
                    if (iCursor >= 0) {
                        commentDialog.getEditText().getText().insert(iCursor, str);
                        removeDuplicates(arrayList);
                        saveDraft();
                    }
                }
            }
        }
    }

    private void parseMentionsAfterMention() {
        commentDialog.showInput();
    }

    private void parseMentionsAfterUser() {
        commentDialog.showInput();
    }

    /**
     * Returns the distinct names in HashSet order and leaves the given list unchanged.
     */
    public List removeDuplicates(List<String> list) {
        Set set = new HashSet(list);
        return new ArrayList(set);
    }

    /**
     * Restyles the input after every edit and opens the user picker whenever the text ends with
     * "@".
     */
    private class MentionWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Request code 6 tells onActivityResult that an "@" is already in the text.
            if (s.toString().endsWith("@")) {
                commentDialog.dismiss();
                Intent intent = new Intent(TikTokActivity.this, RemindWhoActivity.class);
                startActivityForResult(intent, 6);
            }

            // Length is read before the text is replaced, so the cursor can be put back at the
            // end.
            int textContent = commentDialog.getEditText().length();
            // Detached because setText below would call afterTextChanged again and recurse.
            commentDialog.getEditText().removeTextChangedListener(mentionWatcher);
            SpannableString str = textHelper.highlight(getApplicationContext(),
                    s.toString(), commentDialog.getEditText(), new SimpleCallback() {
                        @Override
                        public void onCallback() {
                        }
                    });

            commentDialog.getEditText().setText(str);
            commentDialog.getEditText().addTextChangedListener(mentionWatcher);
            // setText moves the cursor to the start, so it is put back at the saved length.
            commentDialog.getEditText().setSelection(textContent);
        }
    }

    /**
     * Starts from the intent's post id with offset 0. hasMore is set to true so the first page
     * always loads.
     */
    private void initData() {
        pageCursor = initialId;
        pageOffset = 0;
        hasMore = true;
        loadByType();
    }

    /**
     * Called when scrolling stops on the last post; after a short page it only shows a toast.
     */
    private void loadMore() {
        if (hasMore) {
            loadByType();
        } else {
            ToastUtil.show(getResources().getString(R.string.tv_video_limit));
        }
    }

    /**
     * Reads the feed source, the starting post id and the optional parameter map; later setup
     * depends on all three.
     */
    private void readIntent() {
        videoState = getIntent().getIntExtra("videoState", 0);
        initialId = getIntent().getIntExtra("chooseId", 0);
        pageCursor = initialId;
        extraMap = (SerializableMap) getIntent().getSerializableExtra("hashMap");
    }

    /**
     * The loader is given this activity as both context and callback.
     */
    private void initLoader() {
        videoLoader = new VideoDataLoader(this, this);
    }

    /**
     * Maps videoState to a VideoDataLoader call, passing pageCursor and, where a state needs them,
     * values from extraMap. Any other state loads nothing.
     */
    private void loadByType() {
        switch (videoState) {
            case 1:
                // Only state 1 passes pageOffset as well as the cursor.
                videoLoader.loadByOffset(pageOffset, pageCursor);
                return;
            case 2:
                videoLoader.loadForStateTwo(pageCursor);
                return;
            case 3:
                videoLoader.loadForStateThree(pageCursor);
                return;
            case 5:
                videoLoader.loadForStateFive(pageCursor);
                return;
            case 6: {
                HashMap map = extraMap.getMap();
                String s = (String) map.get("");
                videoLoader.loadForStateSix(pageCursor, s);
                return;
            }
            case 9: {
                HashMap map = extraMap.getMap();
                String eventKey = (String) map.get("subjectKey");
                videoLoader.loadBySubject(pageCursor, eventKey);
            }
            // falls through: state 9 also loads the subject list
            case 10: {
                HashMap map = extraMap.getMap();
                String eventKey = (String) map.get("subjectKey");
                videoLoader.loadSubjectList(pageCursor, eventKey);
            }
            return;
            case 11: {
                String s = (String) extraMap.getMap().get("");
                videoLoader.loadForStateEleven(Integer.parseInt(s), pageCursor);
                return;
            }
            case 1004: {
                String s = (String) extraMap.getMap().get("");
                videoLoader.loadForExtraState(pageCursor, s);
                return;
            }
            case 7:
            // States 7 and 8 share one city-based load.
            case 8: {
                HashMap map = extraMap.getMap();
                String city = (String) map.get("City");
                // The "Recommand" entry must hold an Integer; unboxing a missing entry throws.
                int recommend = (int) map.get("Recommand");
                videoLoader.loadByCity(pageCursor, city, recommend);
            }
            return;
            default:
        }
    }

    private void findViews() {
        springView = (SpringView) findViewById(R.id.sv_tik_tok);
        recyclerView = (RecyclerView) findViewById(R.id.rv_tik_tok);
        commentWindow = (ICommentWindow) findViewById(R.id.comment);
    }

    /**
     * Builds the stores, helpers, video list and reply-sheet objects. initVideoList runs after
     * userId is read because the feed adapter receives it.
     */
    private void initState() {
        accountDb = new LocalDataStore(this, "");
        userId = (accountDb.getString("")).toString();
        draftStore = new LocalDataStore(this, "");
        // A missing language leaves languageCode empty instead of null, so share links still
        // build.
        if (accountDb.getString("LanguageCode") == null) {
            languageCode = "";
        } else {
            languageCode = (accountDb.getString("LanguageCode")).toString();
        }
        textHelper = new MentionSpanHelper(this);
        initVideoList();
        mentionWatcher = new MentionWatcher();
        commentDialog = new CommentInputDialog(this);
        replyAdapter = new ReplyListAdapter(this);
        optionsMenu = new ReportMenuController(this);
        // When replies load, playback pauses, the sheet opens and the adapter's items are
        // replaced. A null bean keeps the current header, as after a sent reply.
        commentController = new CommentPresenter(new CommentController.Callback() {
            @Override
            public void onRepliesLoaded(List<ReplyBean.ReplyItemBean> items, CommentDialogBean bean) {
                if (videoView != null) videoView.pause();
                commentWindow.show();
                if (bean != null)
                    replyAdapter.setComment(bean);
                replyAdapter.getItems().clear();
                replyAdapter.getItems().addAll(items);
                replyAdapter.notifyDataSetChanged();
            }
        });
    }

    public void resumeVideo() {
        // Null-checked because playback may not have started yet.
        if (videoView != null) videoView.resume();
    }

    /**
     * Sets up the paged feed: one page per post, playback that follows page selection, clicks
     * routed to actions, and the next page loaded when scrolling stops at the end.
     */
    private void initVideoList() {
        ViewPagerLayoutManager manager = new ViewPagerLayoutManager(this, 1);
        recyclerView.setLayoutManager(manager);
        videoAdapter = new VideoFeedAdapter(videos, this, userId, manager);
        recyclerView.setAdapter(videoAdapter);
        manager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // The first page plays once layout completes.
                playVideoAt(0);
            }

            @Override
            public void onPageRelease(boolean isBottom, int position) {
                // Only the player of the current page is released when that page is recycled.
                if (currentPosition == position) videoView.release();
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Reselecting the same page is ignored, so playback does not restart.
                if (currentPosition == position) return;
                playVideoAt(position);
                currentPosition = position;
            }
        });

        videoAdapter.setListener(new VideoFeedAdapter.Listener() {
            @Override
            public void onBack() {
                releaseVideo();
                finish();
            }

            @Override
            public void onLikeClick(int position, int likeState, ShineButton likeButton) {
                // A post with likeId 0 gets a like. A liked post is unliked only when likeState is
                // 0; otherwise the gate reopens with no request.
                if (likeBusy) {
                    likeBusy = false;
                    MessageInfoBean info = videos.get(position);
                    likeId = info.getLikeId();
                    if (likeId == 0) {
                        toggleLike(0, info, likeButton);
                    } else {
                        if (likeState == 0) {
                            toggleLike(1, info, likeButton);
                        } else {
                            likeBusy = true;
                        }
                    }
                }
            }

            @Override
            public void onAvatarClick(int position) {
                // Opens the poster's profile with their badge flags.
                String pid = String.valueOf(videos.get(position).getProfileId());
                IdentityBean i = new IdentityBean(videos.get(position).getIsCertified(),
                        videos.get(position).getIsTalent(),
                        videos.get(position).getIsPersonalTrainer(),
                        videos.get(position).getIsSuperStar());
                UserProfileNavigator.open(TikTokActivity.this, userId, pid, i);
            }

            @Override
            public void onMoreClick(int position) {
                if (videoView != null) videoView.pause();
                // Own posts show Delete and others show Report, judged by matching the profile id
                // with userId.
                boolean isOwn = String.valueOf(videos.get(position).getProfileId())
                        .equals(userId);
                int labelRes = isOwn ? R.string.deleted : R.string.report;
                new BottomMenuBuilder.Builder()
                        .addItem(labelRes)
                        .setOnItemClickListener(index -> handleMenuItem(isOwn, position, index))
                        .build(TikTokActivity.this).show();
            }

            private void handleMenuItem(boolean isOwn, int position, int index) {
                // Index 0 is the item added above; any other index just resumes playback.
                if (index == 0) {
                    if (isOwn) {
                        if (videoView != null) videoView.resume();
                        JSONObject p = new JSONObject();
                        try {
                            p.put("", videos.get(position).getId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ApiClient.getInstance().deleteContent(true, p, new ApiClient.ApiCallback() {
                            @Override
                            public void onComplete(ResultBean bean, int code, String msg, int other) {
                                if (code != 0) return;
                                // Deletion is posted before the item leaves the list, because its
                                // id is read from the list.
                                AppEventBus.getInstance().postContentDeleted(videos.get(position).getId());
                                videos.remove(position);

                                Log.i("onComplete", "onComplete: " + videos.size());

                                // An empty feed closes the screen.
                                if (videos.size() > 0) {
                                    videoAdapter.notifyDataSetChanged();
                                } else {
                                    finish();
                                }
                            }
                        });
                    } else {
                        LinearLayout layout = (LinearLayout) LayoutInflater.from(TikTokActivity.this)
                                .inflate(R.layout.builder, null);
                        int[] ids = {R.id.tv_index_one, R.id.tv_index_two,
                                R.id.tv_index_three, R.id.tv_index_four, R.id.tv_index_five};
                        for (int i = 0; i < 5; i++) {
                            final int code = i;
                            (layout.findViewById(ids[i])).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Dismissing first also resumes playback through the dismiss
                                    // listener set below.
                                    optionDialog.dismiss();
                                    // The last entry only closes the dialog
                                    if (code == (ids).length - 1) return;
                                    JSONObject p = new JSONObject();
                                    try {
                                        p.put("Type", code);
                                        // A post report names only the post, with the entry index
                                        // as its Type.
                                        p.put("ContentId", videos.get(position).getId());
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                    ApiClient.getInstance().report(true, p, new ApiClient.ApiCallback() {
                                        @Override
                                        public void onComplete(ResultBean bean, int code, String msg, int other) {
                                            if (code != 0) return;
                                            Toast.makeText(TikTokActivity.this,
                                                    getResources().getString(R.string.report_success),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                        }
                        optionDialog = new AlertDialog.Builder(TikTokActivity.this).create();
                        optionDialog.show();
                        optionDialog.getWindow().setContentView(layout);
                        // Resumes playback however the report dialog is closed.
                        optionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (videoView != null) videoView.resume();
                            }
                        });
                    }
                } else {
                    resumeVideo();
                }
            }

            @Override
            public void onNextClick() {
                // Scrolls only when a next post exists: at position 4 of 5 posts, 5 is not less
                // than 5, so nothing happens.
                int position = currentPosition + 1;
                if (position < videos.size()) recyclerView.smoothScrollToPosition(position);
            }

            @Override
            public void onShareClick(int position, ImageView shareImage) {
                // Sharing runs only after the share permission group is granted.
                String[] perms = PermissionConstants.PermissionGroups.SHARE;
                PermissionManager.getInstance().request((new PermissionManager.PermissionRequest())
                        .setPermissions(perms)
                        .setOnGrantedListener(() -> startShare(position, shareImage))
                        .setChecker(new PermissionChecker(TikTokActivity.this, perms)));
            }

            private void startShare(int position, ImageView shareImage) {
                showShareMenu(position, shareImage);
            }

            @Override
            public void onTrainingClick(int position) {
                openTraining(position);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                // State 0 is idle: once scrolling stops with the last post visible, loadMore asks
                // for the next page.
                if (state == 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        if (videos != null && videos.size() - 1 == lastVisibleItemPosition) {
                            loadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void openTraining(int position) {
        // Fast repeated taps are ignored; the callback opens training detail with the group id
        // from the result.
        if (FastClickUtils.isValidClick()) {
            ApiClient.getInstance().getTraining(true, videos.get(position).getTrainingId(), new ApiClient.ApiCallback() {
                @Override
                public void onComplete(ResultBean bean, int code, String msg, int other) {
                    FitnessBean bean1 = (FitnessBean) bean.getResult();
                    Intent intent = new Intent(TikTokActivity.this, TrainDetailActivity.class);
                    intent.putExtra("trainId", bean1.getGroupId());
                    intent.putExtra("hiddenCode", 13);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Playback pauses while the popup is open and its dismiss resumes it. The cover URL is stored
     * in shareImageUrl for shareVideo.
     */
    private void showShareMenu(final int index, View view) {
        if (videoView != null) videoView.pause();
        shareImageUrl = videos.get(index).getImageUrl();
        final SharePopupWindow popup = new SharePopupWindow(this, view, false);
        popup.setListener(new SharePopupWindow.SharePopupListener() {
            @Override
            public void onShare(ShareType shareType) {
                popup.close();
                shareVideo(languageCode, shareType, index);
            }

            @Override
            public void onDismiss() {
                if (videoView != null) videoView.resume();
            }
        });
    }

    /**
     * Posts without multi-video JSON share the stored cover image; otherwise the first entry's
     * image from the parsed list is used. Both share a preview link built from BASE_URL, the post
     * id and the language.
     */
    private void shareVideo(String language, ShareType shareType, int index) {
        if (TextUtils.isEmpty(videos.get(index).getMultiVideoUrl())) {
            ShareManager.getInstance().share(this,
                    HttpConfig.BASE_URL + "/Social/Preview?Id=" + videos.get(index).getId() + "&Language=" + language, videos.get(index).getNickName() + getResources().getString(R.string.exercise_posts),
                    shareImageUrl, videos.get(index).getMessageBody(), shareType);
        } else {
            String multiVideoUrl = videos.get(index).getMultiVideoUrl();
            Gson gson = new Gson();
            List<MultiVideoBean> likes = gson.fromJson(multiVideoUrl, new TypeToken<List<MultiVideoBean>>() {
            }.getType());

            ShareManager.getInstance().share(this,
                    HttpConfig.BASE_URL + "/Social/Preview?Id=" + videos.get(index).getId() + "&Language=" + language, videos.get(index).getNickName() + getResources().getString(R.string.exercise_posts),
                    likes.get(0).getImg(), videos.get(index).getMessageBody(), shareType);
        }
    }

    /**
     * Action 0 likes by post id; any other action cancels using the like id plus the content id.
     * Either callback posts a LikeBean with the post id and new total, and always reopens
     * likeBusy.
     */
    private void toggleLike(int action, final MessageInfoBean info, final ShineButton likeButton) {
        JSONObject params = new JSONObject();
        try {
            if (action == 0) {
                params.put("", info.getId());
            } else {
                params.put("", info.getLikeId());
                params.put("ContentId", info.getId());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (action == 0) {
            ApiClient.getInstance().like(false, params, new ApiClient.ApiCallback() {
                @Override
                public void onComplete(ResultBean result, int code, String msg, int other) {
                    if (code == 0) {
                        LikesResult likesResult = (LikesResult) result.getResult();
                        // A successful like posts the returned like value with the true flag.
                        LikeBean likeBean = new LikeBean(info.getId(), likesResult.getLike(), likesResult.getTotal(), true);
                        AppEventBus.getInstance().postLike(likeBean);
                    }
                    likeBusy = true;
                }
            });
        } else {
            ApiClient.getInstance().cancelLike(false, params, new ApiClient.ApiCallback() {
                @Override
                public void onComplete(ResultBean result, int code, String msg, int other) {
                    if (code == 0) {
                        LikesResult likesResult = (LikesResult) result.getResult();
                        // A cancel posts a like value of 0 with the false flag.
                        LikeBean likeBean = new LikeBean(info.getId(), 0, likesResult.getTotal(), false);
                        AppEventBus.getInstance().postLike(likeBean);
                    }
                    likeBusy = true;
                }
            });
        }
    }

    /**
     * After 400 ms, takes the player from the first child attached to the list and plays the first
     * video URL in the post's multi-video JSON, centre-cropped.
     */
    public void playVideoAt(final int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = (FrameLayout) recyclerView.getChildAt(0);
                videoView = (IjkVideoView) ((layout).getChildAt(0));
                String multiVideoUrls = "";
                // A position past the end falls back to the previous post: position 5 with 5 posts
                // reads index 4.
                if (position <= videos.size() - 1) {
                    multiVideoUrls = videos.get(position).getMultiVideoUrl();
                } else {
                    multiVideoUrls = videos.get(position - 1).getMultiVideoUrl();
                }

                Gson gson = new Gson();
                List<MultiVideoBean> likes = gson.fromJson(multiVideoUrls, new TypeToken<List<MultiVideoBean>>() {
                }.getType());

                videoView.setUrl(likes.get(0).getVideo());
                videoView.setScreenScale(IjkVideoView.SCREEN_SCALE_CENTER_CROP);
                videoView.start();
            }
        }, 400);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback when the screen leaves the foreground.
        if (videoView != null) videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback when the screen comes back.
        if (videoView != null) videoView.resume();
    }

    @Override
    protected void onDestroy() {
        // The player and report menu are released before the base class tears down.
        releaseVideo();
        optionsMenu.release();
        super.onDestroy();
    }

    public void releaseVideo() {
        if (videoView != null) videoView.release();
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open reply sheet and keeps playback paused; only the next back
        // leaves the screen.
        if (commentWindow.isExpanded()) {
            commentWindow.hide();
            if (videoView != null) videoView.pause();
        } else {
            releaseVideo();
            finish();
        }
    }

    @Override
    public void onVideosLoaded(List<MessageInfoBean> messageInfo, int lastId, int length) {
        if (length == 0) {
            if (lastId == 0) {
                if (messageInfo != null) {
                    // Fewer than 10 posts ends paging; a full page moves the cursor to the last
                    // post's id, so ten posts ending with id 880 set pageCursor to 880.
                    if (messageInfo.size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        pageCursor = messageInfo.get(messageInfo.size() - 1).getId();
                    }
                    videos.clear();
                    videos.addAll(messageInfo);
                    videoAdapter.notifyDataSetChanged();
                }
            } else {
                if (messageInfo.size() < 10) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    pageCursor = messageInfo.get(messageInfo.size() - 1).getId();
                }

                videos.addAll(messageInfo);
                videoAdapter.notifyDataSetChanged();
            }
        } else {
            if (lastId == pageOffset) {
                if (messageInfo != null) {
                    // Fewer than 20 posts ends paging; a full page advances pageOffset by 20, for
                    // example from 0 to 20.
                    if (messageInfo.size() < 20) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        pageOffset += 20;
                    }

                    videos.clear();
                    videos.addAll(messageInfo);
                    videoAdapter.notifyDataSetChanged();
                }
            } else {
                if (messageInfo.size() < 20) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    pageOffset += 20;
                }

                videos.addAll(messageInfo);
                videoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onNoData() {
    }
}
