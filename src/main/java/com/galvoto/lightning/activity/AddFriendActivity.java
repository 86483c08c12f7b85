/*
 * Shows a friend-recommendation list with a horizontal row of shortcuts as its header, and swaps
 * it for a user-search list while the search box holds text. Recommendations come from
 * RetrofitHelper ten at a time. A first page replaces recommandList. Scrolling to the end while
 * idle advances curIndex and appends the next page, until a short page clears the more flag. Each
 * edit of the search box sends a search, and a response is shown only if the box still holds the
 * text it was sent for. A tap on a search result opens either the own profile screen or another
 * user's screen, and a tap outside a focused text field hides the keyboard.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.AddFriendAdapter;
import com.galvoto.lightning.adapter.AddFriendHLFAdapter;
import com.galvoto.lightning.adapter.SearchUsersAdapter;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.SearchUserInfoBean;
import com.galvoto.lightning.model.SocialRecommandBean;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.view.HorizontalListView;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for pull-to-refresh, for the back and cancel controls, and for taps on
 * the search-result list.
 */
public class AddFriendActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "AddFriendActivity";
    private ListView lv_addfriendlistview;
    private AddFriendAdapter addFriendAdapter;
    private ListView lv_friend_list;
    private VpSwipeRefreshLayout swipeRefreshLayout2;
    private ImageView iv_addfriend_back;
    private HorizontalListView hlv_addfriend;
    private EditText et_search_users;
    private RelativeLayout rl_quxiao;
    private RelativeLayout rl_empty;

    /**
     * Backing list given to addFriendAdapter at setup; responses change it in place and then
     * notify the adapter, so the field must not be reassigned.
     */
    private List<SocialRecommandBean> recommandList = new ArrayList<>();
    private int curIndex = 0;// 需要加载的起始位置
    private boolean more = true;// 加载更多标识符
    private int lastItemIndex;// 当前ListView中最后一个Item的索引
    /**
     * Most recent page from the server; its size decides whether further pages are requested.
     */
    private List<SocialRecommandBean> recommandMoreList;
    /**
     * Latest non-null search result; onItemClick indexes it by the tapped row position.
     */
    private List<SearchUserInfoBean> userList;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the shortcut row, used to tell a
     * horizontal drag from a vertical one.
     */
    private int lastX;
    private int lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriend);
        initIntent();
        initView();
        // initView must run first, because the response callback notifies addFriendAdapter, which
        // initView creates.
        initRequestData(0);
    }
    /**
     * Read from the launching intent's "code" extra, 0 when absent; the value 200 makes the first
     * loaded page scroll to its first recommendation.
     */
    private int codeIndex;

    private void initIntent() {
        codeIndex = getIntent().getIntExtra("code", 0);
    }

    private void initView() {
        // Screen width handed to the shortcut row's adapter.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        lv_addfriendlistview = (ListView) findViewById(R.id.lv_addfriendlistview);
        lv_friend_list = (ListView) findViewById(R.id.lv_friend_list);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        // Only the search-result list reports item taps to this activity; the recommendation list
        // gets no item listener here.
        lv_friend_list.setOnItemClickListener(this);

        swipeRefreshLayout2 = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout2);
        swipeRefreshLayout2.setOnRefreshListener(this);
        swipeRefreshLayout2.setColorSchemeResources(R.color.refresh);
        iv_addfriend_back = (ImageView) findViewById(R.id.iv_addfriend_back);
        et_search_users = (EditText) findViewById(R.id.et_search_users);
        rl_quxiao = (RelativeLayout) findViewById(R.id.rl_quxiao);
        // The shortcut row lives in a header view, so adapter positions in the recommendation list
        // are shifted by one.
        View view = View.inflate(this, R.layout.addfriend_header, null);
        hlv_addfriend = (HorizontalListView) view.findViewById(R.id.hlv_addfriend);
        AddFriendHLFAdapter addFriendHLFAdapter = new AddFriendHLFAdapter(this, width);
        hlv_addfriend.setAdapter(addFriendHLFAdapter);
        hlv_addfriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position picks the shortcut: 0 opens the excellent-user screen, 1 the
                // contact-book screen after a permission request, and 2 to 5 each share the app
                // link to one platform.
                switch (i) {
                    case 0:
                        Intent intent = new Intent(getApplicationContext(), ExcellentUserActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        //读取存储和通讯录的权限
                        PermissionUtils.getInstant()
                                .requestPermission(AddFriendActivity.this, new PermissionUtils.OnPermissionListener() {
                                    @SuppressLint("MissingPermission")
                                    @Override
                                    public void successful() {
                                        // Runs only once both the storage and the contacts
                                        // permissions are granted.
                                        Intent intent = new Intent(getApplicationContext(), AddBookFriendActivity.class);
                                        startActivity(intent);
                                    }
                                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
                        break;
                    case 2:
                        shareUrl(ShareType.WEIXIN);
                        break;
                    case 3:
                        shareUrl(ShareType.WEIBO);
                        break;
                    case 4:
                        shareUrl(ShareType.FACEBOOK);
                        break;
                    case 5:
                        shareUrl(ShareType.TWITTER);
                        break;
                }
            }
        });
        hlv_addfriend.setOnTouchListener(new View.OnTouchListener() {  //滑动穿透
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getRawX();  //获取相对于屏幕的坐标，即以屏幕左上角为原点
                int y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = x;
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Offsets are measured from the down point, not from the previous move.
                        // For example, a move from (100,500) to (130,560) gives 30 and 60, so the
                        // drag counts as vertical and the parent may take it back for the list
                        // scroll.
                        int offsetX = x - lastX;
                        int offsetY = y - lastY;
                        if (Math.abs(offsetX) < Math.abs(offsetY)) {  //上下滑动
                            hlv_addfriend.getParent().requestDisallowInterceptTouchEvent(false);
                        } else {  //左右滑动
                            hlv_addfriend.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                }
                // Returning false leaves the event to the row itself, so it still scrolls and
                // handles taps.
                return false;
            }
        });

        et_search_users.addTextChangedListener(mEditText);
        rl_quxiao.setOnClickListener(this);
        iv_addfriend_back.setOnClickListener(this);

        lv_addfriendlistview.addHeaderView(view);
        lv_addfriendlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // The next page loads only after scrolling stops with the last recommendation in
                // view.
                if (i == SCROLL_STATE_IDLE && lastItemIndex == addFriendAdapter.getCount() - 1) {
                    onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // The second minus one discounts the header. For example, first visible 0 with 11
                // visible rows gives 9, the last index of a ten-item adapter, which triggers a
                // load.
                lastItemIndex = i + i1 - 1 - 1;
            }
        });
        addFriendAdapter = new AddFriendAdapter(AddFriendActivity.this, recommandList);
        lv_addfriendlistview.setAdapter(addFriendAdapter);
    }

    private void shareUrl(ShareType type) {
        // The logo bitmap is decoded again on every share.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_share_logo);
        // Shares a fixed link with the logo to the platform picked by type, passing the same
        // string resource in two argument slots.
        ThirdApi.getInstant().shareWeb(this,"https://www.share.example",
                getResources().getString(R.string.exercise_at_again), bmp,
                getResources().getString(R.string.exercise_at_again),type);
    }

    TextWatcher mEditText = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Forces the field visible before every edit.
            et_search_users.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit that leaves text sends its own search request, with no delay or batching.
            if (et_search_users.getText().length() >= 1) {
                lv_addfriendlistview.setVisibility(View.GONE);
                lv_friend_list.setVisibility(View.VISIBLE);
                rl_quxiao.setVisibility(View.VISIBLE);
                initRequestData(1);
            } else {
                // Empty text restores the recommendation view and hides the empty-result notice
                // and the cancel control.
                lv_addfriendlistview.setVisibility(View.VISIBLE);
                lv_friend_list.setVisibility(View.GONE);
                rl_empty.setVisibility(View.GONE);
                rl_quxiao.setVisibility(View.INVISIBLE);
            }
        }

    };

    /**
     * flag 0 loads the first page and replaces the list, 1 searches for the box's current text,
     * and 2 appends the page starting at curIndex.
     */
    private void initRequestData(int flag) {
        switch (flag) {
            case 0:
                RetrofitHelper.getInstance().getProfileSocialRecommand(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int statusCode, String msg) {
                        if (statusCode == 0) {
                            recommandMoreList = (List<SocialRecommandBean>) resultBean.getResult();
                            // Pages hold ten items, so a shorter page is taken as the last one.
                            if (recommandMoreList.size() < 10) {
                                more = false;
                            } else {
                                more = true;
                            }
                            // Clearing before adding keeps a refresh from duplicating items.
                            recommandList.clear();
                            recommandList.addAll(recommandMoreList);
                            addFriendAdapter.notifyDataSetChanged();
                            // Posted so the selection happens after the list has laid out the new
                            // data; position 1 is the first recommendation below the header.
                            if( codeIndex == 200){
                                lv_addfriendlistview.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        lv_addfriendlistview.requestFocusFromTouch();
                                        lv_addfriendlistview.setSelection(1);
                                    }
                                });
                            }

                        }
                    }
                });
                break;
            case 1:
                // Captured so the callback can compare it with the box's text when the response
                // arrives.
                final String query = et_search_users.getText().toString();
                RetrofitHelper.getInstance().getProfileSocialSearch(0, query, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int statusCode, String msg) {
                        // Drops responses for text that has since changed, so a slow older search
                        // cannot overwrite a newer one.
                        if (!query.equals(et_search_users.getText().toString())) {
                            return;
                        }
                        if (statusCode == 0) {
                            List<SearchUserInfoBean> result = (List<SearchUserInfoBean>) resultBean.getResult();
                            // A null result on success keeps the previous adapter, but the list is
                            // still shown and the empty notice hidden.
                            if (result != null) {
                                userList = result;
                                SearchUsersAdapter searchUsersAdapter = new SearchUsersAdapter(AddFriendActivity.this, userList);
                                lv_friend_list.setAdapter(searchUsersAdapter);
                                searchUsersAdapter.notifyDataSetChanged();
                            }
                            rl_empty.setVisibility(View.GONE);
                            lv_friend_list.setVisibility(View.VISIBLE);
                        } else {
                            // Any non-zero status is shown as an empty result.
                            rl_empty.setVisibility(View.VISIBLE);
                            lv_friend_list.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case 2:
                RetrofitHelper.getInstance().getProfileSocialRecommand(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int statusCode, String msg) {
                        if (statusCode == 0) {
                            recommandMoreList = (List<SocialRecommandBean>) resultBean.getResult();
                            if (recommandMoreList.size() < 10) {
                                more = false;
                            } else {
                                more = true;
                            }
                            // Appends without clearing; onLoad has already advanced curIndex.
                            recommandList.addAll(recommandMoreList);
                            addFriendAdapter.notifyDataSetChanged();

                        }
                    }
                });
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_addfriend_back:
                finish();
                break;
            case R.id.rl_quxiao:
                Log.i(TAG, "点击了关闭图片");
                // Clearing the text runs afterTextChanged's empty branch, which switches back to
                // recommendations.
                et_search_users.setText("");
                if (userList != null) {
                    // Empties the stored result list that onItemClick reads.
                    userList.removeAll(userList);
                }
                break;
        }
    }

    //点击空白处隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, and the event is always passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle in the window; a null focus or any other view type yields false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. For example,
            // left 20 and width 300 give right 320, and a touch at x 320 hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    //获取InputMethodManager，隐藏软键盘
    private void hideKeyboard(IBinder token) {
        // A view with no window token has nothing to hide the keyboard from, so the call is
        // skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //刷新普通用户
    @Override
    public void onRefresh() {
        // The indicator stops at once instead of waiting for the response.
        swipeRefreshLayout2.setRefreshing(false);
        // Resetting to zero and using flag 0 replaces the list with the first page.
        curIndex = 0;
        initRequestData(0);
    }

    //加载更多普通用户
    public void onLoad() {
        if (more) {
            curIndex += 10;
            initRequestData(2);
        } else {
            curIndex = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads the stored "Id" from the "Profile" table, which is compared as a string with the
        // tapped user's id.
        UserDB userDB = new UserDB(this, "Profile");
        String userId = userDB.find("Id").toString();
        // The row position indexes userList directly, since this list has no header.
        String s = String.valueOf(userList.get(i).getId());
        // A match opens the own-profile screen; any other user's id is passed on as the "Id"
        // extra.
        if (userId.equals(s)) {
            Intent intent = new Intent(this, MyActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, HisActivity3.class);
            intent.putExtra("Id", s);
            startActivity(intent);
        }
    }

    //统计时长
    public void onResume() {
        super.onResume();
        //友盟统计时长
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        //友盟统计时长
        MobclickAgent.onPause(this);
    }

}
