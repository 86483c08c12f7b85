/*
 * Lists the expertise categories from LocalDataStore in a two-column grid, with ids from
 * "checkedList" preselected. The choice goes back to AuthPersonalTrainingActivity as a
 * SELECT_AREAS_ACTION broadcast set to this package. OK sends the chosen beans, and reset sends an
 * empty list that clears the selection there; both close the screen.
 */
package com.galvoto.lightning.mychange.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.StickyExampleBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.mychange.adapter.ExpertiseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *<pre>
 *     desc   : 教练申请 擅长类目
 * </pre>
 */

public class AuthPersonalTrainingProjectActivity extends BaseActivity {

    private ExpertiseAdapter expertiseAdapter;
    private ImageView resetButton;
    private TextView okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_personal_training_project);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        resetButton = findViewById(R.id.resetImage);
        // Reset starts disabled; updateButtons enables it once something is chosen.
        resetButton.setEnabled(false);
        RecyclerView choiceRecyclerView = findViewById(R.id.recyclerView);
        choiceRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        expertiseAdapter = new ExpertiseAdapter();
        choiceRecyclerView.setAdapter(expertiseAdapter);
        okButton = findViewById(R.id.ok);
    }

    private void initData(){

        List<Integer> checkList = getIntent().getIntegerArrayListExtra("checkedList");
        List<StickyExampleBean> datas = new LocalDataStore(this, "").getStickyExamples(this);

        // Each stored bean whose id is in checkList is marked chosen. Ids that match nothing are
        // ignored, and a null list leaves everything unchosen.
        if(checkList!=null){
            updateButtons(checkList.size()>0);
            for(StickyExampleBean bean:datas){
                for(int id:checkList){
                    if(bean.getId() == id){
                        bean.setChoose(true);
                    }
                }
            }
        }

        expertiseAdapter.setData(datas);
        expertiseAdapter.notifyDataSetChanged();
    }

    private void initListener(){
        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));
        resetButton.setOnClickListener(v -> onResetClick(v));
        expertiseAdapter.setOnChooseChangeListener(list -> {
            onChooseChanged(list);
        });
        okButton.setOnClickListener(v -> onOkClick(v));
    }

    private void onBackClick(View v){
        finish();
    }

    private void onResetClick(View v){
        // Sends an empty list. setPackage is needed for the receiver registered as not exported to
        // get it.
        sendBroadcast(new Intent(AuthPersonalTrainingActivity.SELECT_AREAS_ACTION).setPackage(getPackageName()).putExtra("AreasOfExpertise",new ArrayList<>()));
        finish();
    }

    private void onChooseChanged(List<StickyExampleBean> list) {
        updateButtons(list.size()>0);
    }

    private void onOkClick(View v){
        ArrayList<StickyExampleBean> choiceList = new ArrayList<>();
        for(StickyExampleBean sticky:expertiseAdapter.getData()){
            if(sticky.isChoose()){
                choiceList.add(sticky);
            }
        }
        // With nothing chosen, OK does nothing and the screen stays open.
        if(choiceList.size() == 0){
            return;
        }
        sendBroadcast(new Intent(AuthPersonalTrainingActivity.SELECT_AREAS_ACTION).setPackage(getPackageName()).putExtra("AreasOfExpertise",choiceList));
        finish();
    }

    /**
     * Only the OK background changes; OK stays clickable and relies on the empty check in
     * onOkClick.
     */
    private void updateButtons(boolean selected){
        okButton.setBackgroundResource(selected ? R.drawable.radius_3_242424 : R.drawable.radius_3_b3b3b3);
        resetButton.setEnabled(selected);
        resetButton.setImageResource(selected ? R.mipmap.bt_refresh_green:R.mipmap.bt_refresh_gray);
    }
}
