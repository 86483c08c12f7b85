/*
 * Shows a paged list of likes entries for the id passed in the launching intent, ten entries per
 * page. The first page loads on create and on pull-to-refresh and replaces the list. Scrolling to
 * the last row while more pages may exist requests the next offset and appends it. The offset, the
 * more flag and the isLoading guard are shared by the scroll listener, onLoad, onRefresh and the
 * request callback. Tapping a row opens the signed-in user's own page when the entry is that
 * profile, otherwise the other user's page.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.LikesLvAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.LikesBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.List;

public class LikesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView iv_back;
    private ListView lv_followlistview;
    private List<LikesBean> likeList;
    private LikesLvAdapter likesLvAdapter;
    private int id;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Offset of the next page request; it moves in steps of 10, the same page size used to decide
     * more.
     */
    private int defaultCurIndex = 0;
    /**
     * True while no page request is pending; onLoad and onRefresh only start a request when it is
     * true, so repeated scroll events do not fire duplicate loads.
     */
    private boolean isLoading = true;
    private int lastItemIndex;
    /**
     * True when the last page came back full (10 rows), meaning another page may exist.
     */
    private boolean more;
    private List<LikesBean> likeListMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);
        initIntent();
        initView();
        initRequestData(defaultCurIndex, id, 0);
    }

    /**
     * tag 0 replaces the list and builds a new adapter; tag 1 appends to the existing list. When
     * an append fails or returns null, the offset steps back by 10, e.g. from 20 to 10, so the
     * next onLoad asks for the same page again.
     */
    private void initRequestData(int defaultCurIndex, int id, int tag) {
        RetrofitHelper.getInstance().getLikes(true, defaultCurIndex, id, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean result, int code, String msg) {
                // Runs for every result, so the spinner stops and the guard reopens even on
                // failure.
                swipeRefreshLayout.setRefreshing(false);
                isLoading = true;
                List<LikesBean> ListLikes = (List<LikesBean>) result.getResult();
                if (tag == 1 && (code != 0 || ListLikes == null)) {
                    LikesActivity.this.defaultCurIndex -= 10;
                }
                if (code == 0&&ListLikes!=null) {
                    switch (tag) {
                        case 0:
                            likeList = ListLikes;
                            // A short page ends paging: 7 rows set more to false, exactly 10 set
                            // it to true, so a final page of exactly 10 leads to one more request
                            // that comes back short or empty.
                            if (likeList.size() < 10) {
                                more = false;

                            } else {
                                more = true;
                            }
                            likesLvAdapter = new LikesLvAdapter(LikesActivity.this, likeList);
                            lv_followlistview.setAdapter(likesLvAdapter);
                            break;
                        case 1:
                            likeListMore = ListLikes;
                            if (likeListMore.size() < 10) {
                                more = false;

                            } else {
                                more = true;
                            }
                            // Extends likeList, the list handed to the adapter with the first
                            // page, and then asks the adapter to redraw.
                            likeList.addAll(likeListMore);
                            likesLvAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            }
        });
    }

    private void initIntent() {
        // A list passed here is replaced once the first page response succeeds; a missing id
        // defaults to 0.
        likeList = (List<LikesBean>) getIntent().getSerializableExtra("likeList");
        id = getIntent().getIntExtra("id", 0);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_followlistview = (ListView) findViewById(R.id.lv_followlistview);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //初始化控件
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);
        // The spinner stays on until the first page callback turns it off.
        swipeRefreshLayout.setRefreshing(true);

        lv_followlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops with the last adapter row visible, e.g.
                // first row 5 with 6 visible gives lastItemIndex 10, which matches an 11-row
                // adapter.
                if (scrollState == SCROLL_STATE_IDLE && lastItemIndex == likesLvAdapter.getCount() - 1) {
                    if (more) {
                        onLoad();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        lv_followlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserDB userDB = new UserDB(LikesActivity.this, "Profile");
                String myPhone = userDB.find("Id").toString();
                // Both ids are compared as strings, so they match only when the profile Id and the
                // entry id format identically.
                String followerse = String.valueOf(likeList.get(position).getId());
                if (myPhone.equals(followerse)) {
                    Intent intent = new Intent(LikesActivity.this, MyActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LikesActivity.this, HisActivity3.class);
                    intent.putExtra("Id", followerse);
                    startActivity(intent);
                }
            }
        });
    }

    private void onLoad() {
        if (isLoading) {
            isLoading = false;
            // The offset advances before the request; the callback rolls it back if the page
            // fails.
            defaultCurIndex += 10;

            initRequestData(defaultCurIndex, id, 1);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // more stays false until the refresh response sets it, so no scroll load can start during
        // a refresh.
        more = false;
        if (isLoading) {
            isLoading = false;
            defaultCurIndex = 0;
            initRequestData(defaultCurIndex, id, 0);
            swipeRefreshLayout.setRefreshing(false);
            // The guard reopens as soon as the refresh request starts, unlike onLoad, which leaves
            // reopening to the callback.
            isLoading = true;
        }
    }
}
