/*
 * Shows the rows returned by getMyStudentsAndCoaches in one paged list with pull-to-refresh,
 * load-more and an empty-state layout. The page field holds the offset: refresh sets it to 0 and
 * the reply replaces the list, while load-more sets it to the current row count and the reply is
 * appended. After each successful reply, the adapter is refreshed and updateEmptyView toggles the
 * empty layout.
 */
package com.galvoto.lightning.activity.personaltraining;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 我的教练 或我的学员
 */
public class MyStudentAndCoachActivity extends BaseActivity {
    private ImageView backButton;
    private RecyclerView recyclerView;
    private SpringView springView;
    private RelativeLayout emptyLayout;
    /**
     * Request offset, read once when loadData sends and again when its reply arrives.
     */
    private int page;
    private SearchChatAdapter adapter;
    private List<SearchChatBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_student_and_coach);
        initViews();
        initSpringView();
        initRecyclerView();
        initListeners();
        loadData();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        springView = findViewById(R.id.sv_my_student_and_coach);
        recyclerView = findViewById(R.id.rv_my_student_and_coach);

        emptyLayout = findViewById(R.id.rl_empty);
    }

    private void initSpringView() {
        springView.setHeader(new SpringHeader(this));
        springView.setFooter(new SpringFooter(this));

        springView.setListener(new SpringView.SpringListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadData();
                springView.finishDelayed(300);
            }

            @Override
            public void onLoadMore() {
                // With 15 rows shown, load-more asks for offset 15.
                page = dataList.size();
                loadData();
                springView.finishDelayed(300);
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        // The same adapter class as the student screen, constructed here with 0 as its third
        // argument.
        adapter = new SearchChatAdapter(this, dataList, 0);
        recyclerView.setAdapter(adapter);
    }

    private void onBackClick(View view){
        finish();
    }

    private void initListeners() {
        backButton.setOnClickListener(this::onBackClick);
    }

    @SuppressWarnings("unchecked")
    private void loadData() {
        ApiClient.getInstance().getMyStudentsAndCoaches(true, page, "", new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errorEnum, String errorMsg, int errorcode) {
                // An error reply leaves the rows and the empty layout untouched.
                if (errorEnum != 0) {
                    return;
                }
                List<SearchChatBean> list = (List<SearchChatBean>) resultBean.getResult();
                // The page value when the reply arrives decides the outcome: 0 clears first, so an
                // empty first page empties the list.
                if (page == 0) {
                    dataList.clear();
                }
                // A null or empty result adds nothing, but the adapter and empty view are still
                // refreshed below.
                if (list != null && list.size() > 0) {
                    dataList.addAll(list);
                }
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        });
    }

    /**
     * The empty layout is gone while any row is held and visible when none are.
     */
    private void updateEmptyView() {
        if (dataList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
