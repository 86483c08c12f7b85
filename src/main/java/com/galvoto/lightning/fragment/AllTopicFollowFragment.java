/*
 * Shows the topics the user follows as a list, loading them through
 * RetrofitHelper.getFindSubjectAllTopicSelect and opening TopicDetailActivity2 for a tapped row.
 * onCreateView publishes the fragment in the static instant field, builds the list with its empty
 * view and adapter, and then sends the first request; refreshData sends it again. The click
 * handler, the adapter and the response callback all share subjectList, which the callback clears
 * and refills in place so the adapter keeps working on the same list object.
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
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.TopicDetailActivity2;
import com.galvoto.lightning.adapter.AllTopicAllAdapter;
import com.galvoto.lightning.adapter.AllTopicFollowAdapter;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TopicBean;

import java.util.ArrayList;
import java.util.List;

public class AllTopicFollowFragment extends Fragment {
    private static final String TAG = "AllTopicFollowFragment";
    /**
     * Assigned in onCreateView to the most recently created instance, so outside code can reach
     * refreshData through it.
     */
    public static AllTopicFollowFragment instant;
    private AllTopicFollowAdapter allTopicFollowAdapter;

    private ListView lv_alltopicfollowlistview;
    private TextView tv_empty_alltopicfollow;
    private List<TopicBean> subjectList = new ArrayList<>();
    private AllTopicAllAdapter allTopicAllAdapter;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alltopicfollow, container, false);
        instant = this;
        initView(view);
        initRequestData();
        return view;
    }

    private void initView(View view) {
        tv_empty_alltopicfollow = view.findViewById(R.id.tv_empty_alltopicfollow);
        lv_alltopicfollowlistview = view.findViewById(R.id.lv_alltopicfollowlistview);
        // The empty text shows whenever the adapter reports no rows, for example before the first
        // response or after an empty result.
        lv_alltopicfollowlistview.setEmptyView(tv_empty_alltopicfollow);
        lv_alltopicfollowlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TopicDetailActivity2.class);
                // position indexes subjectList directly, which matches the rows because the
                // adapter was built on this same list.
                intent.putExtra("Keyword", subjectList.get(position).getKeyword());
                intent.putExtra("BannerUrl", subjectList.get(position).getBannerUrl());
                intent.putExtra("Description", subjectList.get(position).getDescription());
                intent.putExtra("TotalCount", subjectList.get(position).getTotalCount());
                intent.putExtra("IconUrl", subjectList.get(position).getIconUrl());
                intent.putExtra("Id", subjectList.get(position).getId());
                startActivity(intent);
            }
        });

        // The adapter receives subjectList itself, so the clear and addAll in the callback
        // followed by notifyDataSetChanged is what updates the rows; assigning a new list to the
        // field would leave the adapter on the old one.
        allTopicFollowAdapter = new AllTopicFollowAdapter(getContext(), subjectList);
        lv_alltopicfollowlistview.setAdapter(allTopicFollowAdapter);

    }

    public void refreshData() {
        initRequestData();
    }


    private void initRequestData() {
        RetrofitHelper.getInstance().getFindSubjectAllTopicSelect(true, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String errorMessage) {
                // Only code 0 touches the list, so on any other code the previous rows stay; a
                // null result empties the list and the empty view appears.
                if (code == 0) {
                    List<TopicBean> list = (List<TopicBean>) resultBean.getResult();
                    subjectList.clear();
                    if (list != null)
                        subjectList.addAll(list);
                    allTopicFollowAdapter.notifyDataSetChanged();
                }
            }
        });


    }



}
