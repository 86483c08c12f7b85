/*
 * Lists posts that mention the current user, with pull to refresh, paged loading at the end of the
 * list, and an inline reply box that supports @ mentions. initRequestData(0) loads the first page
 * into a new adapter and initRequestData(1) appends the next page. Both move curIndex to the last
 * item's linkId and clear more when a page has fewer than ten items. The scroll listener calls
 * onLoad, which uses more and loading to keep at most one page request open. Touches outside the
 * focused EditText hide the keyboard and, after a delay, the reply bar rl_bottom, which the
 * adapter receives along with the input and send views.
 */
package com.galvoto.lightning.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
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
import com.galvoto.lightning.adapter.MentionMeAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.NewMentionBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.KeyCLickUtil;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 提及我的
 */

public class MentionMeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "MentionMeActivity";
    private ImageView iv_back;
    private ListView lv_mentionmelistview;
    private MentionMeAdapter mentionMeAdapter;
    private KeyCLickUtil keyCLickUtil;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rl_bottom; // 底部布局
    private EditText et_content; // 评论的内容
    private MyTextWatcher textWatcher;
    private TextView tv_send; // 发送
    private RelativeLayout rl_null;
    /**
     * Items currently shown; the first page replaces this list and later pages are appended to it.
     */
    private List<NewMentionBean> mentionMeList;
    /**
     * Position of the last visible row, updated on every scroll.
     */
    private int lastItemIndex;
    /**
     * Paging cursor sent with each request: 0 for the first page, then the linkId of the last item
     * received.
     */
    private int curIndex = 0;
    /**
     * Becomes false once a page returns fewer than ten items or a request fails, which stops
     * further onLoad requests until a full first page sets it again.
     */
    private boolean more = true;
    /**
     * True while an append request is in flight; its callback clears it first.
     */
    private boolean loading = false;
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mentionme);
        ininView();
        initRequestData(0);
    }

    private void initRequestData(int i) {

        switch (i) {
            case 0:
                // First page or refresh: the result replaces the list and a new adapter is set, so
                // pages loaded earlier are dropped.
                RetrofitHelper.getInstance().getContentUserAlt(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int conde, String errorMessage) {
                        if (conde == 0) {
                            mentionMeList = (List<NewMentionBean>) result.getResult();
                            if (mentionMeList != null) {
                                int size = mentionMeList.size();
                                // Ten is the page size. A full page of 10 means another may
                                // follow, so the cursor moves to the last item's linkId; 7 items
                                // instead set more to false and leave curIndex unchanged.
                                if (size < 10) {
                                    more = false;
                                } else {
                                    more = true;
                                    curIndex = mentionMeList.get(size - 1).getLinkId();
                                }
                                mentionMeAdapter = new MentionMeAdapter(MentionMeActivity.this, mentionMeList, rl_bottom, et_content, tv_send);
                                lv_mentionmelistview.setAdapter(mentionMeAdapter);
                            }
                            // The refresh spinner, started in ininView or by the pull gesture, is
                            // stopped on both success and error.
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            more = false;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
                break;
            case 1:
                RetrofitHelper.getInstance().getContentUserAlt(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int conde, String errorMessage) {
                        // loading is cleared before the result code is checked, so a failed
                        // request does not leave the flag set, although a failure also sets more
                        // to false.
                        loading = false;
                        if (conde == 0) {
                            List<NewMentionBean> listBean = (List<NewMentionBean>) result.getResult();
                            if (listBean != null) {

                                int size = listBean.size();
                                if (size < 10) {
                                    more = false;
                                } else {
                                    more = true;
                                    curIndex = listBean.get(size - 1).getLinkId();
                                }
                                // New items are appended to the same list the adapter holds, so
                                // notifyDataSetChanged is enough to show them.
                                mentionMeList.addAll(listBean);
                                mentionMeAdapter.notifyDataSetChanged();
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


    private void ininView() {
        keyCLickUtil = new KeyCLickUtil(this);
        tv_send = (TextView) findViewById(R.id.tv_send);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        et_content = (EditText) findViewById(R.id.et_content);
        textWatcher = new MyTextWatcher();
        et_content.addTextChangedListener(textWatcher);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_null = (RelativeLayout) findViewById(R.id.rl_null);
        lv_mentionmelistview = (ListView) findViewById(R.id.lv_mentionmelistview);
        // rl_null is shown in place of the list whenever the adapter is absent or empty.
        lv_mentionmelistview.setEmptyView(rl_null);
        iv_back.setOnClickListener(this);
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);     // 刷新进度条的颜色变化
        // The spinner is turned on by hand for the initial request made in onCreate.
        swipeRefreshLayout.setRefreshing(true);
        lv_mentionmelistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the final adapter row
                // visible. For example, 10 rows with first visible row 6 and 4 rows visible give
                // lastItemIndex 9, which matches count minus 1.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == mentionMeAdapter.getCount() - 1) {

                    onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:

                finish();
                break;
        }
    }

    public void onLoad() {
        if (more && !loading) {
            loading = true;
            initRequestData(1);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh resets the cursor so the first page is fetched again and replaces the list.
        curIndex = 0;
        initRequestData(0);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Checked on ACTION_DOWN before normal dispatch, so the touch still reaches its target
        // after the keyboard is hidden.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, motionEvent)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText counts. The touch is compared with its window rectangle using
        // strict bounds, so a touch exactly on the edge counts as outside and hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // The adapter's setSaveComment is called only when there was a window token to hide
            // the keyboard from.
            mentionMeAdapter.setSaveComment();
        }
        // rl_bottom is hidden 300 ms later by a one-shot Timer. The task cancels its timer and
        // posts back through runOnUiThread because the Timer thread must not touch views; this
        // runs even when the token was null.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                MentionMeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rl_bottom.setVisibility(View.GONE);
                    }
                });
            }
        }, 300);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onResume(this);
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Text ending in @ opens RemindWhoActivity with request code 6 to pick users, and
            // onActivityResult inserts the chosen names.
            if (editable.toString().endsWith("@")) {
                Intent intent = new Intent(MentionMeActivity.this, RemindWhoActivity.class);
                MentionMeActivity.this.startActivityForResult(intent, 6);
            }
            int selectionStart = et_content.getSelectionStart();
            // The watcher is removed while setText applies the spanned text, because setText would
            // otherwise call afterTextChanged again and loop. The cursor position saved just
            // before is restored afterwards.
            et_content.removeTextChangedListener(textWatcher);
            SpannableString weiBoContent = keyCLickUtil.getWeiBoContent(MentionMeActivity.this.getApplicationContext(),
                    editable.toString(), et_content);
            et_content.setText(weiBoContent);
            et_content.addTextChangedListener(textWatcher);
            et_content.setSelection(selectionStart);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 6 with result code 3 is handled; any other result leaves the text
        // unchanged.
        if (requestCode == 6 && resultCode == 3) {
            List<String> user = (List<String>) data.getSerializableExtra("user");
            String string = et_content.getText().toString();
            // The trailing @ that opened the picker is dropped and each chosen user is appended as
            // @name plus a space: "hi @" with users a and b becomes "hi @a @b ".
            if (string.endsWith("@")) {
                string = string.substring(0, string.length() - 1);
            }

            String remid = "";
            for (int i = 0; i < user.size(); i++) {
                remid += "@" + user.get(i) + " ";
            }
            String comment = string + remid;

            et_content.setText(comment);
            // Moves the cursor to the end of the new text.
            et_content.setSelection(et_content.getText().toString().length());
        }
    }
}
