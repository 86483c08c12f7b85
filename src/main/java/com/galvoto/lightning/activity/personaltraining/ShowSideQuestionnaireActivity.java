/*
 * Displays a questionnaire, passed in the intent under "Questionnaire", as read-only views. Body
 * measurements become label and value rows in a vertical list. Recent goals and diet preferences
 * arrive as JSON arrays of integer ids and are turned into comma-separated names by matching them
 * against lists from EatingPreferencesRepository. Body photos arrive as a JSON array of URLs and
 * appear in a three-column grid, where tapping one opens it full screen. fillData adds to lists
 * the adapters already hold, so initLists must run before it.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.personaltraining.ImageGridAdapter2;
import com.galvoto.lightning.adapter.personaltraining.QuestionAdapter;
import com.galvoto.lightning.activity.ShowBannerImageActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.QuestionnaireBean;
import com.galvoto.lightning.bean.SideQuestionBean;
import com.galvoto.lightning.model.EatingPreferencesBean;
import com.galvoto.lightning.utils.EatingPreferencesRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示侧提问卷界面
 */

public class ShowSideQuestionnaireActivity extends BaseActivity{

    /**
     * fillData reads this object's fields with no null check, so the intent extra is required.
     */
    private QuestionnaireBean questionnaire;
    /**
     * The question and image adapters are built over these same lists; fillData adds to them and
     * then notifies the adapters.
     */
    private List<SideQuestionBean> questions = new ArrayList<>();
    private List<String> imageUrls           = new ArrayList<>();

    private LinearLayout       backButton;
    private TextView           shortTermGoalsText;
    private TextView           eatingPreferencesText;
    private TextView           frequencyText;
    private RecyclerView       questionRecycler;
    private RecyclerView       imageRecycler;
    private QuestionAdapter    questionAdapter;
    private ImageGridAdapter2 imageAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_side_questionnaire);
        loadExtras();
        initViews();
        initLists();
        fillData();
        initListeners();
    }

    private void loadExtras() {
        questionnaire = (QuestionnaireBean) getIntent().getSerializableExtra("Questionnaire");
    }

    private void initViews() {
        shortTermGoalsText      = findViewById(R.id.tv_short_term_goals);
        eatingPreferencesText   = findViewById(R.id.tv_eating_preferences);
        frequencyText           = findViewById(R.id.tv_frequency);
        questionRecycler        = findViewById(R.id.rv_side_questionnaire);
        imageRecycler           = findViewById(R.id.rv_image);
        backButton              = findViewById(R.id.back);
    }

    private void initLists() {
        initQuestionList();
        initImageList();
    }
    private void initQuestionList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        questionRecycler.setLayoutManager(linearLayoutManager);
        questionAdapter = new QuestionAdapter(this, questions);
        questionRecycler.setAdapter(questionAdapter);
    }

    private void initImageList() {
        // Three images fit in each grid row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        imageRecycler.setLayoutManager(gridLayoutManager);
        imageAdapter = new ImageGridAdapter2(this, imageUrls);
        imageRecycler.setAdapter(imageAdapter);
        imageRecycler.setFocusable(false);
        imageAdapter.setOnImageClickListener(new ImageGridAdapter2.ImageClickListener() {
            @Override
            public void onImageClick(int position) {
                // The position indexes imageUrls directly because the grid adapter shares that
                // list.
                openImage(imageUrls.get(position));
            }
        });
    }

    private void openImage(String imageUrl) {
        // The viewer receives a one-element list holding only the tapped URL, passed as a
        // Serializable extra under "imageUrl".
        List<String> uriList = new ArrayList<>();
        uriList.add(imageUrl);
        if(uriList.size() <= 0) {
            return;
        }
        Intent intentLook = new Intent(this, ShowBannerImageActivity.class);
        intentLook.putExtra("imageUrl", (Serializable) uriList);
        startActivity(intentLook);
        // Fade animations replace the default transition into the viewer.
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void fillData() {
        //基本数据
        questions.add(new SideQuestionBean(getResources().getString(R.string.activity_editdata_height) + "",
                String.valueOf(questionnaire.Height), 0));
        questions.add(new SideQuestionBean(getResources().getString(R.string.activity_bodyrecord_title1) + "",
                String.valueOf(questionnaire.Weight), 0));
        questions.add(new SideQuestionBean(getResources().getString(R.string.activity_bodyrecord_title2),
                String.valueOf(questionnaire.BMI), 0));
        questions.add(new SideQuestionBean(getResources().getString(R.string.activity_bodyrecord_title3) + "",
                String.valueOf(questionnaire.Bust), 0));
        questions.add(new SideQuestionBean(getResources().getString(R.string.activity_bodyrecord_title4) + "",
                String.valueOf(questionnaire.Waist), 0));
        questions.add(new SideQuestionBean(getResources().getString(R.string.activity_bodyrecord_title5) + "",
                String.valueOf(questionnaire.Hips), 0));
        questions.add(new SideQuestionBean(getResources().getString(R.string.activity_side_questionnaire_text10) + "",
                String.valueOf(questionnaire.Arm), 0));
        questions.add(new SideQuestionBean(getResources().getString(R.string.activity_side_questionnaire_text11) + "",
                String.valueOf(questionnaire.Thigh), 0));
        // One full refresh is done after all eight rows have been added.
        questionAdapter.notifyDataSetChanged();

        //近期目标
        List<Integer> goalIds = new Gson().fromJson(questionnaire.RecentProject, new TypeToken<List<Integer>>(){}.getType());
        String goal = "";
        List<EatingPreferencesBean> goals = EatingPreferencesRepository.getInstance().getGoals(this, 0);
        for(EatingPreferencesBean item : goals) {
            for(int goalId : goalIds) {
                if(goalId == item.index) {
                    // A comma goes only between names, never before the first one.
                    if(!goal.equals(""))
                        goal = goal + ",";
                    goal = goal + item.value;
                }
            }
        }
        shortTermGoalsText.setText(goal);

        //饮食喜好
        List<Integer> preferIds = new Gson().fromJson(questionnaire.DietPreference, new TypeToken<List<Integer>>(){}.getType());
        String preference = "";
        List<EatingPreferencesBean> eatings = EatingPreferencesRepository.getInstance().getEatingPreferences(this, 0);
        for(EatingPreferencesBean item : eatings) {
            for(int preferId : preferIds) {
                if(preferId == item.index) {
                    if(!preference.equals(""))
                        preference = preference + ",";
                    preference = preference + item.value;
                }
            }
        }
        eatingPreferencesText.setText(preference);


        //运动频率
        frequencyText.setText(questionnaire.FitnessFrequency);
        //身体实时照片
        List<String> tempUrls = new Gson().fromJson(questionnaire.BodyImages, new TypeToken<List<String>>(){}.getType());
        imageUrls.addAll(tempUrls);
        imageAdapter.notifyDataSetChanged();

    }

    private void initListeners() {
        // Back simply closes this view-only screen.
        backButton.setOnClickListener(this::onBackClicked);
    }
    private void onBackClicked(View view) {
        finish();
    }

}
