/*
 * Lists the user's trainers vertically under a horizontal strip of recommended trainers, with
 * pull-to-refresh and load-more handled by a SpringView. The shared page field controls what
 * loadTrainers does: 0 fetches both lists and replaces their contents, while load-more sets it to
 * the current trainer count and appends the next batch. Row actions in the trainer list open
 * detail, apply, review and chat screens for that row's ProfileId. A review opened for result
 * marks its row as evaluated on return, and onRestart reloads from page 0 so both lists are
 * refetched after another screen.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.personaltraining.RecommendedTrainerAdapter;
import com.galvoto.lightning.adapter.personaltraining.TrainerRecommendAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.TrainerRecommendBean;
import com.galvoto.lightning.dialog.ChoiceDialog;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.ui.student.apply.StudentApplyRecordActivity;
import com.galvoto.lightning.springview.header.SpringFooter;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyPersonalTrainingActivity extends BaseActivity {
    private RecyclerView recommendRecycler, trainerRecycler;
    private RecommendedTrainerAdapter recommendAdapter;
    private TrainerRecommendAdapter trainerAdapter;
    private RelativeLayout recommendLayout;
    private SpringView springView;
    private RelativeLayout applyLayout;
    /**
     * Offset sent with list requests: 0 for a fresh load, otherwise the number of trainers already
     * held. It is read again inside the trainer callback to choose between replace and append.
     */
    private int page;

    /**
     * Both lists are handed to their adapters by reference, so they are changed in place and
     * followed by a notify call rather than swapped for new lists.
     */
    private List<TrainerRecommendBean> recommendList = new ArrayList<>();
    private List<TrainerRecommendBean> trainerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_personal_training);
        initViews();
        initSpringView();
        initRecyclerViews();
        setListeners();
        loadTrainers();
    }

    private void initViews() {
        recommendRecycler = findViewById(R.id.rv_my_personal_training_recommended);
        trainerRecycler = findViewById(R.id.rv_my_personal_training);
        recommendLayout = findViewById(R.id.rl_recommended_personal_training);
        springView = findViewById(R.id.sv_personal_train);
        applyLayout = findViewById(R.id.rl_my_student_apply);
    }

    private void initRecyclerViews() {
        setupRecommendRecycler();
        setupTrainerRecycler();
    }

    private void initSpringView() {
        springView.setHeader(new SpringHeader(this));
        springView.setFooter(new SpringFooter(this));

        springView.setListener(new SpringView.SpringListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadTrainers();
                // The spinner closes after a fixed 300 ms, whether or not the request has
                // returned.
                springView.finishDelayed(300);
            }

            @Override
            public void onLoadMore() {
                // Load-more uses the row count as the offset; with 10 trainers loaded, the next
                // request starts at 10.
                page = trainerList.size();
                loadTrainers();
                springView.finishDelayed(300);
            }
        });
    }

    private void setupRecommendRecycler() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels; // 屏幕宽度（像素）
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Six 42dp items are assumed across the strip, and the leftover width is split into seven
        // equal gaps. If dp_42 resolves to 126 px on a 1080 px screen, total is 756 and space is
        // (1080 - 756) / 7 = 46 px after integer truncation. A screen narrower than six items
        // gives a negative value.
        int totalWidth = getResources().getDimensionPixelSize(R.dimen.dp_42) * 6;
        int space = (screenWidth - totalWidth) / 7;
        recommendRecycler.addItemDecoration(new SpaceItemDecoration(space));
        recommendRecycler.setLayoutManager(layoutManager);
        recommendAdapter = new RecommendedTrainerAdapter(this, recommendList);
        recommendRecycler.setAdapter(recommendAdapter);
    }

    private void setupTrainerRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        trainerRecycler.setLayoutManager(layoutManager);
        trainerAdapter = new TrainerRecommendAdapter(this, trainerList);
        trainerRecycler.setAdapter(trainerAdapter);
    }

    private void onBackClick(View view){
        finish();
    }

    private void setListeners() {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);

        applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPersonalTrainingActivity.this, StudentApplyRecordActivity.class);
                startActivity(intent);
            }
        });

        recommendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyPersonalTrainingActivity.this, RecommendedPersonalTrainingActivity.class));
            }
        });

        // Each callback gets an adapter position and indexes trainerList directly, so the list and
        // adapter must stay in step.
        trainerAdapter.setOnItemActionListener(new TrainerRecommendAdapter.OnItemActionListener() {
            @Override
            public void onCheckCustom(int pos) {
                startActivity(new Intent(MyPersonalTrainingActivity.this, CheckCustomActivity.class).putExtra("TrainerId", trainerList.get(pos).ProfileId));
            }

            @Override
            public void onApply(int pos) {
                // A two-item action sheet for custom training or a custom plan; the tapped index
                // goes to openApplyPage.
                new ChoiceDialog.ActionSheetBuilder().setItems(new String[]{
                        getResources().getString(R.string.activity_apply_custom_train), getResources().getString(R.string.activity_apply_custom_plan)
                }).setOnItemClickListener(which -> {
                    openApplyPage(pos, which);
                }).create(MyPersonalTrainingActivity.this).show();
            }

            private void openApplyPage(int pos, int which) {
                // Index 0 opens the custom-training application and 1 the custom-plan application;
                // any other index starts nothing.
                switch (which) {
                    case 0:
                        startActivity(new Intent(MyPersonalTrainingActivity.this, ApplyCustomTrainActivity.class).putExtra("", String.valueOf(trainerList.get(pos).ProfileId)));
                        break;
                    case 1:
                        startActivity(new Intent(MyPersonalTrainingActivity.this, ApplyCustomPlanActivity.class).putExtra("", String.valueOf(trainerList.get(pos).ProfileId)));
                        break;
                }
            }

            @Override
            public void onReview(int pos) {
                // Remembered so onActivityResult can update the same row; only the most recent
                // review launch is tracked.
                clickedPosition = pos;
                // Request code 1000 is what onActivityResult matches on.
                startActivityForResult(new Intent(MyPersonalTrainingActivity.this, ReviewCoachActivity.class).putExtra("", String.valueOf(trainerList.get(pos).ProfileId)), 1000);
            }

            @Override
            public void onChat(int pos) {
                startActivity(new Intent(MyPersonalTrainingActivity.this, ChatDialogueActivity.class).putExtra("", trainerList.get(pos).ProfileId));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void loadTrainers() {
        // Recommendations are fetched only on a fresh load; load-more leaves the strip as it is.
        if (page == 0) {
            ApiClient.getInstance().getRecommendedTrainers(true, page, new ApiClient.ApiCallback() {
                @Override
                public void onComplete(ResultBean resultBean, int errorEnum, String errorMsg, int errorcode) {
                    // A non-zero errorEnum drops the response, so the strip keeps its current
                    // items.
                    if (errorEnum != 0) {
                        return;
                    }
                    List<TrainerRecommendBean> list = (List<TrainerRecommendBean>) resultBean.getResult();
                    // A null or empty result keeps the previous recommendations rather than
                    // clearing them.
                    if (list == null || list.size() <= 0) {
                        return;
                    }
                    recommendList.clear();
                    recommendList.addAll(list);
                    recommendAdapter.notifyDataSetChanged();
                }
            });
        }
        ApiClient.getInstance().getMyTrainers(true, page, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errorEnum, String errorMsg, int errorcode) {
                if (errorEnum != 0) {
                    return;
                }
                List<TrainerRecommendBean> list = (List<TrainerRecommendBean>) resultBean.getResult();
                // A null or empty result changes nothing, so a fresh load that returns no rows
                // still shows the old ones.
                if (list == null || list.size() <= 0) {
                    return;
                }
                // The page value at callback time decides the branch: 0 replaces the list,
                // anything else appends.
                if (page == 0) {
                    trainerList.clear();
                    trainerList.addAll(list);
                    trainerAdapter.notifyDataSetChanged();
                } else {
                    trainerList.addAll(list);
                    trainerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Position of the row whose review screen was opened last; written in onReview and read when
     * the result comes back.
     */
    private int clickedPosition;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 for request 1000 flags the row; any other combination leaves the
        // list unchanged.
        if (requestCode == 1000 && resultCode == 1001) {
            TrainerRecommendBean bean = trainerList.get(clickedPosition);
            // The row is updated in place and notified with PAYLOAD_EVALUATE, so the adapter
            // receives a payload for a partial rebind rather than a plain full-item change.
            bean.IsEvaluate = 1;
            trainerList.set(clickedPosition, bean);
            trainerAdapter.notifyItemChanged(clickedPosition, TrainerRecommendAdapter.PAYLOAD_EVALUATE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another screen resets the offset, so both the recommendations and the
        // trainer list are fetched again and replaced.
        page = 0;
        loadTrainers();
    }
}
