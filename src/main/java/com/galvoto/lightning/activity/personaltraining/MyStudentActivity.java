/*
 * Shows the user's students in a list with swipeable rows, pull-to-refresh, load-more, a search
 * entry and an empty-state layout. loadStudents requests from the current page offset: 0 replaces
 * the list, and a positive offset, the row count, appends to it. Every successful response ends
 * with an adapter refresh and updateEmptyView, so the empty layout follows whether any rows
 * remain.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.personaltraining.SearchChatAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.SearchChatBean;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.springview.header.SpringFooter;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的学员
 */
public class MyStudentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private SpringView springView;
    private RecyclerView recyclerView;
    private RelativeLayout searchLayout, emptyLayout;
    /**
     * Offset for the next loadStudents call: 0 reloads, and load-more sets it to the current row
     * count.
     */
    private int page;
    private SearchChatAdapter adapter;
    private List<SearchChatBean> studentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_student);
        initViews();
        initSpringView();
        initRecyclerView();
        initListeners();
        loadStudents();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        springView = findViewById(R.id.sv_my_student);
        recyclerView = findViewById(R.id.rv_my_student);

        searchLayout = findViewById(R.id.rl_search);
        emptyLayout = findViewById(R.id.rl_empty);
    }

    private void initSpringView() {
        springView.setHeader(new SpringHeader(this));
        springView.setFooter(new SpringFooter(this));

        springView.setListener(new SpringView.SpringListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadStudents();
                springView.finishDelayed(300);
            }

            @Override
            public void onLoadMore() {
                // With 20 students loaded, load-more requests offset 20 and appends the reply.
                page = studentList.size();
                loadStudents();
                springView.finishDelayed(300);
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        // Registered as an item touch listener, so it receives the list's touch events before they
        // reach the rows.
        final SwipeItemLayout.SwipeTouchListener swipeTouchListener = new SwipeItemLayout.SwipeTouchListener(this);
        recyclerView.addOnItemTouchListener(swipeTouchListener);

        recyclerView.setLayoutManager(layoutManager);
        // The same adapter type as the combined student and coach list, built here with 1 as its
        // third argument instead of 0.
        adapter = new SearchChatAdapter(this, studentList, 1);
        recyclerView.setAdapter(adapter);
    }

    private void onBackClick(View view){
        finish();
    }

    private void initListeners() {
        backButton.setOnClickListener(this::onBackClick);

        searchLayout.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private void loadStudents() {
        // The offset is copied at request time, so the callback uses the page this request was
        // sent with even if a refresh or load-more changes the field before the reply arrives.
        final int requestPage = page;
        ApiClient.getInstance().getMyStudents(true, requestPage, "", new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errorEnum, String errorMsg, int errorcode) {
                // On error, the list and the empty view stay as they were.
                if (errorEnum != 0) {
                    return;
                }
                List<SearchChatBean> list = (List<SearchChatBean>) resultBean.getResult();
                // A fresh load clears the list even when the reply is empty, which lets the empty
                // layout appear.
                if (requestPage == 0) {
                    studentList.clear();
                }
                if (list != null && list.size() > 0) {
                    studentList.addAll(list);
                }
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        });
    }

    /**
     * Called only after a successful reply, so the empty layout shows exactly when no rows are
     * held.
     */
    private void updateEmptyView() {
        if (studentList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the search row is routed here; any other id does nothing.
        switch (view.getId()) {
            case R.id.rl_search:
                startActivity(new Intent(this, DialogueSearchActivity.class).putExtra("code", 1));
                break;
        }
    }
}
