/*
 * Shows every action of a training plan in one list. onCreate reads the plan's TrainItemBean list
 * from the launching intent, wires the back button and a vertical RecyclerView whose adapter
 * shares adapterData, then sends all action ids in one getTrainingActions request. The reply is
 * merged with the intent items position by position into ResUserTrainingActionTimeBean rows, which
 * replace adapterData before the adapter is refreshed. Tapping a row opens ActionDetailsActivity
 * for that action.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.TotalTrainDetailAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.AddActionLibraryBean;
import com.galvoto.lightning.model.train.ResUserTrainingActionBean;
import com.galvoto.lightning.model.train.ResUserTrainingActionTimeBean;
import com.galvoto.lightning.model.train.TrainItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看训练计划中的所有训练项目信息
 */

public class TotalTrainDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private RecyclerView rv_total_train;
    private TotalTrainDetailAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; it is refilled in place in the request
     * callback, so it must not be swapped for a new list.
     */
    private List<ResUserTrainingActionTimeBean> adapterData = new ArrayList<>();
    /**
     * Items passed in under "trainItemBeans"; their order is the order of the ids sent, and server
     * results are matched to them by index.
     */
    private List<TrainItemBean> itemBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_train_detail);
        // Must run before loadMainTrain, which reads itemBeanList, and initRecyclerView must also
        // run first so the callback has an adapter to notify.
        initDate();
        initViews();
        initRecyclerView();
        loadMainTrain(itemBeanList);
    }


    private void initDate() {
        Intent intent = getIntent();
        itemBeanList = (List<TrainItemBean>) intent.getSerializableExtra("trainItemBeans");

    }

    private void initViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rv_total_train = (RecyclerView) findViewById(R.id.rv_total_train);
        iv_back.setOnClickListener(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 1 = vertical orientation
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_total_train.setLayoutManager(layoutManager);
        adapter = new TotalTrainDetailAdapter(this, adapterData);
        rv_total_train.setAdapter(adapter);

        adapter.setOnItemClickListener(new TotalTrainDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //查看训练项目的详情
                Intent mIntent = new Intent(TotalTrainDetailActivity.this, ActionDetailsActivity.class);
                // The position indexes adapterData directly, so the id is the server action id of
                // the tapped row.
                mIntent.putExtra("actionId", adapterData.get(position).getId());
                mIntent.putExtra("hiddenCode", 3);
                startActivity(mIntent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    //加载主训练信息
    private void loadMainTrain(List<TrainItemBean> items) {
        // Collects the action ids in item order; an ArrayList keeps duplicates, so one id can be
        // sent more than once.
        List<Integer> integers = new ArrayList<>();
        for (TrainItemBean bean : items) {
            integers.add(bean.getActionId());
        }
        JSONObject jsonObject = null;
        try {
            AddActionLibraryBean addActionLibraryBean = new AddActionLibraryBean(integers);
            // The body is built by serializing the bean with Gson and reparsing the string into an
            // org.json JSONObject, the type getTrainingActions takes.
            String jsonStr = new Gson().toJson(addActionLibraryBean);
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().getTrainingActions(true,
                jsonObject, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean resultBean, int tag, String msg, int code) {
                        // A tag other than 0 leaves the list as it was, which is empty on the
                        // first load.
                        if (tag != 0){
                            return;
                        }
                        List<ResUserTrainingActionBean> result = (List<ResUserTrainingActionBean>) resultBean.getResult();
                        adapterData.clear();
                        // Result i is paired with items.get(i), so this relies on the server
                        // returning actions in the order of the sent ids and no more results than
                        // items, since the loop runs over result.size().
                        for (int i = 0; i < result.size(); i++) {
                            // weight ends with its unit, none while the weight is the default 0
                            String itemBeanWeight = items.get(i).getWeight();
                            // Strips the trailing run of non-digits: "20kg" gives subWeight "20"
                            // and subUnit "kg", "12.5lb" gives "12.5" and "lb", and "0" gives "0"
                            // with an empty unit.
                            String subWeight = itemBeanWeight.replaceAll("\\D+$", "");
                            String subUnit = itemBeanWeight.substring(subWeight.length());
                            adapterData.add(new ResUserTrainingActionTimeBean(result.get(i).getId(), result.get(i).getProfileId(), result.get(i).getTitle(),
                                    result.get(i).getImageUrl(), result.get(i).getVideoUrl(), result.get(i).getAudioUrl(), result.get(i).getAudioTitle(),
                                    result.get(i).getDescription(), result.get(i).getPartId(), result.get(i).getProjectId(), result.get(i).getMuscleParts(),
                                    result.get(i).getIsShow(), result.get(i).getVersion(), result.get(i).getDate(), result.get(i).getProcessDate(),
                                    result.get(i).getCompleteCount(), result.get(i).getPhotoUrl(), result.get(i).getUsed(), result.get(i).getIsCertified(),
                                    result.get(i).getNickName(), items.get(i).getActionTime() + "", items.get(i).getCount(), subWeight, subUnit,
                                    items.get(i).getRestTime() + "", 0, result.get(i).getCollectionId(), result.get(i).getIsBlocked(), result.get(i).getIsTalent()
                            ));
                        }
                        // One full refresh is enough because the whole list was rebuilt.
                        adapter.notifyDataSetChanged();
                    }
                });
    }


}
