/*
 * Shows a paged list of recommended trainers with pull-to-refresh, load-more and a follow toggle
 * on each row. onCreate finds the views, sets up the spring header and footer, binds the adapter
 * to the shared trainers list, and then makes the first request. pageIndex is the state the
 * refresh paths share with loadTrainers: 0 makes the next response replace the list, and any other
 * value appends the response to it. Follow clicks from the adapter go to toggleFollow, which calls
 * follow or unfollow by the trainer's Follow flag and, when the call returns code 0, flips the
 * flag and redraws only that row.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.personaltraining.RecommendedTrainerAdapter2;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.TrainerRecommendBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.springview.header.SpringFooter;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.FollowHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐的私教们
 */

public class RecommendedPersonalTrainingActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout         backButton;
    private RecyclerView         recyclerView;
    private RecommendedTrainerAdapter2 adapter;
    private SpringView           refreshView;  //刷新控件
    private RelativeLayout       emptyView;    //空布局
    /**
     * Offset sent with the request: 0 asks for the first page, otherwise it is the number of
     * trainers already held. For example, with 15 trainers loaded, load-more asks from offset 15.
     */
    private int pageIndex;                  //加载起点：已加载的教练数
    /**
     * The adapter is given this same list instance, so changes made here reach the screen once the
     * adapter is notified; the field must not be reassigned.
     */
    private List<TrainerRecommendBean> trainers = new ArrayList<>();   //存放推荐教练


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_personal_training);
        initViews();
        initRefresh();
        initRecycler();
        initListeners();
        // This runs last because its callback uses the adapter and the empty view set up above;
        // pageIndex starts at 0, so the first response fills the list.
        loadTrainers();
    }

    private void initViews() {
        backButton  = findViewById(R.id.back);
        refreshView = findViewById(R.id.sv_recommended);
        recyclerView = findViewById(R.id.rv_recommended);
        emptyView   = findViewById(R.id.rl_empty);
    }
    private void initRefresh() {
        refreshView.setHeader(new SpringHeader(this));
        refreshView.setFooter(new SpringFooter(this));
        refreshView.setListener(new SpringView.SpringListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes loadTrainers clear and replace the list instead of
                // appending to it.
                pageIndex = 0;
                loadTrainers();
                // The spring view closes after 300 ms whether or not the request has returned yet.
                refreshView.finishRefreshDelayed(300);
            }

            @Override
            public void onLoadMore() {
                // The next request starts after the rows already shown, e.g. offset 15 when 15
                // trainers are listed.
                pageIndex = trainers.size();
                loadTrainers();
                refreshView.finishRefreshDelayed(300);
            }
        });

    }

    private void initRecycler() {
        // The string read from LocalDataStore is passed to the adapter as its language argument.
        String language = new LocalDataStore(this, "").getString("");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RecommendedTrainerAdapter2(this, trainers, language);
        recyclerView.setAdapter(adapter);
        // The adapter reports a follow-button tap together with the row position and its bean, and
        // both are forwarded unchanged.
        adapter.setOnTrainerClickListener(new RecommendedTrainerAdapter2.TrainerClickListener() {
            @Override
            public void onFollowClick(int position, TrainerRecommendBean trainer) {
                toggleFollow(position, trainer);
            }
        });
    }

    private void initListeners(){
        backButton.setOnClickListener(this);
    }

    //加载逻辑
    private void loadTrainers() {
        // Results are applied only when code is 0 and the result holds at least one trainer. A
        // null or empty page leaves the list as it was, so a refresh that returns nothing keeps
        // the old rows.
        ApiClient.getInstance().getRecommendedTrainers(true, pageIndex, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean response, int code, String message, int action) {
                if(code == 0) {
                    List<TrainerRecommendBean> tempTrainaers = (List<TrainerRecommendBean>) response.getResult();

                    if(tempTrainaers != null && tempTrainaers.size() > 0) {
                        if(pageIndex == 0) {
                            trainers.clear();
                            trainers.addAll(tempTrainaers);
                            adapter.notifyDataSetChanged();
                        } else {
                            trainers.addAll(tempTrainaers);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // This runs on every code-0 response, including empty ones, so the empty
                    // layout appears when no trainer has been loaded at all.
                    updateEmptyView();
                }
            }
        });
    }

    /**
     * Sends {"TargetId": id} to follow or unfollow the trainer. When the call returns code 0, the
     * bean's flag is flipped, the bean is written back at the captured position, and only that row
     * is notified.
     */
    public void toggleFollow(final int position, final TrainerRecommendBean trainer) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("TargetId", trainer.Id);
        } catch (JSONException e) {
            // A failed put is only printed; the request is still sent.
            e.printStackTrace();
        }
        // Only 0 counts as not followed; any other Follow value takes the unfollow path.
        if(trainer.Follow == 0) {
            ApiClient.getInstance().follow(true, obj, new ApiClient.ApiCallback() {
                @Override
                public void onComplete(ResultBean response, int code, String message, int action) {
                    if(code == 0) {
                        trainer.Follow = 1;
                        trainers.set(position, trainer);
                        // Passing a payload lets the adapter rebind only part of the row instead
                        // of the whole item.
                        adapter.notifyItemChanged(position, 1001);
                    }
                }
            });
        }

        else {
            ApiClient.getInstance().unfollow(true, obj, new ApiClient.ApiCallback() {
                @Override
                public void onComplete(ResultBean response, int code, String message, int action) {
                    if(code == 0) {
                        //1.立刻修改关注列表的数据源-follow
                        FollowHelper.removeFollow(RecommendedPersonalTrainingActivity.this, trainer.Id);
                        //2.修改本页面相关视图
                        trainer.Follow = 0;
                        trainers.set(position, trainer);
                        adapter.notifyItemChanged(position, 1001);
                    }
                }
            });
        }

    }

    /**
     *  更新空布局
     */
    private void updateEmptyView() {
        // The empty layout is hidden as soon as one trainer is held and shown only when the list
        // is empty.
        if(trainers.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, and it closes the screen.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
