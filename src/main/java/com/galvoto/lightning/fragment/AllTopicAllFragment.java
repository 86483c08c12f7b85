/*
 * Lists all hot topics and opens a topic's detail screen when a row is tapped. onCreateView stores
 * itself in the static instant field so other code can call refreshData or refreshAllTopicData on
 * the live fragment. Both refresh methods and the initial load go through initRequestData, which
 * changes subjectList in place and notifies the adapter.
 */
package com.galvoto.lightning.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.TopicDetailActivity2;
import com.galvoto.lightning.adapter.AllTopicAllAdapter;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TopicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看全部话题
 */
public class AllTopicAllFragment extends Fragment {
    private static final String TAG = AllTopicAllFragment.class.getSimpleName();
    /**
     * Set to the most recently created view's fragment, giving other screens a way to trigger a
     * refresh.
     */
    public static AllTopicAllFragment instant;
    private ListView lv_alltopicalllistview;
    private AllTopicAllAdapter allTopicAllAdapter;
    public ArrayList<String> arrays = null;
    /**
     * subjectList is never reassigned; requests clear, fill or replace entries in this same list
     * object.
     */
    private List<TopicBean> subjectList = new ArrayList<>();

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alltopicall, container, false);
        instant = this;
        initView(view);
        initRequestData("/Find/Subject", 0 ,0);
        return view;
    }

    public void refreshData( ){
        initRequestData("/Find/Subject", 0, 0);
    }
    /**
     * The second argument becomes the flag and the first becomes the index. For example,
     * refreshAllTopicData(3, 1) replaces entry 3 with a freshly fetched copy.
     */
    public void refreshAllTopicData(int Position, int position) {
        initRequestData("/Find/Subject", position, Position);

    }
    private void initView(View view) {
        lv_alltopicalllistview = (ListView) view.findViewById(R.id.lv_alltopicalllistview);
        lv_alltopicalllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), TopicDetailActivity2.class);
                // The list has no header, so the tapped position indexes subjectList directly.
                intent.putExtra("Keyword", subjectList.get(position).getKeyword());
                startActivity(intent);
            }
        });
        allTopicAllAdapter = new AllTopicAllAdapter(getContext() ,subjectList);
        lv_alltopicalllistview.setAdapter(allTopicAllAdapter);
    }

        private void initRequestData(String params, int Flag,int Position){
        // Flag 0 reloads every topic and flag 1 replaces one; any other flag sends no request.
        switch (Flag){
//            加载所有热点话题
            case 0:
                RetrofitHelper.getInstance().getFindSubjectAllTopic(true, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean mResultBean, int code , String message) {
                        if(code == 0){
                            List<TopicBean> list = ( List<TopicBean>) mResultBean.getResult();
                            subjectList.clear();
                            // The list is cleared before filling, so a reload never leaves
                            // duplicates of earlier entries.
                            subjectList.addAll(list);
                            allTopicAllAdapter.notifyDataSetChanged();
                        }
                    }
                });

                break;
//            更新某个热点话题
            case 1:
                RetrofitHelper.getInstance().getFindSubjectAllTopic(true, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean mResultBean, int code , String message) {
                        if(code == 0){
                            List<TopicBean> list = ( List<TopicBean>) mResultBean.getResult();
                            // The whole topic list is fetched again, but only the entry at
                            // Position is copied over; all other entries keep their current
                            // values.
                            subjectList.set(Position, list.get(Position));
                            allTopicAllAdapter.notifyDataSetChanged();
                        }
                    }
                });

                break;
        }
    }
}
