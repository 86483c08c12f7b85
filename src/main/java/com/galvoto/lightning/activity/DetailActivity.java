/*
 * Shows one social post, chosen by the content id in the launching intent, together with its like
 * strip and its paged list of replies, and lets the user comment, reply, like, bookmark,
 * translate, share, report or delete. The INFO request fills the list header through initData; its
 * success sends handler message 0, which then loads the replies (REPLY) and the likes (LIKE).
 * Writes go through initRequestDataPost, keyed by small integer codes, and their callbacks refresh
 * the affected views or counters. Shared state includes id, infoList (element 0 is the post) and
 * replyList, which backs DetailAdapter and is only cleared, appended to or edited in place. Unsent
 * comment drafts are kept in the "EditingComment" table under a key built from contentId and
 * replyId, and the isShowKeybroad flag decides when a draft is saved, restored or dropped.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.DetailAdapter;
import com.galvoto.lightning.adapter.DetailsHLVAdapter;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.CommentBean;
import com.galvoto.lightning.model.LikesBean;
import com.galvoto.lightning.model.LikesResult;
import com.galvoto.lightning.model.MapBean;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ReplyBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TranslateBean;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.DecimalFormatLanguageUtils;
import com.galvoto.lightning.utils.ImageUtil;
import com.galvoto.lightning.utils.KeyCLickUtil;
import com.galvoto.lightning.utils.MapCacheUtils;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.UIUtil;
import com.galvoto.lightning.view.HorizontalListView;
import com.galvoto.lightning.view.ImageCycleView;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页
 */
public class DetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request codes for initRequestData. REPLY (3) is also passed to initRequestDataPost when a
     * comment is sent, where 3 is the "add reply" case, so the two numbers must stay equal.
     */
    public static final byte LIKE = 2;//点赞数据
    public static final byte REPLY = 3;//回复数据
    public static final byte INFO = 4;//消息正文
    public static final byte INFO2 = 5;//消息正文（收藏状态）
    public static final byte REPLY_MORE = 6;//加载更多回复
    private static final String TAG = "DetailActivity";
    /**
     * Private codes used only after a reply is posted: one reloads the first page of replies, the
     * other refetches the post to update the reply count.
     */
    private static final byte REPLY_RESULT = 0x7;//回复后刷新列表
    private static final byte REPLY_COUNT_RESULT = 0X8;//回复后刷新回复条数
    //适配器
    private DetailAdapter detailAdapter;
    /**
     * Holds the most recently fetched page of replies before it is copied into replyList.
     */
    private List<ReplyBean.ReplyItemBean> replyListMore;
    //提到谁
    private List<String> user;
    //定义EditText获取到的评论内容
    private String comment;
    //定义收藏的ID
    private int bookMarkId;
    //定义标题，身体，昵称，内容url, 头像url,多图url
    private String trainingAction, body, nickName, contentUrl, title, imageUrl, photoUrl, multiImageUrl, snapShoot;
    /**
     * Set from LikesResult.getLike in setLikeCount.
     */
    private int like;
    //定义适配器，回复的集合
    private List<ReplyBean.ReplyItemBean> replyList;
    /**
     * Adapter for the horizontal like strip, built when handler message 0 arrives; setLikeCount
     * calls notifyDataSetChanged on it, so it must exist before any like or unlike callback runs.
     */
    private DetailsHLVAdapter detailsHLVAdapter;
    //定义界面上所有的控件
    private ListView lv_detaillistview;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private View header;
    private ImageView iv_back, iv_xing;
    private RelativeLayout rl_xing, rl_reply, rl_like;
    private SimpleDraweeView iv_details_image, iv_details_userheaderimage, iv_follow_item_imagemotiontrack;
    private TextView tv_follow_item_getfive, tv_replyCount, tv_follow_item_username, tv_follow_item_text, tv_location,
            tv_translation, cftv_runtime, tv_likeCount, tv_reply, tv_like, tv_follow_item_time, cftv_distance;
    private RelativeLayout rl_comment_detail, rl_share_detail;
    private TextView tv_send;
    private EditText et_content;
    private ImageCycleView banner;
    private View view;
    private RelativeLayout rl_follow_item_more, rl_follow_item_follow_icon;
    private Dialog dialog;
    private int profileId;
    private int contentId;
    private List<MessageInfoBean> infoList;
    /**
     * Position of this post in the calling screen, -1 when the caller did not pass one; it is
     * reported through MyApp on load and on delete.
     */
    private int index;
    private int delId;
    private FrameLayout fl_background;
    private InputMethodManager inputmanger;
    private boolean isShowKeybroad;
    private RelativeLayout rl_header_map;
    private HorizontalListView hlv_details;
    private ImageView iv_like, iv_recommand;
    private boolean isLike = false;
    /**
     * likeId and replyCount mirror the server post; likeId 0 means the current user has not liked
     * it.
     */
    private int likeCount, likeId, replyCount, reply, recommand;
    private boolean del;
    private WebView wv_content;
    //点赞线相关属性
    private List<LikesBean> likeList;
    /**
     * True while another page of replies may exist. A page with fewer than 10 items sets it false,
     * and pull-to-refresh sets it true again.
     */
    private boolean more = true;
    /**
     * Index in the adapter (not counting the header) of the last reply visible on screen, updated
     * on each scroll event.
     */
    private int lastItemIndex;
    private int lastItemPosition;
    private KeyCLickUtil keyCLickUtil;
    //详情页分享
    private String LanguageCode;
    private int iv_details_userheaderimage_width, iv_details_userheaderimage_height;
    private int iv_details_image_width, iv_details_image_height;
    private int iv_follow_item_imagemotiontrack_width, iv_follow_item_imagemotiontrack_height;
    private Intent intent;
    /**
     * Id of the last reply loaded so far, sent as the paging cursor by REPLY_MORE.
     */
    private String LastId;
    /**
     * Draft store for unsent comments, one row per page_key built from contentId and replyId.
     */
    private UserDB userDBComments;
    private MyTextWatcher textWatcher;
    /**
     * replyId is non-null while the user is answering a specific reply; it goes into both the
     * draft key and the CommentBean, and is reset to null after a successful post.
     */
    private String cityName, achievements, replyId;
    private Handler mHandler;
    private boolean isLast;
    /**
     * Starts as the intent's content id and is replaced in initData by the id the server returns
     * for the post.
     */
    private int id;
    private List<Map<String, Object>> listViewList;
    //举报
    private Dialog dialog_two;
    /**
     * Index into replyList of the reply whose translation was requested; the translate callback
     * writes into that entry.
     */
    private int replyPosition;
    private Dialog dialog_content;
    /**
     * Index into replyList removed when the delete-reply request succeeds.
     */
    private int delPosition;
    private TextView tv_follow_item_finish;
    private int runTime;
    private double distance;
    private int trainingType;

    /**
     * The call order matters: views must exist before listeners are attached, and the intent id
     * must be read before the INFO request uses it. mHandler is assigned only after the INFO
     * request is issued, so that request's callback has to arrive later for its sendEmptyMessage
     * call to find a handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity);
        initView();
        initListener();
        initIntent();
        initRequestData(INFO);
        // Receives messages on the main thread: 0 after the post detail has loaded, and 5 from a
        // background thread once the replies have arrived.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Starts the reply and like requests, then attaches a strip adapter built from
                    // whatever likeList holds at this moment; the LIKE callback later sets its own
                    // adapter when its data arrives.
                    case 0:
                        initRequestData(REPLY);
                        initRequestData(LIKE);
                        detailsHLVAdapter = new DetailsHLVAdapter(DetailActivity.this, likeList);
                        hlv_details.setAdapter(detailsHLVAdapter);
                        lastItemPosition = detailsHLVAdapter.getCount() - 1;
                        detailsHLVAdapter.notifyDataSetChanged();
                        hlv_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // A tap on position 9 opens the full likes screen for this
                                // content. A tap on any other item compares the liker's id with
                                // the stored Profile Id to choose between the user's own page and
                                // someone else's page.
                                isLast = (lastItemPosition == position);
                                if (position == 9) {
                                    Intent intent = new Intent(DetailActivity.this, LikesActivity.class);
                                    intent.putExtra("id", DetailActivity.this.id);
                                    startActivity(intent);
                                } else if (new UserDB(DetailActivity.this, "Profile").find("Id").toString().equals(String.valueOf(likeList.get(position).getId()))) {
                                    Intent intent = new Intent(DetailActivity.this, MyActivity.class);
                                    startActivity(intent);
                                } else {
                                    intent = new Intent(DetailActivity.this, HisActivity3.class);
                                    intent.putExtra("Id", String.valueOf(likeList.get(position).getId()));
                                    startActivity(intent);
                                }
                            }
                        });
                        break;
                    // Sets the route snapshot image from snapShoot; the message's obj is not read
                    // here.
                    case 5:
                        iv_follow_item_imagemotiontrack.setImageURI(snapShoot);
                }
            }
        };
    }


    /**
     * Issues one request per code and updates the UI in its callback. Every branch treats status 0
     * with a non-null result as success and silently ignores anything else.
     */
    private void initRequestData(int type) {
        switch (type) {
            // Full load: stores the bookmark, author and content ids, shows the filled or empty
            // star, fills the header through initData, then triggers message 0. The list stays
            // hidden until the first successful load.
            case INFO://内容详情请求
                RetrofitHelper.getInstance().getContentInfo(true, id, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int status, String message) {
                        if (status == 0 && result != null) {
                            infoList = (List<MessageInfoBean>) result.getResult();
                            MessageInfoBean listBean = infoList.get(0);
                            bookMarkId = listBean.getBookMarkId();
                            profileId = listBean.getProfileId();
                            contentId = listBean.getId();
                            if (bookMarkId == 0) {
                                Log.i(TAG, "没收藏" + bookMarkId);
                                iv_xing.setImageResource(R.mipmap.collection_details);
                            } else {
                                Log.i(TAG, "已收藏" + bookMarkId);
                                iv_xing.setImageResource(R.mipmap.collection_sel_details);
                            }
                            initData();
                            //发送信息
                            mHandler.sendEmptyMessage(0);
                            lv_detaillistview.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            // Refreshes only the bookmark state and star icon, leaving the rest of the header
            // untouched.
            case INFO2://内容详情请求
                RetrofitHelper.getInstance().getContentInfo(true, id, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int status, String message) {
                        if (status == 0 && result != null) {
                            infoList = (List<MessageInfoBean>) result.getResult();
                            MessageInfoBean listBean = infoList.get(0);
                            bookMarkId = listBean.getBookMarkId();
                            if (bookMarkId == 0) {
                                Log.i(TAG, "没收藏" + bookMarkId);
                                iv_xing.setImageResource(R.mipmap.collection_details);
                            } else {
                                Log.i(TAG, "已收藏" + bookMarkId);
                                iv_xing.setImageResource(R.mipmap.collection_sel_details);
                            }
                        }
                    }
                });
                break;
            // Loads the like list for this content. The 0 argument is passed through to getLikes
            // unchanged. On success the strip gets a new adapter over the returned list.
            case LIKE://获取内容点赞列表
                RetrofitHelper.getInstance().getLikes(true, 0, id, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int status, String message) {
                        if (status == 0 && result != null) {
                            likeList = (List<LikesBean>) result.getResult();
                            DetailsHLVAdapter adapter = new DetailsHLVAdapter(DetailActivity.this, likeList);
                            hlv_details.setAdapter(adapter);
                        }
                    }
                });
                break;
            // Loads the first page of replies and stops the pull-to-refresh spinner on any
            // response. When the server total is 0, only the spinner is stopped.
            case REPLY://查询内容回复列表
                RetrofitHelper.getInstance().getReply(true, id, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int status, String message) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (status == 0 && result != null) {
                            ReplyBean replyBean = (ReplyBean) result.getResult();
                            int total = replyBean.getTotal();
                            more = false;
                            if (total == 0) {
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                replyListMore = replyBean.getReply();
                                if (replyListMore != null) {
                                    int size = replyListMore.size();
                                    // Page size is 10. For example, 7 replies set more to false
                                    // and LastId to the id of the 7th; exactly 10 replies keep
                                    // paging on, with LastId pointing at the 10th.
                                    if (size < 10) {
                                        more = false;
                                        LastId = String.valueOf(replyListMore.get(size - 1).getId());
                                        Log.i(TAG, "onResponse: " + LastId);
                                    } else {
                                        more = true;
                                        LastId = String.valueOf(replyListMore.get(size - 1).getId());
                                        Log.i(TAG, "onResponse: " + LastId);
                                    }
                                    // Clears and refills replyList rather than replacing it,
                                    // because DetailAdapter holds this same list instance.
                                    replyList.clear();
                                    replyList.addAll(replyListMore);
                                    detailAdapter.notifyDataSetChanged();
                                    // Posts message 5 from a worker thread so the snapshot image
                                    // is set on the handler's main thread after the list has
                                    // updated.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            message.obj = listViewList;
                                            message.what = 5;
                                            mHandler.sendMessage(message);
                                        }
                                    }).start();
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        }
                    }
                });
                break;
            // Appends the page that follows LastId; a short page ends paging, and LastId only
            // moves when the page actually contains rows.
            case REPLY_MORE://加载更多回复
                RetrofitHelper.getInstance().getReply(true, LastId, id, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int status, String message) {
                        if (status == 0 && result != null) {
                            ReplyBean replyBean = (ReplyBean) result.getResult();
                            replyListMore = replyBean.getReply();
                            int size = replyListMore.size();
                            if (size < 10) {
                                more = false;
                            }
                            //最后一页可能没有数据
                            if (size > 0) {
                                LastId = String.valueOf(replyListMore.get(size - 1).getId());
                            }
                            replyList.addAll(replyListMore);
                            detailAdapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            // Same first-page reload as REPLY, used after posting. It does not touch the spinner,
            // and it selects list position 1 (the first reply, since position 0 is the header) so
            // the user sees the top of the replies.
            case REPLY_RESULT://查询内容回复列表
                RetrofitHelper.getInstance().getReply(true, id, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int status, String message) {
                        if (status == 0 && result != null) {
                            ReplyBean replyBean = (ReplyBean) result.getResult();
                            int total = replyBean.getTotal();
                            more = false;
                            if (total != 0) {
                                replyListMore = replyBean.getReply();
                                if (replyListMore != null) {
                                    int size = replyListMore.size();
                                    if (size < 10) {
                                        more = false;
                                        LastId = String.valueOf(replyListMore.get(size - 1).getId());
                                        Log.i(TAG, "onResponse: " + LastId);
                                    } else {
                                        more = true;
                                        LastId = String.valueOf(replyListMore.get(size - 1).getId());
                                    }
                                    replyList.clear();
                                    replyList.addAll(replyListMore);
                                    detailAdapter.notifyDataSetChanged();
                                    lv_detaillistview.setSelection(1);
                                }
                            }
                        }
                    }
                });
                break;
            // Refetches the post only to read replyCount, updates both count labels and stores the
            // number in the shared refresh bean so the calling screen can pick it up.
            case REPLY_COUNT_RESULT://刷新内容的回复数目
                RetrofitHelper.getInstance().getContentInfo(true, id, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int status, String message) {
                        if (status == 0 && result != null) {
                            infoList = (List<MessageInfoBean>) result.getResult();
                            MessageInfoBean listBean = infoList.get(0);
                            replyCount = listBean.getReplyCount();
                            tv_replyCount.setText(replyCount + "");
                            MyApp.getDetailRefreshBeanInstant().setCommentNumber(replyCount);
                            tv_reply.setText(replyCount + "条");
                        }
                    }
                });
                break;
        }
    }


    /**
     * Resolves the share language before building the views. It prefers the stored Profile
     * LanguageCode, falls back to the device locale when the stored value is null or the text
     * "null", and reduces either to "zh" or "en". For example, "zh_CN" becomes "zh" and "fr_FR"
     * becomes "en".
     */
    private void initView() {
        userDBComments = new UserDB(this, "EditingComment");
        keyCLickUtil = new KeyCLickUtil(this);
        view = getWindow().peekDecorView();
        inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        LanguageCode = new UserDB(this, "Profile").find("LanguageCode");
        if (LanguageCode == null || LanguageCode.equals("null")) {
            LanguageCode = MyApp.getAppContext().getResources().getConfiguration().locale.toString();
            if (LanguageCode.contains("zh")) {
                LanguageCode = "zh";
            } else {
                LanguageCode = "en";
            }
        } else {
            if (LanguageCode.contains("zh")) {
                LanguageCode = "zh";
            } else {
                LanguageCode = "en";
            }
        }
        //给评论和旁边的输入框赋值
        tv_send = (TextView) findViewById(R.id.tv_send);
        //返回键关闭页面
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_xing = (ImageView) findViewById(R.id.iv_xing);
        et_content = (EditText) findViewById(R.id.et_content);
        // The watcher reacts to "@" and re-highlights the text. saveInput and the send button
        // clear the field with setText, and those calls also pass through this watcher.
        textWatcher = new MyTextWatcher();
        et_content.addTextChangedListener(textWatcher);
        rl_xing = (RelativeLayout) findViewById(R.id.rl_xing);
        lv_detaillistview = (ListView) findViewById(R.id.lv_detaillistview);
        lv_detaillistview.setVisibility(View.GONE);
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // The header holds the whole post. It is added to the list at position 0, so reply i in
        // replyList sits at list position i + 1, and onItemClick relies on this offset.
        header = getLayoutInflater().inflate(R.layout.details_header, null);

        // 初始化界面上部的头部文件
        tv_follow_item_finish = (TextView) header.findViewById(R.id.tv_follow_item_finish);
        tv_like = (TextView) header.findViewById(R.id.tv_likecount);
        iv_like = (ImageView) header.findViewById(R.id.iv_like);
        tv_reply = (TextView) header.findViewById(R.id.tv_reply);
        tv_location = (TextView) header.findViewById(R.id.tv_location);
        tv_likeCount = (TextView) header.findViewById(R.id.tv_likeCount);
        tv_replyCount = (TextView) header.findViewById(R.id.tv_replyCount);
        //勋章
        tv_follow_item_getfive = (TextView) header.findViewById(R.id.tv_follow_item_getfive);
        iv_recommand = (ImageView) header.findViewById(R.id.iv_recommand);
        rl_like = (RelativeLayout) header.findViewById(R.id.rl_like);
        rl_reply = (RelativeLayout) header.findViewById(R.id.rl_reply);
        fl_background = (FrameLayout) findViewById(R.id.fl_background);
        wv_content = (WebView) header.findViewById(R.id.wv_content_details);
        banner = (ImageCycleView) header.findViewById(R.id.banner);
        // JavaScript, file access and zoom are enabled for the rich-content page that initData
        // loads when contentUrl is long enough.
        WebSettings webSettings = wv_content.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBuiltInZoomControls(true);
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            }
        });
        // Mixed-content mode can only be set from API 21, so older devices keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        iv_details_image = (SimpleDraweeView) header.findViewById(R.id.iv_details_image);
        tv_follow_item_time = (TextView) header.findViewById(R.id.tv_follow_item_time);
        tv_follow_item_text = (TextView) header.findViewById(R.id.tv_follow_item_text);
        tv_translation = (TextView) header.findViewById(R.id.tv_translation);
        rl_header_map = (RelativeLayout) header.findViewById(R.id.rl_header_map);
        hlv_details = (HorizontalListView) header.findViewById(R.id.hlv_details);
        rl_share_detail = (RelativeLayout) header.findViewById(R.id.rl_share_detail);
        cftv_runtime = (TextView) header.findViewById(R.id.cftv_runtime);
        tv_follow_item_username = (TextView) header.findViewById(R.id.tv_follow_item_username);
        cftv_distance = (TextView) header.findViewById(R.id.cftv_distance);
        rl_comment_detail = (RelativeLayout) header.findViewById(R.id.rl_comment_detail);
        rl_follow_item_more = (RelativeLayout) header.findViewById(R.id.rl_follow_item_more);
        iv_details_userheaderimage = (SimpleDraweeView) header.findViewById(R.id.iv_details_userheaderimage);
        rl_follow_item_follow_icon = (RelativeLayout) header.findViewById(R.id.rl_follow_item_follow_icon);
        iv_follow_item_imagemotiontrack = (SimpleDraweeView) header.findViewById(R.id.iv_follow_item_imagemotiontrack);
        lv_detaillistview.addHeaderView(header, null, true);
        lv_detaillistview.setHeaderDividersEnabled(false);

        replyList = new ArrayList<>();

        detailAdapter = new DetailAdapter(this, replyList);
        lv_detaillistview.setAdapter(detailAdapter);
        // Triggers onLoad when scrolling stops with the last reply on screen.
        lv_detaillistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && lastItemIndex == detailAdapter.getCount() - 1) {
                    onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Subtracts one to get the last visible position and one more for the header. For
                // example, firstVisibleItem 0 and 6 visible items give positions 0 to 5, which is
                // adapter index 4; with 5 replies that equals getCount() - 1, so the next idle
                // state loads more.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
            }
        });

        lv_detaillistview.setOnItemClickListener(this);
        // A drag in the list hides the keyboard and saves the draft. Returning false lets the list
        // still handle the scroll.
        lv_detaillistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE://移动
                        setCloseShowKeybroad(0);
                        break;
                }
                return false;
            }
        });
        // Records the avatar's layout size so Fresco can request an image of matching dimensions.
        iv_details_userheaderimage_width = iv_details_userheaderimage.getLayoutParams().width;
        iv_details_userheaderimage_height = iv_details_userheaderimage.getLayoutParams().height;

        // The single detail image is made square, as wide as the screen minus UIUtil.dip2px(this,
        // 30). If that margin gives 90 px on a 1080 px screen, the image is 990 by 990.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int winWidth = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams iv_details_image_lay = (LinearLayout.LayoutParams) iv_details_image.getLayoutParams();
        iv_details_image_lay.width = winWidth - UIUtil.dip2px(this, 30);
        iv_details_image_lay.height = winWidth - UIUtil.dip2px(this, 30);
        iv_details_image_width = iv_details_image_lay.width;
        iv_details_image_height = iv_details_image_lay.height;

        // The route snapshot keeps its layout height but takes the same screen-minus-margin width
        // as the detail image.
        iv_follow_item_imagemotiontrack_height = iv_follow_item_imagemotiontrack.getLayoutParams().height;
        RelativeLayout.LayoutParams iv_follow_item_imagemotiontrack_lay = (RelativeLayout.LayoutParams) iv_follow_item_imagemotiontrack.getLayoutParams();
        iv_follow_item_imagemotiontrack_lay.width = winWidth - UIUtil.dip2px(this, 30);
        iv_follow_item_imagemotiontrack_lay.height = iv_follow_item_imagemotiontrack_height;
        iv_follow_item_imagemotiontrack_width = iv_follow_item_imagemotiontrack_lay.width;
    }


    /**
     * Acts only while the keyboard flag is set, so repeated calls do nothing. Type 0 stores the
     * current text as a draft and clears the field. Any other type deletes the stored draft, which
     * the send button uses after a successful submit.
     */
    private void setCloseShowKeybroad(int type) {
        if (isShowKeybroad) {
            //关闭键盘
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            isShowKeybroad = !isShowKeybroad;
            if (type == 0) {
                saveInput();
            } else {
                deleteInput();
            }
        }
    }

    /**
     * 打开键盘
     *
     * @param type 0，输入框获取焦点    1，按钮点击
     */
    private void setOpenShowKeybroad(int type) {
        // Only type 1 (a button tap) toggles the soft keyboard explicitly, because a tap on the
        // field itself already brings it up. In both cases the flag is set and any stored draft
        // for the current content and reply is restored.
        if (!isShowKeybroad) {
            if (type == 1) {
                inputmanger = (InputMethodManager) et_content.getContext().getSystemService(INPUT_METHOD_SERVICE);
                //第二个参数控制键盘状态
                inputmanger.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            isShowKeybroad = !isShowKeybroad;
            findInput();
        }
    }

    /**
     * 保存输入内容
     */
    private void saveInput() {
        ContentValues cv = new ContentValues();
        // The key joins contentId and replyId as text, so a top-level comment on content 42 is
        // stored under a key ending in "ContentId:42+ReplyId:null", separate from drafts of
        // replies to specific replies.
        cv.put("page_key", "Page:Social_Detail+ContentId:" + contentId + "+ReplyId:" + replyId);
        cv.put("comment", et_content.getText().toString().trim());
        userDBComments.addToRepeat(cv);
        //置空
        et_content.setText("");
        comment = et_content.getText().toString().trim();
    }

    /**
     * 清除输入内容
     */
    private void deleteInput() {
        // Rebuilds the same key as saveInput and deletes only when a stored comment exists for it.
        String page_key = "Page:Social_Detail+ContentId:" + contentId + "+ReplyId:" + replyId;
        if (userDBComments.find("comment", "page_key", page_key) != null) {
            userDBComments.deleteData("page_key", page_key);
        }
    }

    /**
     * 查找输入内容
     */
    private void findInput() {
        // Leaves the field unchanged when no draft exists for the current content and reply.
        String page_key = "Page:Social_Detail+ContentId:" + contentId + "+ReplyId:" + replyId;
        String comment = userDBComments.find("comment", "page_key", page_key);
        if (comment != null) {
            et_content.setText(comment);
        }
    }

    /**
     * Must run after initView, because every listener here is attached to a view looked up there.
     */
    private void initListener() {
        //当输入文本输入框获取到焦点的时候打开键盘
        et_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_content.setFocusable(true);
                setOpenShowKeybroad(0);
            }
        });
        //提交评论监听事件
        tv_send.setOnClickListener(new View.OnClickListener() {
            // Trims the text first, so input made only of spaces counts as empty and shows a toast
            // lifted above the bottom by a seventh of the screen height, for example 274 px on a
            // 1920 px display.
            @Override
            public void onClick(View v) {
                //判断里面是否有内容
                comment = et_content.getText().toString().trim();
                if (comment.length() < 1) {
                    int height = getWindowManager().getDefaultDisplay().getHeight();
                    Toast toast = Toast.makeText(DetailActivity.this, DetailActivity.this.getResources().getText(R.string.activity_detail_say),
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, height / 7);
                    toast.show();
                } else {
                    // A null replyId is sent as 0, which marks a top-level comment; user carries
                    // the names picked through "@".
                    CommentBean commentBean = new CommentBean(replyId == null ? 0 : Integer.parseInt(replyId), contentId, comment, user);
                    String json = new Gson().toJson(commentBean);
                    // When the Gson output cannot be parsed, the exception is printed and
                    // jsonObject stays null, and that null is still passed to the request.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Code 3 posts the reply. Its callback resets replyId and reloads both the
                    // list and the count.
                    initRequestDataPost(jsonObject, REPLY);
                    // Clearing user stops the same mentions from being attached to the next
                    // comment.
                    user = null;
                    //置空
                    et_content.setText("");
                    // Type 1 drops the stored draft, since its text has just been sent.
                    setCloseShowKeybroad(1);
                    et_content.setHint(getResources().getString(R.string.activity_detail_say));
                    detailAdapter.notifyDataSetChanged();
                }
            }
        });
        iv_back.setOnClickListener(this);
        rl_xing.setOnClickListener(this);
        rl_share_detail.setOnClickListener(this);
        iv_details_image.setOnClickListener(this);
        /**
         * 点击开始键盘
         */
        rl_comment_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpenShowKeybroad(1);
            }
        });

        rl_follow_item_more.setOnClickListener(this);
        iv_details_userheaderimage.setOnClickListener(this);
        rl_follow_item_follow_icon.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);
        rl_header_map.setOnClickListener(this);
    }

    /**
     * Reads the content id (0 when missing) and the caller's list index (-1 when missing); both
     * must be set before the INFO request runs.
     */
    private void initIntent() {
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        //上一页面传递过来的index
        index = intent.getIntExtra("index", -1);
        Log.i(TAG, "上页面传递过来的id = " + id);
    }


    /**
     * 初始化内容数据
     */
    private void initData() {
        // Records the caller's index in the shared refresh bean so the previous screen knows which
        // row to update.
        MyApp.getDetailRefreshBeanInstant().setRefreshIndex(index);
        Log.i(TAG, "执行");
        MessageInfoBean follow2Bean = infoList.get(0);
        //勋章
        achievements = follow2Bean.getAchievements();
        // Strips spaces and brackets so a list such as "[3, 7]" becomes "3,7". Each id is then
        // looked up in ref_achievement and the titles are joined with commas, and the substring
        // call drops the trailing comma. A part that is not a number makes parseInt throw here.
        achievements = achievements.replace(" ", "");
        achievements = achievements.replace("[", "").replace("]", "");
        if (achievements.equals("null") || achievements.equals("")) {
            tv_follow_item_getfive.setVisibility(View.GONE);
        } else {
            String[] split = achievements.split(",");
            int[] tem = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                tem[i] = Integer.parseInt(split[i]);
            }
            UserDB userDB_ach = new UserDB(getApplicationContext(), "ref_achievement");
            String address = "";
            for (int i = 0; i < tem.length; i++) {
                String title = userDB_ach.find("title", "id", String.valueOf(tem[i]));
                address = address + title + ",";
            }
            tv_follow_item_getfive.setText(getResources().getString(R.string.activity_detail_medals) + " " + address.substring(0, address.length() - 1));
            tv_follow_item_getfive.setVisibility(View.VISIBLE);
        }

        body = follow2Bean.getMessageBody();
        nickName = follow2Bean.getNickName();
        imageUrl = follow2Bean.getImageUrl();
        contentUrl = follow2Bean.getContentUrl();
        multiImageUrl = follow2Bean.getMultiImageUrl();
        photoUrl = follow2Bean.getPhotoUrl();
        title = follow2Bean.getTitle();
        snapShoot = follow2Bean.getSnapShoot();
        likeCount = follow2Bean.getLikeCount();
        MyApp.getDetailRefreshBeanInstant().setPraiseNumber(likeCount);
        replyCount = follow2Bean.getReplyCount();
        cityName = follow2Bean.getCityName();
        runTime = follow2Bean.getRunTime();
        distance = follow2Bean.getDistance();
        // id is replaced by the server's post id, which later requests and the share link use.
        id = follow2Bean.getId();
        likeId = follow2Bean.getLikeId();
        trainingType = follow2Bean.getTrainingType();
        trainingAction = follow2Bean.getTrainingAction();
        Log.i(TAG, "第一次的请求  likeId = " + likeId);
        recommand = follow2Bean.getRecommand();
        if (recommand == 0) {
            //没有推荐
            iv_recommand.setVisibility(View.GONE);
        } else {
            //有推荐
            iv_recommand.setVisibility(View.VISIBLE);
            iv_recommand.setImageResource(R.mipmap.selected);
        }

        // Picks the activity label from trainingType and trainingAction: 0 with action "0" or "1",
        // 1 with "3" or "4", and any action for type 2. Other combinations leave the label's
        // previous text.
        if (trainingType == 0) {
            if (trainingAction.equals("0")) {
                tv_follow_item_finish.setText(getResources().getString(R.string.activity_praise_run));
            } else if (trainingAction.equals("1")) {
                tv_follow_item_finish.setText(getResources().getString(R.string.activity_comment_indoor_run));
            }
        } else if (trainingType == 1) {
            if (trainingAction.equals("3")) {
                tv_follow_item_finish.setText(getResources().getString(R.string.activity_praise_ride));
            } else if (trainingAction.equals("4")) {
                tv_follow_item_finish.setText(getResources().getString(R.string.activity_comment_indoor_ride));
            }
        } else if (trainingType == 2) {
            tv_follow_item_finish.setText(getResources().getString(R.string.activity_praise_walking));
        }

        setBody();

        tv_follow_item_username.setText(nickName);

        String date = DateUtils.getDate(this, follow2Bean.getDate());
        tv_follow_item_time.setText(date);

        tv_replyCount.setText(replyCount + "条");
        MyApp.getDetailRefreshBeanInstant().setCommentNumber(replyCount);

        tv_location.setText(cityName + "");
        cftv_runtime.setText(DateUtils.getStringTime(runTime) + "");

        tv_likeCount.setText(likeCount + "");
        tv_replyCount.setText(replyCount + "");
        tv_like.setText(likeCount + "");
        tv_reply.setText(replyCount + "条");

        // Distance is divided by 1000 and shown with two decimals through a language-aware format,
        // so 5230 becomes 5.23.
        double d = distance / 1000.0;
        String format = DecimalFormatLanguageUtils.setLanguageFormat("########0.00").format(d);
        cftv_distance.setText(format + "");
        ImageUtil.setFrescoImage(iv_details_userheaderimage, iv_details_userheaderimage_width, iv_details_userheaderimage_height, photoUrl);

        // A contentUrl shorter than 4 characters counts as absent. In that case an empty
        // multiImageUrl means a single image, shown only when imageUrl is longer than one
        // character; otherwise multiImageUrl is parsed as a JSON list of URLs for the banner.
        if (contentUrl.length() < 4) {//判断有没有内容URL
            wv_content.setVisibility(View.GONE);
            if (multiImageUrl.equals("")) {
                banner.setVisibility(View.GONE);
                if (imageUrl.length() > 1) {
                    iv_details_image.setVisibility(View.VISIBLE);
                    ImageUtil.setFrescoImage(iv_details_image, iv_details_image_width, iv_details_image_height, imageUrl);
                } else {
                    iv_details_image.setVisibility(View.GONE);
                }
            } else {
                banner.setVisibility(View.VISIBLE);
                iv_details_image.setVisibility(View.GONE);
                try {
                    // A parse failure is swallowed, so the banner stays visible with no images
                    // set.
                    List<String> list_photo = new Gson().fromJson(multiImageUrl, new com.google.gson.reflect.TypeToken<List<String>>() {
                    }.getType());
                    //设置轮播图片
                    banner.setImageResources(list_photo, new ImageViewListener());
                } catch (Exception e) {

                }
            }
        } else {//如果富文本有内容
            // Rich content replaces both the single image and the banner.
            wv_content.setVisibility(View.VISIBLE);
            iv_details_image.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
            wv_content.loadUrl(contentUrl);
        }
        ImageUtil.setFrescoImage(iv_follow_item_imagemotiontrack, iv_follow_item_imagemotiontrack_width, iv_follow_item_imagemotiontrack_height, snapShoot);

        // An empty snapshot hides the route map block, and an empty city hides the location label;
        // zero counts hide the reply and like rows.
        if (snapShoot.equals("")) {
            rl_header_map.setVisibility(View.GONE);
        }
        if (cityName.equals("")) {
            tv_location.setVisibility(View.GONE);
        }
        if (replyCount == 0) {
            rl_reply.setVisibility(View.GONE);
        }
        if (likeCount == 0) {
            rl_like.setVisibility(View.GONE);
        }
        // likeId 0 shows the empty heart and clears isLike; any other value shows the filled
        // heart, and this state decides the request sent by the next like tap.
        MyApp.getDetailRefreshBeanInstant().setPraise(likeId);
        if (likeId == 0) {
            Log.i(TAG, "设置空心");
            isLike = false;
            iv_like.setImageResource(R.mipmap.ic_good_dis_concern);
        } else {
            Log.i(TAG, "设置红心");
            isLike = true;
            iv_like.setImageResource(R.mipmap.ic_good_sel_concern);
        }
    }

    /**
     * 设置Body
     */
    private void setBody() {
        // A null translateBody means the original is shown. The body text and its "translate"
        // button appear only when the body is non-empty and contentUrl is at most 4 characters
        // long. When a translation exists, it is shown with an "original" button instead.
        if (infoList.get(0).getTranslateBody() == null) {
            //没有翻译
            if (body.length() >= 1 && contentUrl.length() <= 4) {
                tv_follow_item_text.setVisibility(View.VISIBLE);
                tv_translation.setVisibility(View.VISIBLE);
                SpannableString weiBoContent = new KeyCLickUtil(this).getWeiBoContent(this, body, tv_follow_item_text);
                tv_follow_item_text.setText(weiBoContent);
                tv_translation.setText(getResources().getString(R.string.translate));
                tv_translation.setTextColor(Color.parseColor("#393939"));
                // MyListener keeps the label text from this moment and decides its action from it,
                // so the label and the listener must be set together.
                tv_translation.setOnClickListener(new MyListener(tv_translation.getText().toString()));
            } else {
                tv_follow_item_text.setVisibility(View.GONE);
                tv_translation.setVisibility(View.GONE);
            }
        } else {
            //有翻译
            tv_follow_item_text.setVisibility(View.VISIBLE);
            tv_translation.setVisibility(View.VISIBLE);
            tv_follow_item_text.setText(infoList.get(0).getTranslateBody().toString());
            tv_translation.setText(getResources().getString(R.string.original));
            tv_translation.setTextColor(Color.parseColor("#393939"));
            tv_translation.setOnClickListener(new MyListener(tv_translation.getText().toString()));
        }
    }

    /**
     * 图片展示
     */
    private void shoeBigPictureDialog() {
        //获取json数据
        List<String> listBanner = new Gson().fromJson(multiImageUrl, new com.google.gson.reflect.TypeToken<List<String>>() {
        }.getType());
        // Opens the full-screen viewer only when the JSON list has at least one URL.
        if (listBanner.size() > 0) {
            Intent intent = new Intent(DetailActivity.this, ShowBannerImageActivity.class);
            intent.putExtra("imageUrl", (Serializable) listBanner);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the keyboard and saves any draft, including clicks that leave
        // the screen.
        setCloseShowKeybroad(0);
        switch (v.getId()) {
            case R.id.rl_xing://收藏
                try {
                    JSONObject jsonObject = new JSONObject();
                    // With no bookmark, the content id is sent to add one (code 1); otherwise the
                    // bookmark id is sent to remove it (code 2). The callbacks change only the
                    // star icon.
                    if (bookMarkId == 0) {
                        jsonObject.put("Id", id);
                        initRequestDataPost(jsonObject, 1);
                    } else {
                        jsonObject.put("Id", bookMarkId);
                        initRequestDataPost(jsonObject, 2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_share_detail://分享
                // Sharing waits for both storage permissions and opens the platform picker only
                // after they are granted.
                PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void successful() {
                        showPopwindow();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.iv_back://退出
                finish();
                break;
            case R.id.iv_details_image://详情页面图片
                // Wraps the single imageUrl in a list because the viewer expects a list of URLs.
                List<String> list = new ArrayList<>();
                list.add(imageUrl);
                Intent intent1 = new Intent(this, ShowBannerImageActivity.class);
                intent1.putExtra("imageUrl", (Serializable) list);
                startActivity(intent1);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_details_userheaderimage:
                Intent intent = null;
                // Compares the stored Profile Id with the author's id as text to open either the
                // user's own page or the author's page.
                if ((new UserDB(this, "Profile").find("Id")).toString().equals("" + profileId)) {
                    intent = new Intent(this, MyActivity.class);
                    this.startActivity(intent);
                } else {
                    intent = new Intent(this, HisActivity3.class);
                    intent.putExtra("Id", "" + profileId);
                    startActivity(intent);
                }
                break;
            case R.id.rl_follow_item_follow_icon://点赞，取消点赞
                JSONObject jsonObject = new JSONObject();
                try {
                    // isLike flips as soon as the request is sent, before the server answers.
                    // Unliking sends the stored LikeId together with ContentId (code 6), while
                    // liking sends only the content id (code 5).
                    if (isLike) {
                        jsonObject.put("Id", infoList.get(0).getLikeId());
                        jsonObject.put("ContentId", infoList.get(0).getId());
                        initRequestDataPost(jsonObject, 6);
                        isLike = false;
                    } else {
                        jsonObject.put("Id", infoList.get(0).getId());
                        initRequestDataPost(jsonObject, 5);
                        isLike = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_follow_item_more://更多：删除或举报
                Log.i(TAG, "判断id");
                // Parses the stored Profile Id; the dialog offers delete when the user wrote the
                // post and report otherwise.
                int myId = Integer.parseInt(new UserDB(this, "Profile").find("Id"));
                Log.i(TAG, "我自己的id是" + myId);
                Log.i(TAG, "文章的id是" + profileId);
                //先判断是否是自己发的，然后显示删除与举报
                LinearLayout linear = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.alert, null);
                //声明一个alertdialog对象
                dialog = new AlertDialog.Builder(this).create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                //设置不能写在上面，需要在show的下面写
                dialog.getWindow().setContentView(linear);
                TextView tv_ok = (TextView) linear.findViewById(R.id.dialog_ok);
                TextView tv_cancel = (TextView) linear.findViewById(R.id.dialog_cancel);
                if (myId == profileId) {
                    //这里是删除
                    tv_ok.setText(getResources().getString(R.string.deleted));
                    del = true;
                } else {
                    tv_ok.setText(getResources().getString(R.string.report));
                    del = false;
                }
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete sends the content id with code 8. Report opens a second dialog
                        // with five options: the last one only closes it, and the first four send
                        // Type 0 to 3 with ContentId (code 7).
                        if (del) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("Id", contentId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            initRequestDataPost(jsonObject, 8);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            LinearLayout linear2 = (LinearLayout) LayoutInflater.from(DetailActivity.this).inflate(R.layout.builder, null);
                            int indexs[] = {R.id.tv_index_one, R.id.tv_index_two, R.id.tv_index_three, R.id.tv_index_four, R.id.tv_index_five};

                            for (int i = 0; i < indexs.length; i++) {
                                final int finalI = i;
                                linear2.findViewById(indexs[i]).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (finalI == indexs.length - 1) {
                                            Log.i(TAG, "举报文章取消");
                                            dialog_two.dismiss();
                                        } else {
                                            JSONObject jsonObject2 = new JSONObject();
                                            try {
                                                jsonObject2.put("Type", finalI);
                                                jsonObject2.put("ContentId", contentId);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            //举报接口请求
                                            initRequestDataPost(jsonObject2, 7);
                                            dialog_two.dismiss();
                                        }
                                    }
                                });
                            }
                            dialog_two = new AlertDialog.Builder(DetailActivity.this).create();

                            dialog_two.show();

                            dialog_two.getWindow().setContentView(linear2);
                        }
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.rl_header_map:
                //检测是否有该地图

                final MessageInfoBean map = infoList.get(0);
                final UserDB userDBMap = new UserDB(this, "ref_map");
                boolean isMap = userDBMap.isEmpty("mapKey", "mapKey", map.getNodes());
                if (!isMap) {
                    //进入查询地图逻辑
                    RetrofitHelper.getInstance().getMap(true, map.getNodes(), new RetrofitHelper.OnMapCompletedListener() {
                        @Override
                        public void onComplete(ArrayList<MapBean> array) {
                            MapCacheUtils.setMapCache(array, map.getNodes(), userDBMap);
                            Intent intent2 = new Intent(DetailActivity.this, PlayDetailActivity.class);
                            intent2.putExtra("map", map);
                            startActivity(intent2);
                        }
                    });
                } else {
                    Intent intent2 = new Intent(this, PlayDetailActivity.class);
                    intent2.putExtra("map", map);
                    startActivity(intent2);
                }
                break;
            // Any view id not handled above shows the generic error toast.
            default:
                Toast.makeText(this, getString(R.string.err_message), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Handles write requests by code: 1/2 bookmark add and remove, 3/4 reply add and delete, 5/6
     * like add and remove, 7 report, 8 delete content, 9/10 translate a reply or the body.
     * Failures are silently ignored.
     */
    private void initRequestDataPost(JSONObject jsonObject, final int type) {
        switch (type) {
            case 1://添加到收藏
                RetrofitHelper.getInstance().getCollectionAdd(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int status, String message) {
                        if (status == 0) {
                            iv_xing.setImageResource(R.mipmap.collection_sel_details);
                        }
                    }
                });
                break;
            case 2://删除收藏
                RetrofitHelper.getInstance().getCollectionDel(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int status, String message) {
                        if (status == 0) {
                            iv_xing.setImageResource(R.mipmap.collection_details);
                        }
                    }
                });
                break;
            case 3://添加内容回复
                RetrofitHelper.getInstance().replyAdd(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int status, String message) {
                        //提交评论成功
                        if (status == 0) {
                            // Resetting replyId makes the next comment top-level and moves draft
                            // handling back to the content-level key.
                            replyId = null;
                            //回复后刷新列表
                            initRequestData(REPLY_RESULT);
                            //回复后刷新回复条数
                            initRequestData(REPLY_COUNT_RESULT);
                        }
                    }
                });
                break;
            case 4:
                RetrofitHelper.getInstance().replyDel(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int status, String message) {
                        if (status == 0) {
                            // Removes the entry chosen in onItemClick; delPosition must still
                            // point at the same reply when the response arrives.
                            replyList.remove(delPosition);
                            detailAdapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            case 5://添加点赞
                RetrofitHelper.getInstance().getLikesAdd(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int status, String message) {
                        if (status != 0) {
                            return;
                        }
                        // A successful like or unlike updates the counters through setLikeCount
                        // and then reloads the like strip.
                        LikesResult likesResult = (LikesResult) result.getResult();
                        setLikeCount(likesResult);
                        initRequestData(LIKE);
                    }
                });
                break;
            case 6://删除点赞
                RetrofitHelper.getInstance().getLikesDel(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int status, String message) {
                        if (status != 0) {
                            return;
                        }
                        LikesResult likesResult = (LikesResult) result.getResult();
                        setLikeCount(likesResult);
                        initRequestData(LIKE);
                    }
                });
                break;
            case 7: //举报
                RetrofitHelper.getInstance().getFeedbackReport(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int status, String message) {
                        if (status == 0) {
                            Toast.makeText(DetailActivity.this, DetailActivity.this.getResources().getString(R.string.report_success), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case 8:
                RetrofitHelper.getInstance().getContentDel(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int status, String message) {
                        if (status == 0) {
                            //删除成功
                            if (index != -1) {
                                MyApp.instant.setDelIndex(index);
                            }
                            DetailActivity.this.finish();
                        }
                    }
                });
                break;
            case 9: //回复翻译
                RetrofitHelper.getInstance().getTranslateReply(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int status, String message) {
                        if (status == 0) {
                            TranslateBean translate = (TranslateBean) result.getResult();
                            // The reply translation is written only when a comment translation
                            // arrived, and the quoted reply's translation only when it is
                            // non-empty; the adapter then redraws.
                            if (translate.getComment() != null) {
                                //改变对应的回复内容
                                replyList.get(replyPosition).setTranslateComment(translate.getComment());
                                if (translate.getReplyComment() != null) {
                                    if (!translate.getReplyComment().isEmpty()) {
                                        //改变被回复内容
                                        replyList.get(replyPosition).setTranslateReplyComment(translate.getReplyComment());
                                    }
                                }
                                detailAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                break;
            case 10: //内容翻译
                RetrofitHelper.getInstance().getTranslateContent(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int status, String message) {
                        if (status == 0) {
                            TranslateBean translate = (TranslateBean) result.getResult();
                            // Stores the translated body on the post bean and redraws through
                            // setBody, which then shows the "original" button.
                            if (translate.getBody() != null) {
                                //改变对应的正文内容
                                infoList.get(0).setTranslateBody(translate.getBody());
                                setBody();
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Shows or hides the like row from the result total, then refetches the post to get the true
     * like count and likeId. Both are copied into the shared refresh bean and the heart icon.
     */
    private void setLikeCount(LikesResult likesResult) {
        like = likesResult.getLike();
        if (likesResult.getTotal() == 0) {
            rl_like.setVisibility(View.GONE);
            detailsHLVAdapter.notifyDataSetChanged();
        } else {
            rl_like.setVisibility(View.VISIBLE);
            detailsHLVAdapter.notifyDataSetChanged();
        }
        RetrofitHelper.getInstance().getContentInfo(true, id, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean result, int status, String message) {
                if (status == 0 && result != null) {
                    infoList = (List<MessageInfoBean>) result.getResult();
                    tv_like.setText(infoList.get(0).getLikeCount() + "");
                    tv_likeCount.setText(infoList.get(0).getLikeCount() + "");
                    MyApp.getDetailRefreshBeanInstant().setPraiseNumber(infoList.get(0).getLikeCount());
                    likeId = infoList.get(0).getLikeId();
                    MyApp.getDetailRefreshBeanInstant().setPraise(likeId);
                    if (likeId == 0) {
                        iv_like.setImageResource(R.mipmap.ic_good_dis_concern);
                    } else {
                        iv_like.setImageResource(R.mipmap.ic_good_sel_concern);
                    }
                }
            }
        });
    }

    /**
     * 分享弹窗-选择分享平台
     */
    private void showPopwindow() {
        // The picker anchors on the share button; the chosen platform is passed to shareUrl with
        // the language resolved in initView.
        SharePopupWindow sharePopupWindow = new SharePopupWindow(this, rl_share_detail);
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
     * Position 0 is the header and is ignored, so every use below subtracts one. For example,
     * tapping position 3 acts on replyList.get(2). The dialog offers reply, translate or original
     * (depending on whether a translation is shown), and delete or report (depending on who wrote
     * the reply).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        Log.i(TAG, "点击了第i个条目 - " + position);
        if (position != 0) {
            LinearLayout linear = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.content, null);
            dialog_content = new AlertDialog.Builder(this).create();
            dialog_content.show();
            dialog_content.getWindow().setContentView(linear);
            TextView tv_one = (TextView) linear.findViewById(R.id.tv_index_one);
            TextView tv_two = (TextView) linear.findViewById(R.id.tv_index_two);
            TextView tv_three = (TextView) linear.findViewById(R.id.tv_index_three);
            int indexs[] = {R.id.tv_index_one, R.id.tv_index_two, R.id.tv_index_three};
            String[] strings;
            if (replyList.get(position - 1).getTranslateComment() == null) {
                strings = new String[]{getResources().getString(R.string.reply), getResources().getString(R.string.translate), getResources().getString(R.string.deleted)};
            } else {
                strings = new String[]{getResources().getString(R.string.reply), getResources().getString(R.string.original), getResources().getString(R.string.deleted)};
            }
            TextView[] textViews = {tv_one, tv_two, tv_three};
            final int profileId = replyList.get(position - 1).getProfileId();
            // delId is taken when the dialog opens, so the delete option sends the id of the reply
            // that was tapped.
            delId = replyList.get(position - 1).getId();
            int myId = Integer.parseInt(new UserDB(this, "Profile").find("Id"));
            if (myId != profileId) {
                strings[2] = getResources().getString(R.string.report);
            }
            for (int i = 0; i < indexs.length; i++) {
                textViews[i].setText(strings[i]);
                int finalA = i;
                linear.findViewById(indexs[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (finalA) {
                            case 0://回复
                                // Sets the reply target and hint, opens the keyboard and loads any
                                // draft saved for that specific reply.
                                replyId = String.valueOf(replyList.get(position - 1).getId());
                                et_content.setHint(DetailActivity.this.getResources().getString(R.string.reply) + ":" + replyList.get(position - 1).getNickName());
                                setOpenShowKeybroad(1);
                                findInput();
                                break;
                            case 1://翻译
                                if (strings[1].equals(getResources().getString(R.string.translate))) {
                                    dialog_content.dismiss();
                                    // Any language other than Chinese falls back to "en" for
                                    // translation.
                                    String LanguageCode = Locale.getDefault().getLanguage();
                                    LanguageCode = LanguageCode.contains("zh") ? "zh" : LanguageCode.contains("en") ? "en" : "en";
                                    try {
                                        // replyPosition is set before the request so its callback
                                        // knows which entry to update.
                                        replyPosition = position-1;
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("TargetId", replyList.get(replyPosition).getId());
                                        jsonObject.put("LanguageCode", LanguageCode);
                                        initRequestDataPost(jsonObject, 9);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (strings[1].equals(getResources().getString(R.string.original))) {
                                    dialog_content.dismiss();
                                    // Going back to the original is local: both translated fields
                                    // are cleared and the list redraws, without a request.
                                    replyList.get(position - 1).setTranslateComment(null);
                                    replyList.get(position - 1).setTranslateReplyComment(null);
                                    detailAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 2://删除 || 举报
                                if (strings[2].equals(getResources().getString(R.string.report))) {
                                    LinearLayout linear2 = (LinearLayout) LayoutInflater.from(DetailActivity.this).inflate(R.layout.builder, null);
                                    int indexs[] = {R.id.tv_index_one, R.id.tv_index_two, R.id.tv_index_three, R.id.tv_index_four, R.id.tv_index_five};

                                    for (int i = 0; i < indexs.length; i++) {
                                        final int finalI = i;
                                        linear2.findViewById(indexs[i]).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (finalI == indexs.length - 1) {
                                                    dialog_two.dismiss();
                                                } else {
                                                    JSONObject jsonObject = new JSONObject();
                                                    try {
                                                        jsonObject.put("Type", finalI);
                                                        jsonObject.put("ContentId", contentId);
                                                        // A reply report carries ReplyId along with
                                                        // ContentId, and uses the same Type numbering (0 to
                                                        // 3) and cancel slot as a post report.
                                                        jsonObject.put("ReplyId", replyList.get(position - 1).getId());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    //举报接口请求
                                                    initRequestDataPost(jsonObject, 7);
                                                    dialog_two.dismiss();
                                                }
                                            }
                                        });
                                    }
                                    dialog_two = new AlertDialog.Builder(DetailActivity.this).create();

                                    dialog_two.show();

                                    dialog_two.getWindow().setContentView(linear2);
                                } else if (strings[2].equals(getResources().getString(R.string.deleted))) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        Log.i(TAG, "onClick: " + delId);
                                        jsonObject.put("Id", delId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The deleted entry's index is stored for the code 4 callback,
                                    // which removes it from replyList.
                                    delPosition = position - 1;
                                    initRequestDataPost(jsonObject, 4);
                                }
                                break;
                        }
                        // Every option closes the menu dialog after running its action.
                        dialog_content.dismiss();
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6 is the request code used by MyTextWatcher, and result 3 carries the selected "user"
        // list. The list is kept in user and sent with the next comment only.
        if (requestCode == 6 && resultCode == 3) {
            user = (List<String>) data.getSerializableExtra("user");
            String content = et_content.getText().toString();
            // A trailing "@" typed to open the picker is removed, and each name is added as "@name
            // ". For example, "hi @" with Ann and Bo becomes "hi @Ann @Bo ". The new text ends in
            // a space, so the watcher does not reopen the picker.
            if (content.endsWith("@")) {
                content = content.substring(0, content.length() - 1);
            }
            String name = "";
            for (int i = 0; i < user.size(); i++) {
                name = name + "@" + user.get(i) + " ";
            }
            et_content.setText(content + name);
            et_content.setSelection(et_content.getText().length());
        }
    }

    //刷新请求
    @Override
    public void onRefresh() {
        // Turns paging back on before reloading the first page, so a list that had reached its end
        // can grow again.
        more = true;
        initRequestData(REPLY);
    }

    /**
     * 点击加载更多
     */
    public void onLoad() {
        // Does nothing once a short page has ended paging.
        if (more) {
            initRequestData(REPLY_MORE);
        }
    }

    /**
     * 分享内容
     */
    private void shareUrl(String Language, ShareType shareType) {
        // An empty title is replaced by the author's nickname plus a suffix, and an empty body by
        // fixed text. Both fields are changed in place, so later shares reuse the replacements.
        if (title.equals("")) {
            title = this.nickName + getResources().getString(R.string.exercise_posts);
        }
        if (body.equals("")) {
            body = "share.example";
        }
        // The preview link joins the server address with a query holding the post id and the
        // language code.
        String url = JsonObjectRequestWithSession.serverAddress + "/Social/Preview?Id=" + id + "&Language=" + Language;
        ThirdApi.getInstant().shareWeb(this, url, title, imageUrl, body, shareType);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The analytics session calls come in a pair: resume here and pause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Saves the draft when the keyboard flag is set, so text typed before going back is
        // restored on the next visit.
        if (isShowKeybroad) {
            isShowKeybroad = !isShowKeybroad;
            saveInput();
        }
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves nothing of its own; the screen reloads from the intent id when it is recreated.
        super.onSaveInstanceState(outState);
    }

    /**
     * 提到谁，监听EditText变化，输入@时选择提到的人
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing "@" at the end opens the mention picker with request code 6, which
            // onActivityResult handles.
            if (s.toString().endsWith("@")) {
                Intent intent = new Intent(DetailActivity.this, RemindWhoActivity.class);
                DetailActivity.this.startActivityForResult(intent, 6);
            }
            //布局显示的时候保存光标的位置
            int selectionStart = et_content.getSelectionStart();
            //取消输入框监听  防止多复制内容
            et_content.removeTextChangedListener(textWatcher);
            SpannableString weiBoContent = keyCLickUtil.getWeiBoContent(getApplicationContext(), s.toString(), et_content);
            et_content.setText(weiBoContent);
            //添加输入框监听
            et_content.addTextChangedListener(textWatcher);
            //EditText设置光标的位置
            et_content.setSelection(selectionStart);
        }
    }


    /**
     * 轮播图片
     */
    private class ImageViewListener implements ImageCycleView.ImageCycleViewListener {

        @Override
        public void onImageClick(int position, View imageView) {
            // Any banner image opens the viewer with the full image list; the tapped position is
            // not passed on.
            DetailActivity.this.shoeBigPictureDialog();
        }


        @Override
        public void displayImage(String imageURL, ImageView imageView) {
        }

        /**
         * Banner images given as URL strings are loaded with Glide; displayImage leaves the view
         * untouched.
         */
        @Override
        public void displayStringImage(String imageURL, ImageView imageView) {
            Glide.with(DetailActivity.this).load(imageURL).into(imageView);
        }
    }

    /**
     * 正文翻译/原文切换点击
     */
    private class MyListener implements View.OnClickListener {
        /**
         * The button label captured when the listener was created; it decides whether a tap
         * translates or reverts.
         */
        private String text;

        public MyListener(String text) {
            this.text = text;
        }

        @Override
        public void onClick(View v) {
            // Translate sets the label to a greyed "translating" state and requests the body in
            // "zh" or "en" (code 10); its callback redraws through setBody. Original clears the
            // stored translation and redraws right away, without a request.
            if (text.equals(DetailActivity.this.getResources().getString(R.string.translate))) {
                //点击了翻译
                tv_translation.setText(getResources().getString(R.string.translating));
                tv_translation.setTextColor(Color.parseColor("#b3b3b3"));
                String LanguageCode = Locale.getDefault().getLanguage();
                LanguageCode = LanguageCode.contains("zh") ? "zh" : LanguageCode.contains("en") ? "en" : "en";
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("TargetId", infoList.get(0).getId());
                    jsonObject.put("LanguageCode", LanguageCode);
                    initRequestDataPost(jsonObject, 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (text.equals(DetailActivity.this.getResources().getString(R.string.original))) {
                //点击了原文
                infoList.get(0).setTranslateBody(null);
                setBody();
            }
        }
    }


}
