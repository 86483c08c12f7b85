/*
 * Lets a reviewer assess one coach and submit the result. The coach id comes from the intent and
 * is given to CoachReviewAdapter as an int; the coach's short profile is then loaded into the
 * adapter's first row. The confirm button becomes clickable only when the adapter reports that
 * every state is set. Confirming the dialog posts the adapter's review bean as JSON, and a code-0
 * reply sets result 1001 and closes the screen. loadExtras must run before initRecycler, which
 * parses coachId, and initRecycler must run before initListeners, which attaches a listener to
 * coachAdapter.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.personaltraining.CoachReviewAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ReviewCoachBean;
import com.galvoto.lightning.dialog.ActionSheetDialog2;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.SimpleProfileBean;

/**
 * 审核教练界面
 */
public class ReviewCoachActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout       backButton;
    private RecyclerView       recyclerView;
    private TextView           sureButton;
    private String             coachId;
    private CoachReviewAdapter coachAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_coach);
        loadExtras();
        initViews();
        initRecycler();
        initListeners();
        loadCoachProfile();
    }

    private void loadExtras() {
        // The id is needed as both a string and an int: the profile request uses the string, while
        // initRecycler parses it, so a null or non-numeric extra makes Integer.parseInt throw.
        coachId = getIntent().getStringExtra("");
    }

    private void initViews() {
        backButton   = findViewById(R.id.back);
        recyclerView = findViewById(R.id.rv_review_coach);
        sureButton   = findViewById(R.id.tv_sure);
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        coachAdapter = new CoachReviewAdapter(this, Integer.parseInt(coachId));
        recyclerView.setAdapter(coachAdapter);
    }

    private void loadCoachProfile() {
        ApiClient.getInstance().getSimpleProfile(true, coachId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean response, int code, String message, int action) {
                // With any code other than 0, the header row is left without profile data.
                if(code != 0)
                    return;
                SimpleProfileBean item = (SimpleProfileBean) response.getResult();
                coachAdapter.setCoachProfile(item.getPhotoUrl(), item.getNickName(),item.getIsCertified(),
                        item.getIsTalent(), item.getIsPersonalTrainer(), item.getIsSuperStar());
                // Only position 0 is refreshed, and the payload lets the adapter rebind just the
                // profile part of that row.
                coachAdapter.notifyItemChanged(0, 1000);
            }
        });
    }

    private void initListeners() {
        backButton.setOnClickListener(this::onBackClicked);
        sureButton.setOnClickListener(this);
        // The button starts disabled and stays so until the adapter reports that every state is
        // set.
        sureButton.setClickable(false);

        coachAdapter.setCoachStateListener(new CoachReviewAdapter.CoachStateListener() {
            @Override
            public void onStateChanged(boolean isAllSet) {
                // Clickability and background follow the adapter's flag: the teal background when
                // everything is set, grey otherwise.
                sureButton.setClickable(isAllSet);
                if(isAllSet)
                    sureButton.setBackgroundResource(R.drawable.radius_3_12bcb5);
                else
                    sureButton.setBackgroundResource(R.drawable.radius_3_b3b3b3);
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_sure) {
            // Back is handled by its own method reference, so only the confirm button reaches this
            // check.
            showConfirmDialog();
        }
    }

    private void showConfirmDialog() {
        ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        // The three resource strings fill the dialog's title, cancel and confirm labels.
        dialog.setTexts(this.getResources().getString(R.string.activity_information_my_apply_item12),
                this.getResources().getString(R.string.setting_sign_out_cancel),
                this.getResources().getString(R.string.newdynamic_not_post_ok));
        dialog.setMessage("");
        dialog.setActionSheetListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // The dialog closes before the request is sent, so a reply with a nonzero code
                // leaves the user on this screen with the button still active.
                dialog.dismiss();

                    ReviewCoachBean bean = coachAdapter.getReviewBean();
                    // The bean collected by the adapter is serialized with Gson and sent as a
                    // single JSON string.
                    String  params = new Gson().toJson(bean);
                    //审核接口
                    ApiClient.getInstance().submitCoachReview(true,params,  new ApiClient.ApiCallback() {
                        @Override
                        public void onComplete(ResultBean response, int code, String message, int action) {
                            if(code == 0) {
                                //返回审核编辑返回一个数据
                                setResult(1001);
                                finish();

                            }
                        }
                    });


            }
        });
        dialog.show();
    }
}
