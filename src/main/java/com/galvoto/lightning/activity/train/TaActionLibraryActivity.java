/*
 * Shows another user's action library as a vertically paged list, identified by the profileId and
 * nickName extras. loadActions fetches one page from ApiClient: start 0 replaces the list, and
 * later pages append, keyed by the collection id of the previous page's last item. A scroll
 * listener asks for the next page when scrolling stops on the last item, guarded by hasMore and
 * loadingMore, and pull-to-refresh restarts from the first page. Tapping an item or its image
 * opens ActionDetailsActivity for that action.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.ActionLibraryAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.ResUserTrainingActionBean;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

//他人动作库界面
public class TaActionLibraryActivity extends BaseActivity implements View.OnClickListener{

    private SpringView refreshView;

    private RecyclerView recyclerView;

    private ImageView backButton;

    private TextView titleView;

    private LinearLayout emptyLayout;

    private ActionLibraryAdapter adapter;

    /**
     * Passed to the adapter at construction; afterwards it is only cleared and appended to in
     * place.
     */
    private List<ResUserTrainingActionBean> actions = new ArrayList<>();

    /**
     * Identifies whose library is shown. It defaults to 0 if the extra is missing and is sent with
     * every page request.
     */
    private int profileId;

    private String nickName;

    /**
     * Starts false and becomes true only when a page returns 10 or more items. A refresh also sets
     * it to true.
     */
    private boolean hasMore;

    //下一页已请求、尚未返回
    private boolean loadingMore;

    /**
     * Collection id of the last item in the most recent full page, used as the cursor for the next
     * request.
     */
    private int lastCollectionId;

    //点击的ITEM
    private int clickedPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_action_library);

        loadIntentExtras();
        bindViews();
        setupRecycler();
        // Start index 0 loads the first page.
        loadActions(0);
    }

    private void loadIntentExtras(){
        profileId = getIntent().getIntExtra("profileId",0);
        nickName = getIntent().getStringExtra("nickName");
    }

    private void bindViews(){

        refreshView = (SpringView) findViewById(R.id.sv_ta_action_library);
        refreshView.setHeader(new SpringHeader(this));
        refreshView.setListener(new ActionLibraryRefreshListener());
        recyclerView = (RecyclerView) findViewById(R.id.rv_action_library);
        backButton = (ImageView) findViewById(R.id.iv_my_action_library_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);

        backButton.setOnClickListener(this);
        titleView.setText(getResources().getString(R.string.tv_ta_action_library_titile, nickName));
    }


    private void setupRecycler(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        adapter = new ActionLibraryAdapter(this,actions,2,2);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);

        adapter.setOnActionItemListener(new ActionLibraryAdapter.ActionItemListener() {
            @Override
            public void onItemClick(int position) {

                // Both item taps and image taps open the details screen with the action id,
                // hiddenCode 1 and request code 400.
                clickedPosition = position;
                Intent intent = new Intent(TaActionLibraryActivity.this, ActionDetailsActivity.class);
                intent.putExtra("actionId",actions.get(position).getId());
                intent.putExtra("hiddenCode",1);
                startActivityForResult(intent, 400);

            }

            @Override
            public void onDeleteClick(int position) {

            }

            @Override
            public void onImageClick(int position) {

                clickedPosition = position;
                Intent intent = new Intent(TaActionLibraryActivity.this, ActionDetailsActivity.class);
                intent.putExtra("actionId",actions.get(position).getId());
                intent.putExtra("hiddenCode",1);
                startActivityForResult(intent, 400);

            }

            @Override
            public void onAddClick(int position) {

            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (actions != null){
                    if (newState == RecyclerView.SCROLL_STATE_IDLE){
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager){
                            //获取最后一个完全显示的item position
                            int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                            // Fires when scrolling stops and the last visible position equals the
                            // last loaded index. Example: with 10 actions loaded, position 9 at
                            // the bottom triggers loadMoreIfNeeded.
                            if (actions.size()-1 == lastCompletelyVisibleItemPosition){
                                loadMoreIfNeeded();
                            }

                        }
                    }
                }

            }
        });
    }

    /**
     * loadingMore stops repeated idle scroll events from sending a second next-page request while
     * one is still pending.
     */
    private void loadMoreIfNeeded(){
        if (hasMore && !loadingMore){
            loadingMore = true;
            loadActions(lastCollectionId);
        }
    }

    /**
     * 根据提供的起始位置查询数据
     * @param startIndex 起始位置，0为第一页，否则为上一页最后一条的收藏id
     */
    private void loadActions(final int startIndex){

        ApiClient.getInstance().getUserTrainingActions(true, startIndex, profileId, 0, 0, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errorCode, String message, int code) {

                // Cleared before the error check, so a failed request does not block later page
                // loads.
                loadingMore = false;
                // On an error, the list and the empty state stay as they were.
                if (errorCode != 0){
                    return;
                }

                List<ResUserTrainingActionBean> nextActions = (List<ResUserTrainingActionBean>) resultBean.getResult();

                // A first-page response clears the old items, including after a refresh. With no
                // result, the cleared list is redrawn here because the block below is skipped.
                if (startIndex == 0){
                    actions.clear();
                    if (nextActions == null){
                        adapter.notifyDataSetChanged();
                    }
                }

                if (nextActions != null){
                    int size = nextActions.size();
                    // A page of fewer than 10 items is treated as the last one. Example: 10 items
                    // set hasMore and store the tenth item's collection id as the next cursor,
                    // while 7 items end paging.
                    if (size<10){
                        hasMore = false;
                    }else {
                        hasMore = true;
                        lastCollectionId = nextActions.get(size-1).getCollectionId();
                    }
                    actions.addAll(nextActions);
                    adapter.notifyDataSetChanged();
                }

                // Runs for every successful response. It hides the list and shows the empty layout
                // whenever nothing is loaded.
                updateEmptyState();
            }
        });
    }

    private void updateEmptyState(){
        if (actions != null && actions.size()>0){
            refreshView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }else {
            refreshView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any click here closes the
        // screen.
        finish();
    }

    private class ActionLibraryRefreshListener implements SpringView.SpringListener{

        @Override
        public void onRefresh() {

            // Reset so that paging can resume after a refresh, even if the earlier loads had
            // reached the end.
            hasMore = true;

            loadActions(0);

            // The refresh indicator closes after 300 ms, whether or not the response has arrived.
            refreshView.finishRefreshDelayed(300);
        }

        @Override
        public void onLoadMore() {

        }

    }
}
