/*
 * Shows a searchable, paged list of competition rooms and lets the user join one as an indoor or
 * outdoor run. Text edits, the Enter key, pull-to-refresh and scrolling to the end all call
 * requestSearch, which uses lastId as a cursor to either replace or extend matchRoomBeanList. A
 * one-second Timer posts messages to handler on the main thread. Each tick prunes rooms with a
 * negative start time and redraws, and every ten seconds the member counts of the visible rows are
 * fetched again. Tapping a row stores roomBean and shows the run-type panel. Picking a type sets
 * action, plays the closing animation and then calls jumpWarm, which enters the room and opens the
 * warm-up screen.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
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
import com.galvoto.lightning.adapter.ToGameLvAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.CreateCompetitionBean;
import com.galvoto.lightning.model.EnterCompetitionBean;
import com.galvoto.lightning.model.RefreshRoomBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.AnimationUiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRoomActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private ImageView iv_back;
    private EditText et_search_userss;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView lv_search_room;
    private ToGameLvAdapter adapter;
    /**
     * Backing list shared with adapter and changed in place, so every change must be followed by
     * adapter.notifyDataSetChanged() to show on screen.
     */
    private List<CreateCompetitionBean> matchRoomBeanList = new ArrayList<>();
    /**
     * Ids of the rows on screen, rebuilt by refreshVisibleRooms before each refreshRoom request
     * and sent as the request body.
     */
    private List<Integer> matchRoomId = new ArrayList<>();
    /**
     * Id of the last room in the most recent page, passed to searchRoom so the server continues
     * after it.
     */
    private int lastId = 0;
    private int id;
    /**
     * Room picked by the last row tap; jumpWarm reads it, so it must be set before a run type is
     * chosen.
     */
    private CreateCompetitionBean roomBean;
    /**
     * Run type sent to the warm-up screen: 1 for indoor, 0 for outdoor.
     */
    private int action;

    private LinearLayout ll_run_type;
    private ImageView iv_indoor_run;
    private ImageView iv_outdoor_run;
    private ImageView iv_run_type_back;
    private LinearLayout ll_to_create_room;
    private TextView tv_to_create_room;
    /**
     * One past the index of the last visible row, so it equals the adapter count when the list is
     * scrolled to the bottom.
     */
    private int lastItemIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_room);
        initIntent();
        initView();
        initData();
        initTimer();
    }

    private void initIntent() {
        // Falls back to 0 when the launching intent carries no "Id" extra.
        id = getIntent().getIntExtra("Id", 0);
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_search_userss = (EditText) findViewById(R.id.et_search_userss);
        lv_search_room = (ListView) findViewById(R.id.lv_search_room);

        ll_run_type = (LinearLayout) findViewById(R.id.ll_run_type);
        iv_indoor_run = (ImageView) ll_run_type.findViewById(R.id.iv_indoor_run);
        iv_outdoor_run = (ImageView) ll_run_type.findViewById(R.id.iv_outdoor_run);
        iv_run_type_back = (ImageView) ll_run_type.findViewById(R.id.iv_run_type_back);

        ll_to_create_room = (LinearLayout) findViewById(R.id.ll_to_create_room);
        tv_to_create_room = (TextView) findViewById(R.id.tv_to_create_room);

        iv_indoor_run.setOnClickListener(this);
        iv_outdoor_run.setOnClickListener(this);
        iv_run_type_back.setOnClickListener(this);
        tv_to_create_room.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The back arrow has its own listener, so it never reaches the shared onClick switch.
        iv_back.setOnClickListener(listener);
        et_search_userss.addTextChangedListener(mTextWatcher);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit of the text starts a new search from the first page.
            lastId = 0;
            requestSearch(s.toString());

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initData() {
        adapter = new ToGameLvAdapter(this, matchRoomBeanList, 1);
        lv_search_room.setAdapter(adapter);
        lv_search_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes matchRoomBeanList directly because the adapter is built on that
                // same list.
                roomBean = matchRoomBeanList.get(position);
                ll_run_type.setVisibility(View.VISIBLE);
                initAnim();
            }
        });

        lv_search_room.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the last row showing. For
                // example, firstVisibleItem 3 with 5 visible rows gives lastItemIndex 8, which
                // matches an 8-row adapter and triggers onLoad.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemIndex == adapter.getCount()) {
                    onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // These scroll values are kept in fields so the timer tick can tell
                // refreshVisibleRooms which rows are on screen.
                lastItemIndex = firstVisibleItem + visibleItemCount;
                SearchRoomActivity.this.firstVisibleItem = firstVisibleItem;
                SearchRoomActivity.this.visibleItemCount = visibleItemCount;
                Log.i(TAG, "onScroll: " + SearchRoomActivity.this.firstVisibleItem + "--" + SearchRoomActivity.this.visibleItemCount + "--" + totalItemCount);
            }
        });

        et_search_userss.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP makes one key press run one search instead of one for
                // the down event and one for the up event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {//修改回车键功能
                    // 先隐藏键盘
                    ((InputMethodManager) getSystemService(SearchRoomActivity.this.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    SearchRoomActivity.this.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    //进行搜索操作的方法
                    requestSearch(et_search_userss.getText().toString());
                }
                // Returning false lets the EditText still handle the key in its default way.
                return false;
            }
        });
    }

    /**
     * lastId is not reset here, so the search continues from the cursor and the results are
     * appended.
     */
    private void onLoad() {
        //加载下一页
        requestSearch(et_search_userss.getText().toString());
    }

    private void requestSearch(String content) {
        // The result comes back in the callback, and the spinner is stopped there whatever the
        // status, so a failed request does not leave the pull-to-refresh indicator running.
        RetrofitHelper.getInstance().searchRoom(lastId, content, new RetrofitHelper.OnListCompletedListener<CreateCompetitionBean>() {
            @Override
            public void onComplete(ResultBean<List<CreateCompetitionBean>> resultBean, int status, String message) {
                if (status == 0) {
                    List<CreateCompetitionBean> competitionBeen = resultBean.getResult();
                    // lastId is the paging cursor. 0 means the first page, which replaces the
                    // list, and any other value appends. onRefresh() and text edits set it back to 0.
                    if (lastId == 0) {
                        matchRoomBeanList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // The create-room prompt appears only when the server returned null and
                    // nothing is listed. A non-null empty list goes to the else branch and hides
                    // the prompt, even on the first page.
                    if (competitionBeen == null && matchRoomBeanList.size() == 0) {
                        ll_to_create_room.setVisibility(View.VISIBLE);
                    } else {
                        ll_to_create_room.setVisibility(View.GONE);
                        if (competitionBeen != null && !competitionBeen.isEmpty()) {
                            for (CreateCompetitionBean bean : competitionBeen) {
                                // setStartTime is called on each new room before it is listed, so
                                // the start time that updataList checks is already prepared.
                                bean.setStartTime();
                            }
                            int size = competitionBeen.size();
                            // The last room's id becomes the cursor for the next page. For
                            // example, a page ending with id 57 makes the next request start after
                            // 57.
                            lastId = competitionBeen.get(size - 1).getId();
                            matchRoomBeanList.addAll(competitionBeen);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    //定义handler类，来接收消息，实现定时跟新数据
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // Every one-second tick redraws the list. Member counts are only fetched when
                    // at least 10 s have passed since firstTime. For example, with firstTime =
                    // 100, a tick at 109 only redraws, and a tick at 110 resets firstTime to 110
                    // and calls refreshVisibleRooms(). The very first tick just records the time.
                    if (firstTime == 0) {
                        firstTime = (new Date()).getTime() / 1000;
                        updataList();
                    } else {
                        long now = (new Date()).getTime() / 1000;
                        long intervalTime = now - firstTime;
                        if (intervalTime >= 10) {
                            firstTime = now;
                            updataList();
                            refreshVisibleRooms(visibleItemCount, firstVisibleItem);
                        } else {
                            updataList();
                        }
                    }
                    break;
            }
        }
    };

    //定义一个Timer
    private Timer timer;
    /**
     * Scheduled on the Timer's background thread, so it only sends a message and leaves all view
     * work to handler.
     */
    private TimerTask task;
    //记录第一次刷新的时间
    private long firstTime = 0;
    private int visibleItemCount;
    private int firstVisibleItem;

    private static final String TAG = "SearchRoomActivity";

    /**
     * Starts ticking at once and then every 1000 ms. A new Timer is made on each call, which is
     * why onRestart calls this only after onStop has cleared the old one.
     */
    private void initTimer() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                //每秒来更新一次界面
                Message msg = new Message();
                msg.what = 200;
                // handler was created on the main thread during construction, so handleMessage
                // runs there and may touch the list and views.
                handler.sendMessage(msg);
            }
        };
        timer.schedule(task, 0, 1000);
    }
    //遍历list集合获取可见项的Id刷新房间人数

    private void refreshVisibleRooms(int visibleItemCount, int firstVisibleItem) {
        // Clearing first keeps ids from an earlier scroll position out of the request.
        matchRoomId.clear();
        try {
            // With one or no visible rows neither branch runs, matchRoomId stays empty and
            // refreshRoom sends nothing.
            if (visibleItemCount > 1 && firstVisibleItem == 0) {
                for (int i = 0; i < visibleItemCount - 1; i++) {
                    matchRoomId.add(matchRoomBeanList.get(i).getId());
                }
            } else if (visibleItemCount > 1 && firstVisibleItem != 0) {
                for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                    matchRoomId.add(matchRoomBeanList.get(i).getId());
                }
            }
        } catch (IndexOutOfBoundsException e) {
            refreshRoom();
        }
        refreshRoom();
    }

    //根据Id刷新房人数
    private void refreshRoom() {
        // Skips the request when no ids were collected.
        if (matchRoomId != null && matchRoomId.size() > 0) {
            RefreshRoomBean roomBeanId = new RefreshRoomBean(matchRoomId);
            Gson gson = new Gson();
            String requestBody = gson.toJson(roomBeanId);
            //请求
            RetrofitHelper.getInstance().refreshRoom(requestBody, new RetrofitHelper.OnListCompletedListener<CreateCompetitionBean>() {
                @Override
                public void onComplete(ResultBean<List<CreateCompetitionBean>> resultBean, int status, String message) {
                    if (status == 0) {
                        List<CreateCompetitionBean> list = resultBean.getResult();
                        // Only the member count of a listed room with a matching id is updated,
                        // and the rest of the room is left as it is. No redraw is done here
                        // because the next one-second tick calls updataList.
                        for (CreateCompetitionBean bean : matchRoomBeanList) {
                            for (CreateCompetitionBean memberBean : list)
                                if (bean.getId() == memberBean.getId()) {
                                    bean.setMemberCount(memberBean.getMemberCount());
                                }
                        }
                    }
                }
            });
        }
    }

    //刷新数据
    private void updataList() {
        // Pruning runs only when the first item's start time is below 1, and it removes items
        // below 0. Iterator.remove() lets entries be dropped mid-loop without a
        // ConcurrentModificationException. The redraw comes after the removal, so removed rows
        // leave the screen on this tick.
        if (matchRoomBeanList.size() > 0 && matchRoomBeanList.get(0).getStartTime() < 1) {
            Iterator<CreateCompetitionBean> iterator = matchRoomBeanList.iterator();
            while (iterator.hasNext()) {
                CreateCompetitionBean bean = iterator.next();
                if (bean.getStartTime() < 0) {
                    iterator.remove();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 当Acticity重新可见的时候开启定时器
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop sets timer to null, so coming back to the screen creates a fresh Timer and the
        // ticks start again.
        if (timer == null) {
            initTimer();
        }
    }

    /**
     * 取消定时器
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            // cancel stops further ticks. Setting the field to null marks the timer as stopped for
            // onRestart.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onRefresh() {
        //下拉刷新执行的方法
        lastId = 0;
        requestSearch(et_search_userss.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_run_type_back:
                ll_run_type.setVisibility(View.GONE);
                break;
            case R.id.iv_indoor_run:
                // endAnim runs its end listener only after the closing animation, so action must
                // be set before it is called.
                action = 1;
                endAnim();
                break;
            case R.id.iv_outdoor_run:
                action = 0;
                endAnim();
                break;
            case R.id.tv_to_create_room:
                //创建比赛的方法
                Intent intent = new Intent(MyApp.getAppContext(), CreateCompetitionActivity.class);
                intent.putExtra("Type", 1);
                startActivity(intent);
                break;
        }
    }

    private void jumpWarm() {
        JSONObject requestParams = new JSONObject();
        try {
            // A JSONException is only printed, and the request is still sent with whatever
            // parameters were added.
            requestParams.put("Id", roomBean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.getInstance().enterCompetition(true, requestParams, new RetrofitHelper.OnCompletedListener<ResultBean<EnterCompetitionBean>>() {
            @Override
            public void onComplete(ResultBean<EnterCompetitionBean> t, int status, String message) {
                if (status == 0) {
                    EnterCompetitionBean enterCompetition = t.getResult();
                    Intent intent = new Intent(MyApp.getAppContext(), WarmUpActivity.class);
                    // The warm-up screen gets the server's entry result, the chosen run type and
                    // the tapped room.
                    intent.putExtra("RoomInfo", enterCompetition);
                    intent.putExtra("action", action);
                    intent.putExtra("CreateRoomInfo", roomBean);
                    startActivity(intent);
                    // Finishing removes this screen, so going back from warm-up does not return to
                    // the search.
                    finish();
                }
                // Status 88 shows a short toast from a string resource. Any status other than 0 or
                // 88 gives no feedback.
                if (status == 88) {
                    Toast.makeText(SearchRoomActivity.this, SearchRoomActivity.this.getResources().getString(R.string.ERR_MATCH_NOT_FOUND_ROOM), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initAnim() {
        // Slides the two run-type icons in from mirrored offsets of 78 and -78 over 600 ms each
        // time the panel opens.
        AnimationUiUtils.setTranslateAnimation(iv_indoor_run, 78, 0, 0, 0, 600);
        AnimationUiUtils.setTranslateAnimation(iv_outdoor_run, -78, 0, 0, 0, 600);
    }

    private TranslateAnimation animation;

    private void endAnim() {
        // Only the indoor icon's animation has an end listener, so the panel is hidden and
        // jumpWarm is called once per choice, after the 400 ms slide-out.
        AnimationUiUtils.setTranslateAnimation(iv_indoor_run, 0, 78, 0, 0, 400, new AnimationUiUtils.OnEndAnimaListener() {
            @Override
            public void onListener() {
                ll_run_type.setVisibility(View.GONE);
                jumpWarm();
            }
        });
        AnimationUiUtils.setTranslateAnimation(iv_outdoor_run, 0, -78, 0, 0, 400);
    }
}
