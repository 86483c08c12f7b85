/*
 * Shows a trainer's evaluations in a paged list whose header is built from the score, nickname and
 * photo URL passed in the launching intent. readIntentExtras must run before initRecyclerView,
 * because the adapter is built from those values. Here the offset is a parameter of loadScores
 * rather than a field: creation and refresh pass 0 so the reply replaces the list, and load-more
 * passes the current count so the reply is appended.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.personaltraining.TrainerScoreAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TrainerEvaluateProfileBean;
import com.galvoto.lightning.springview.header.SpringFooter;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 私教评分
 */
public class PersonalTrainingScoreActivity extends BaseActivity {
    private static final String TAG = "PersonalTrainingScoreActivity";

    private ImageView backButton;
    private SpringView springView;
    private RecyclerView recyclerView;

    /**
     * Header data and request key copied from the intent; missing extras fall back to 0 or null.
     */
    private double score;
    private String nickName;
    private int trainerId;
    private String photoUrl;

    private TrainerScoreAdapter adapter;
    private List<TrainerEvaluateProfileBean> scoreList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_training_score);

        readIntentExtras();
        initViews();
        initSpringView();
        initRecyclerView();
        initListeners();
        loadScores(0);
    }

    private void readIntentExtras() {
        score = getIntent().getDoubleExtra("TrainerScore", 0d);
        nickName = getIntent().getStringExtra("NickName");
        // The trainer id arrives under the key "id", defaults to 0, and is sent with every
        // evaluation request.
        trainerId = getIntent().getIntExtra("id", 0);
        photoUrl = getIntent().getStringExtra("PhotoUrl");
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        springView = findViewById(R.id.sv_score);
        recyclerView = findViewById(R.id.rv_score);
    }

    private void initSpringView() {
        springView.setHeader(new SpringHeader(this));
        springView.setFooter(new SpringFooter(this));

        springView.setListener(new SpringView.SpringListener() {
            @Override
            public void onRefresh() {
                loadScores(0);
                springView.finishDelayed(300);
            }

            @Override
            public void onLoadMore() {
                // With 12 evaluations shown, load-more requests offset 12.
                loadScores(scoreList.size());
                springView.finishDelayed(300);
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        // Header values are passed once at construction, while scoreList goes by reference, so
        // later loads appear through notifyDataSetChanged.
        adapter = new TrainerScoreAdapter(this, nickName, photoUrl, score, scoreList);
        recyclerView.setAdapter(adapter);
    }

    private void onBackClick(View view){
        finish();
    }

    private void initListeners() {
        backButton.setOnClickListener(this::onBackClick);
    }

    @SuppressWarnings("unchecked")
    private void loadScores(int page) {
        // The callback captures its own page argument, so each reply is handled with the offset it
        // was requested with.
        ApiClient.getInstance().getTrainerEvaluations(true, trainerId, page, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errorEnum, String errorMsg, int errorcode) {
                // On error, the list is left as it was.
                if (errorEnum != 0) {
                    return;
                }

                List<TrainerEvaluateProfileBean> list = (List<TrainerEvaluateProfileBean>) resultBean.getResult();
                // A reply for offset 0 clears the list first, so a refresh that returns an empty
                // list leaves the screen with no rows.
                if (page == 0) {
                    scoreList.clear();
                }
                // An empty but non-null list passes this check and simply adds nothing.
                if (list != null) {
                    scoreList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
