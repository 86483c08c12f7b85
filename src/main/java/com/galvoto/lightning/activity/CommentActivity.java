/*
 * Shows a paged list of reply comments fetched by getContentUserReply, with pull-to-refresh,
 * load-more on scroll, and a bottom bar for typing a reply. initRequestData type 0 replaces the
 * list and builds a new adapter, and type 1 appends the next page to the same list. Both advance
 * curIndex to the last item's id whenever a page of at least 10 arrives. The more and loading
 * flags let onLoad skip requests after a short page or while an append is pending. Typing "@"
 * opens a friend picker whose names are spliced into the input, and touching outside the input
 * hides the keyboard and then the bottom bar.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.CommentAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.NewCommentBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.KeyCLickUtil;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static final String TAG = "CommentActivity";
    private ListView lv_commentlistview;
    private RelativeLayout rl_null;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private CommentAdapter commentAdapter;
    private List<NewCommentBean> replyList;
    private ImageView iv_back;//退出
    /**
     * Position of the last visible row, rewritten on every scroll and compared with the adapter's
     * last position once scrolling stops.
     */
    private int lastItemIndex;
    /**
     * Cursor sent with each request: 0 for the first page, otherwise the id of the last item of
     * the previous full page.
     */
    private int curIndex = 0;
    /**
     * Becomes false after a page shorter than 10 or a failed request, and onLoad then stops
     * requesting.
     */
    private boolean more = true;
    /**
     * True from onLoad until the append callback runs, so repeated scroll stops don't start
     * duplicate appends.
     */
    private boolean loading = false;

    /**
     * Handed to the adapter together with et_content and tv_send, and hidden again by
     * hideSoftInput.
     */
    private RelativeLayout rl_bottom;
    private EditText et_content;
    private TextView tv_send;
    private MyTextWatcher textWatcher;
    private KeyCLickUtil keyCLickUtil;//解析语句

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initView();
        initRequestData(0);
    }

    /**
     * Any type other than 0 or 1 does nothing. The paging rule works like this: 10 items whose
     * last id is 57 set curIndex = 57 and more = true, while 7 items set more = false and leave
     * curIndex as it was.
     */
    private void initRequestData(int type) {
        switch (type) {
            case 0://下拉刷新
                RetrofitHelper.getInstance().getContentUserReply(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int state, String msg) {
                        if (state == 0) {
                            // replyList now points to a new list object, and later type-1 appends
                            // go into it. If the result is null, the old adapter stays in place
                            // and only the spinner stops.
                            replyList = (List<NewCommentBean>) resultBean.getResult();
                            if (replyList != null) {
                                int nums = replyList.size();
                                if (nums < 10) {
                                    more = false;
                                } else {
                                    more = true;
                                    curIndex = replyList.get(nums - 1).getId();
                                }
                                // A new adapter is built instead of notifying the old one, because
                                // the old one still holds the previous list object.
                                commentAdapter = new CommentAdapter(CommentActivity.this, replyList, rl_bottom, et_content, tv_send);
                                lv_commentlistview.setAdapter(commentAdapter);
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            more = false;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
                break;
            case 1://加载更多
                RetrofitHelper.getInstance().getContentUserReply(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int state, String msg) {
                        // Cleared first so that every callback, on success or failure, releases
                        // the guard in onLoad.
                        loading = false;
                        if (state == 0) {
                            List<NewCommentBean> replyList1 = (List<NewCommentBean>) resultBean.getResult();
                            //用来存储数据
                            if (replyList1 != null) {
                                int nums = replyList1.size();
                                if (nums < 10) {
                                    more = false;
                                } else {
                                    more = true;
                                    curIndex = replyList1.get(nums - 1).getId();
                                }
                                // Appends into the list the current adapter already holds, so
                                // notifyDataSetChanged is enough. This relies on a type-0 load
                                // having set replyList and commentAdapter.
                                replyList.addAll(replyList1);
                                commentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            more = false;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
                break;
        }
    }

    private void initView() {
        keyCLickUtil = new KeyCLickUtil(this);
        tv_send = (TextView) findViewById(R.id.tv_send);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        et_content = (EditText) findViewById(R.id.et_content);
        textWatcher = new MyTextWatcher();
        et_content.addTextChangedListener(textWatcher);

        rl_null = (RelativeLayout) findViewById(R.id.rl_null);
        lv_commentlistview = (ListView) findViewById(R.id.lv_commentlistview);
        // While the adapter is unset or has no rows, the ListView shows rl_null in its place.
        lv_commentlistview.setEmptyView(rl_null);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // 设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);
        // 自动刷新
        swipeRefreshLayout.setRefreshing(true);

        // Load-more fires only when scrolling comes to rest with the adapter's last row visible.
        lv_commentlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.i(TAG, "onScrollStateChanged");
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (lastItemIndex == commentAdapter.getCount() - 1) {
                        // 加载更多功能的代码
                        onLoad();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With 5 rows visible starting at position 20, lastItemIndex = 24. If the adapter
                // holds 25 items, the idle check then calls onLoad.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    /*
   * (非 Javadoc)
   * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
   */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked. The event is always passed on to super, so hiding the
        // keyboard doesn't consume the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否应该隐藏键盘
     *
     * @param v     目标视图
     * @param event 事件
     * @return 是否应该隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        boolean flag = false;

        // Only a focused EditText can trigger hiding; any other focused view, or none, returns
        // false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            // The box comes from the view's window position plus its size. For example, left 20,
            // top 100, width 300 and height 50 give the box 20..320 by 100..150, so a touch at
            // (10, 120) is outside and the method returns true. The comparisons are strict, so a
            // touch exactly on an edge also counts as outside.
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            if (!((event.getX() > left && event.getX() < right) && (
                    event.getY() > top && event.getY() < bottom))) {
                // 点击位置在输入框之外，需要隐藏
                flag = true;
            }
        }

        return flag;
    }

    /**
     * 隐藏键盘
     *
     * @param token 令牌
     */
    private void hideSoftInput(IBinder token) {
        // With a null token the keyboard and adapter are left alone, but the bottom bar is still
        // hidden below.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            commentAdapter.setSaveComment();
        }
        // The bar is hidden 300 ms later. The task runs on the Timer's own thread, so the view
        // change is posted with runOnUiThread, and the timer cancels itself after its single run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rl_bottom.setVisibility(View.GONE);
                    }
                });
            }
        }, 300);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Sets loading before sending the request, so a second idle scroll in the meantime does
     * nothing.
     */
    public void onLoad() {
        if (more && !loading) {
            loading = true;
            initRequestData(1);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting curIndex makes type 0 fetch the first page again. Clearing loading stops an
        // append that was pending before the refresh from blocking later onLoad calls.
        curIndex = 0;
        loading = false;
        initRequestData(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 接收@好友
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Request code 6 is the one afterTextChanged uses to start the picker; result code 3 is
        // the case that carries the chosen names in the "user" extra.
        if (requestCode == 6 && resultCode == 3) {
            List<String> users = (List<String>) data.getSerializableExtra("user");
            String s = et_content.getText().toString();
            String str = "";
            // The "@" that opened the picker is dropped because each name adds its own. For
            // example, "hi @" with users [a, b] becomes "hi @a @b ", and an empty user list only
            // removes the "@".
            if (s.endsWith("@")) {
                str = s.substring(0, s.length() - 1);
            } else {
                str = s;
            }
            String str1 = "";
            for (int i = 0; i < users.size(); i++) {

                str1 = str1 + "@" + users.get(i) + " ";

            }
            // setText fires afterTextChanged, which restyles the text. The new text ends in a
            // space, so it doesn't reopen the picker. The caret is then moved to the end of the
            // new text.
            et_content.setText(str + str1);
            et_content.setSelection(et_content.getText().length());
        }


    }

    /**
     * Checks the raw text after every edit: text ending in "@" starts RemindWhoActivity for a
     * result. Every edit then rewrites the field with the styled text from keyCLickUtil.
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
            if (s.toString().endsWith("@")) {
                Intent intent = new Intent(CommentActivity.this, RemindWhoActivity.class);
                startActivityForResult(intent, 6);
            }
            // The caret position is saved here because setText replaces both the text and its
            // selection.
            int location = et_content.getSelectionStart();
            //设置内容前移除监听 防止重复触发
            et_content.removeTextChangedListener(textWatcher);
            //设置span
            SpannableString weiBoContent = keyCLickUtil.getWeiBoContent(getApplicationContext(), s.toString(), et_content);
            et_content.setText(weiBoContent);
            //重新添加监听
            et_content.addTextChangedListener(textWatcher);
            //  通过保存的光标位置  重新定位光标的位置
            et_content.setSelection(location);


        }
    }
}
