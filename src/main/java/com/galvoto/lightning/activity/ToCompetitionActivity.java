/*
 * Lists competition rooms in two lists, invited rooms in a header list above the public rooms, and
 * loads them page by page from the server so the user can pick a room and a run type to enter it.
 * A one-second Timer posts to the main-thread handler. Each tick drops rooms whose start time has
 * gone below zero and redraws both lists, and every ten seconds it also asks the server for fresh
 * member counts of the rooms on screen. Scroll callbacks keep the visible window, and paging
 * cursors track the last id loaded in each list. An item click stores the chosen room, and the
 * closing animation of the run-type panel then sends the enter request and opens the warm-up
 * screen. The timer is cancelled in onStop and rebuilt in onRestart, where both lists are reloaded
 * from their first page.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.ToGameLvAdapter;
import com.galvoto.lightning.adapter.ToPrivateGameLvAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.GuideBean;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.CreateCompetitionBean;
import com.galvoto.lightning.model.EnterCompetitionBean;
import com.galvoto.lightning.model.RefreshRoomBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.AnimationUiUtils;
import com.galvoto.lightning.utils.GuideUtils;
import com.galvoto.lightning.view.MyListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 去比赛界面
 */
public class ToCompetitionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "ToCompetitionActivity";
    private ImageView iv_back;
    private ListView mlv_to_game;
    private View viewPrivate;
    private MyListView mlv_private_to_game;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Public rooms, backing the main list below the header.
     */
    private List<CreateCompetitionBean> matchRoomBeanList = new ArrayList<>();
    /**
     * Invited rooms, backing the list inside the header view.
     */
    private List<CreateCompetitionBean> matchPrivateRoomBeanList = new ArrayList<>();
    /**
     * Reused buffer: cleared and refilled on every member-count refresh, then sent as the request
     * body.
     */
    private List<Integer> matchRoomId = new ArrayList<>();//刷新房间列表的id
    /**
     * Index, within the public adapter, of the last row on screen; compared with the adapter's
     * last index to trigger the next page.
     */
    private int lastItemIndex;
    private ToGameLvAdapter adapter;
    private ImageView iv_create_competition;
    private LinearLayout ll_create_competition;
    private LinearLayout ll_auto_competition;
    private ImageView iv_auto_competition;
    private Intent intentCreateCompetition;
    private LinearLayout ll_run_type;
    private ImageView iv_indoor_run;
    private ImageView iv_outdoor_run;
    private ImageView iv_run_type_back;
    private ImageView iv_game_help;
    /**
     * Run type passed to the warm-up screen: 1 for the indoor button, 0 for the outdoor one.
     */
    private int action;
    private ImageView iv_title;
    private ToPrivateGameLvAdapter adapterPrivate;
    /**
     * Room picked from either list, sent in the enter request and passed on to the warm-up screen.
     */
    private CreateCompetitionBean createCompetitionBean;
    private RelativeLayout rl_search;
    /**
     * Paging cursors: the id of the last room received for the invited list and the public list,
     * sent as the start of the next page.
     */
    private int lastId = 0;
    private int lastNorId = 0;
    private boolean isCreateMatch;
    private Timer timer;
    private TimerTask task;
    /**
     * Last scroll window, cached so the timer tick can work out which rooms are visible without a
     * scroll event.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int matchRoomType;
    /**
     * Seconds since the epoch at the last member-count refresh; 0 means the timer has not ticked
     * yet.
     */
    private long firstTime = 0;
    /**
     * Set to the most recently created instance in onCreate.
     */
    public static ToCompetitionActivity instant;


    /**
     * Created on the main thread, so timer messages handled here may touch views and adapters.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // The first tick only records the time and prunes the lists. A later tick
                    // refreshes member counts once 10 seconds have passed: with firstTime 100, a
                    // tick at 109 only prunes, and a tick at 110 prunes, refreshes and moves
                    // firstTime to 110.
                    if (firstTime == 0) {
                        firstTime = (new Date()).getTime() / 1000;
                        updataList();
                    } else {
                        long curTime = (new Date()).getTime() / 1000;
                        if (curTime - firstTime >= 10) {
                            firstTime = curTime;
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_competition);
        instant = this;
        initGuide();
        initView();
        initData();
        initTimer();
        initRequestList();
    }

    private void initGuide() {
        isCreateMatch = GuideBean.getInstant().isCreateMatch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isCreateMatch) {
            showGuideView();
        }
    }

    private void initTimer() {
        // Delay 0 and period 1000 ms, so the first message is posted at once. Each tick is
        // re-posted to the handler rather than touching views from the timer thread.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 200;
                handler.sendMessage(msg);
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * 移除已开始的房间并刷新列表
     */
    private void updataList() {
        // Pruning runs only when the first room's start time is below 1; then every room in that
        // list with a start time below zero is removed. The iterator's remove avoids a
        // ConcurrentModificationException during the loop.
        if (matchRoomBeanList.size() > 0) {
            if (matchRoomBeanList.get(0).getStartTime() < 1) {
                Iterator<CreateCompetitionBean> iterator = matchRoomBeanList.iterator();
                while (iterator.hasNext()) {
                    CreateCompetitionBean next = iterator.next();
                    if (next.getStartTime() < 0)
                        iterator.remove();
                }
            }
        }

        if (matchPrivateRoomBeanList.size() > 0) {
            if (matchPrivateRoomBeanList.get(0).getStartTime() < 1) {
                Iterator<CreateCompetitionBean> iteratorPrivate = matchPrivateRoomBeanList.iterator();
                while (iteratorPrivate.hasNext()) {
                    CreateCompetitionBean next = iteratorPrivate.next();
                    if (next.getStartTime() < 0)
                        iteratorPrivate.remove();
                }
            }
        }

        // Both adapters are notified every tick, and this also makes member counts written by
        // refreshRoom show up.
        adapter.notifyDataSetChanged();
        adapterPrivate.notifyDataSetChanged();
    }

    private void refreshVisibleRooms(int visibleItemCount, int firstVisibleItem) {
        // Position 0 of the list view is the header holding every invited room, so a public row's
        // list position is its index plus 1.
        matchRoomId.clear();
        try {
            // Header on screen: every invited id plus the public rows that fit below it. For
            // example, with first 0 and count 4, this takes all invited ids plus public indexes 0
            // to 2.
            if (visibleItemCount > 1 && firstVisibleItem == 0) {
                for (int i = 0; i < matchPrivateRoomBeanList.size(); i++) {
                    matchRoomId.add(matchPrivateRoomBeanList.get(i).getId());
                }
                for (int i = 0; i < visibleItemCount - 1; i++) {
                    matchRoomId.add(matchRoomBeanList.get(i).getId());
                }
            } else if (visibleItemCount > 1 && firstVisibleItem != 0) {
                for (int i = firstVisibleItem - 1; i < firstVisibleItem - 1 + visibleItemCount; i++) {
                    matchRoomId.add(matchRoomBeanList.get(i).getId());
                }
            } else {
                for (int i = 0; i < matchPrivateRoomBeanList.size(); i++) {
                    matchRoomId.add(matchPrivateRoomBeanList.get(i).getId());
                }
            }
        } catch (IndexOutOfBoundsException e) {
            refreshRoom();
        }
        refreshRoom();
    }

    private void refreshRoom() {
        // With no ids collected, no request is sent.
        if (matchRoomId != null && matchRoomId.size() > 0) {
            RefreshRoomBean refreshRoomBean = new RefreshRoomBean(matchRoomId);
            String json = new Gson().toJson(refreshRoomBean);
            RetrofitHelper.getInstance().refreshRoom(json, new RetrofitHelper.OnListCompletedListener() {
                @Override
                public void onComplete(ResultBean result, int status, String msg) {
                    // Matches returned rooms to both lists by id and copies only the member count.
                    // No adapter is notified here; the next timer tick redraws the lists.
                    if (status == 0) {
                        List<CreateCompetitionBean> roomList = (List<CreateCompetitionBean>) result.getResult();
                        for (CreateCompetitionBean matchPrivateList : matchPrivateRoomBeanList) {
                            for (CreateCompetitionBean room : roomList) {
                                if (matchPrivateList.getId() == room.getId())
                                    matchPrivateList.setMemberCount(room.getMemberCount());
                            }
                        }

                        for (CreateCompetitionBean matchList : matchRoomBeanList) {
                            for (CreateCompetitionBean room : roomList) {
                                if (matchList.getId() == room.getId())
                                    matchList.setMemberCount(room.getMemberCount());
                            }
                        }
                    }
                }
            });
        }
    }

    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_title = (ImageView) findViewById(R.id.iv_title);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        mlv_to_game = (ListView) findViewById(R.id.mlv_to_game);
        // Inflated without a parent because it is added to mlv_to_game as a header view in
        // initData.
        viewPrivate = LayoutInflater.from(this).inflate(R.layout.view_private_match, null);
        mlv_private_to_game = (MyListView) viewPrivate.findViewById(R.id.mlv_private_to_game);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        iv_create_competition = (ImageView) findViewById(R.id.iv_create_competition);
        iv_auto_competition = (ImageView) findViewById(R.id.iv_auto_competition);
        ll_create_competition = (LinearLayout) findViewById(R.id.ll_create_competition);
        ll_auto_competition = (LinearLayout) findViewById(R.id.ll_auto_competition);
        ll_run_type = (LinearLayout) findViewById(R.id.ll_run_type);
        iv_indoor_run = (ImageView) ll_run_type.findViewById(R.id.iv_indoor_run);
        iv_outdoor_run = (ImageView) ll_run_type.findViewById(R.id.iv_outdoor_run);
        iv_run_type_back = (ImageView) ll_run_type.findViewById(R.id.iv_run_type_back);
        iv_game_help = (ImageView) findViewById(R.id.iv_game_help);

        iv_back.setOnClickListener(this);
        iv_indoor_run.setOnClickListener(this);
        iv_outdoor_run.setOnClickListener(this);
        iv_run_type_back.setOnClickListener(this);
        ll_create_competition.setOnClickListener(this);
        ll_auto_competition.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        rl_search.setOnClickListener(this);
        iv_game_help.setOnClickListener(this);
    }

    private void initData() {
        // A language code containing "zh" selects the Chinese title image; any other code selects
        // the English one.
        String languageCode = new UserDB(this, "Profile").find("LanguageCode");
        if (languageCode.contains("zh"))
            iv_title.setImageResource(R.mipmap.logo_braver_world_logo);
        else iv_title.setImageResource(R.mipmap.brave_world_en);

        adapterPrivate = new ToPrivateGameLvAdapter(this, matchPrivateRoomBeanList, 0);
        mlv_private_to_game.setAdapter(adapterPrivate);

        mlv_private_to_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header list has its own adapter, so its positions index the invited list
                // directly.
                createCompetitionBean = matchPrivateRoomBeanList.get(position);
                ll_run_type.setVisibility(View.VISIBLE);
                matchRoomType = 0;
                initAnim();
            }
        });

        adapter = new ToGameLvAdapter(this, matchRoomBeanList, 0);
        mlv_to_game.setAdapter(adapter);
        // With the header added, every position in this list view is one higher than the matching
        // index in matchRoomBeanList.
        mlv_to_game.addHeaderView(viewPrivate);

        mlv_to_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts 1 for the header row; for example, position 1 is public room 0.
                createCompetitionBean = matchRoomBeanList.get(position - 1);
                ll_run_type.setVisibility(View.VISIBLE);
                matchRoomType = 1;
                initAnim();
            }
        });

        mlv_to_game.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A stop at the last public row loads the next page of both lists.
                if (scrollState == SCROLL_STATE_IDLE && lastItemIndex == adapter.getCount() - 1) {
                    onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
                //存储最后一个item下标值
                lastItemIndex = firstVisibleItem + visibleItemCount - 2;
                ToCompetitionActivity.this.firstVisibleItem = firstVisibleItem;
                ToCompetitionActivity.this.visibleItemCount = visibleItemCount;
                Log.i(TAG, "onScroll: " + firstVisibleItem + "--" + visibleItemCount + "--" + totalItemCount);
            }
        });
    }

    private void onLoad() {
        // Each list pages from its own cursor, so both lists grow together from their own last
        // ids.
        initRequest(lastId);
        requestNorRoom(lastNorId);
    }

    private void initRequestList() {
        // Id 0 asks each list for its first page.
        initRequest(0);
        requestNorRoom(0);
    }

    private void initRequest(int id) {
        RetrofitHelper.getInstance().getMatchRoomInvited(true, id, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean result, int status, String msg) {
                if (status == 0) {
                    List<CreateCompetitionBean> matchRoom = (List<CreateCompetitionBean>) result.getResult();
                    // A null or empty page leaves the cursor and the list unchanged.
                    if (matchRoom != null && !matchRoom.isEmpty()) {
                        for (CreateCompetitionBean room : matchRoom) {
                            room.setStartTime();
                        }
                        int position = matchRoom.size();
                        // The cursor moves to the last room of this page; for example, a page
                        // whose rooms end with id 57 makes the next request start at 57.
                        lastId = matchRoom.get(position - 1).getId();
                        matchPrivateRoomBeanList.addAll(matchRoom);
                        adapterPrivate.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void requestNorRoom(int id) {
        // Same flow as initRequest, but for the public list and its own cursor.
        RetrofitHelper.getInstance().getMatchRoom(true, id, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean result, int status, String msg) {
                if (status == 0) {
                    List<CreateCompetitionBean> matchRoom = (List<CreateCompetitionBean>) result.getResult();
                    if (matchRoom != null && !matchRoom.isEmpty()) {
                        for (CreateCompetitionBean room : matchRoom) {
                            room.setStartTime();
                        }
                        int position = matchRoom.size();
                        lastNorId = matchRoom.get(position - 1).getId();
                        matchRoomBeanList.addAll(matchRoom);
                        adapter.notifyDataSetChanged();
                    }
                }
                // The pull-to-refresh spinner stops whenever the public list answers, whatever
                // the status.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_create_competition:
                intentCreateCompetition = new Intent(this, CreateCompetitionActivity.class);
                // The create screen gets "Type" 1 from the create button and 0 from the auto
                // button.
                intentCreateCompetition.putExtra("Type", 1);
                startActivity(intentCreateCompetition);
                break;
            case R.id.ll_auto_competition:
                intentCreateCompetition = new Intent(this, CreateCompetitionActivity.class);
                intentCreateCompetition.putExtra("Type", 0);
                startActivity(intentCreateCompetition);
                break;
            case R.id.iv_indoor_run:               //  跑步机
                action = 1;
                // The chosen run type is stored before the closing animation, whose end handler
                // sends the enter request that reads it.
                endAnim();
                break;
            case R.id.iv_outdoor_run:               //  跑步
                action = 0;
                endAnim();
                break;

            case R.id.iv_run_type_back:
                ll_run_type.setVisibility(View.GONE);
                break;
            case R.id.rl_search:
                Intent intent = new Intent(this, SearchRoomActivity.class);
                int size = matchRoomBeanList.size();
                // When public rooms are loaded, the search screen gets the id of the last one;
                // otherwise no "Id" extra is sent.
                if (size > 0)
                    intent.putExtra("Id", matchRoomBeanList.get(size - 1).getId());
                startActivity(intent);
                break;
            case R.id.iv_game_help:
                showGuideView();
                break;
        }
    }

    /**
     * 动画结束后回调
     */
    private void jumpWarm() {
        // The request body holds only the chosen room's id under "Id".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", createCompetitionBean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.getInstance().enterCompetition(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean result, int status, String msg) {
                // Status 0 opens the warm-up screen with the server's room details, the run type
                // and the room picked from the list. Status 88 shows a room-not-found message, and
                // any other status gives no feedback.
                if (status == 0) {
                    EnterCompetitionBean enterCompetitionBean = (EnterCompetitionBean) result.getResult();
                    Intent intent = new Intent(MyApp.getAppContext(), WarmUpActivity.class);
                    intent.putExtra("RoomInfo", enterCompetitionBean);
                    intent.putExtra("action", action);
                    intent.putExtra("CreateRoomInfo", createCompetitionBean);
                    startActivity(intent);
                }
                if (status == 88) {
                    Toast.makeText(ToCompetitionActivity.this, getResources().getString(R.string.ERR_MATCH_NOT_FOUND_ROOM), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 抽取首先执行的动画
     */
    private void initAnim() {
        // Slides the two run-type buttons in from 78 units on opposite sides over 600 ms.
        AnimationUiUtils.setTranslateAnimation(iv_indoor_run, 78, 0, 0, 0, 600);
        AnimationUiUtils.setTranslateAnimation(iv_outdoor_run, -78, 0, 0, 0, 600);
    }

    /**
     * 抽取结束动画
     */
    private void endAnim() {
        // Only the indoor button's animation has an end listener, so the panel is hidden and the
        // enter request sent once per pick, after the 400 ms slide-out.
        AnimationUiUtils.setTranslateAnimation(iv_indoor_run, 0, 78, 0, 0, 400, new AnimationUiUtils.OnEndAnimaListener() {
            @Override
            public void onListener() {
                ll_run_type.setVisibility(View.GONE);
                jumpWarm();
            }
        });

        AnimationUiUtils.setTranslateAnimation(iv_outdoor_run, 0, -78, 0, 0, 400);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The timer is null here only after onStop. Coming back then clears both lists, resets the
        // cursors to 0, reloads the first pages and restarts the one-second ticks.
        if (timer == null){
            lastId = 0;
            lastNorId = 0;
            matchRoomBeanList.clear();
            matchPrivateRoomBeanList.clear();
            initRequest(lastId);
            requestNorRoom(lastNorId);
            initTimer();
        }
        // Re-reads the guide flag so the next onResume can show the guide.
        initGuide();
    }

    @Override
    public void onRefresh() {
        // Both lists are emptied before the reload; the requests pass id 0, so each list restarts
        // from its first page.
        matchRoomBeanList.clear();
        matchPrivateRoomBeanList.clear();
        initRequestList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            // Nulling the timer is what tells onRestart to rebuild the lists and the timer.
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
    public void onBackPressed() {
        // Back first closes an open run-type panel, and only closes the screen when the panel is
        // hidden.
        if (ll_run_type.getVisibility() == View.VISIBLE) {
            ll_run_type.setVisibility(View.GONE);
        } else super.onBackPressed();
    }

    public void showGuideView() {
        // Posting runs the guide later on the UI thread instead of inside the calling method, so
        // it can anchor to the two buttons and the list.
        ll_auto_competition.post(new Runnable() {
            @Override
            public void run() {
                GuideUtils.showGuideView(ToCompetitionActivity.this, ll_auto_competition, ll_create_competition,mlv_to_game);
            }
        });
    }
}
