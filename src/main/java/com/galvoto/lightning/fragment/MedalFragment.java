/*
 * Shows the medals of one type as a three-column grid, built from two local tables read through
 * UserDB. The type id comes from the "title" argument; four queries on ref_achievement with the
 * same filter and order give parallel lists of titles, icons, locked icons and ids, while two
 * queries on achievement give earned ids and their dates. MedalAdapter receives all six lists, and
 * a tapped item opens MedalDetailActivity with its id and the earned id list.
 */
package com.galvoto.lightning.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.MedalDetailActivity;
import com.galvoto.lightning.adapter.MedalAdapter;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.utils.DensityUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Suppressed because of the two-argument constructor. It also keeps the title in the arguments, so
 * a fragment the system recreates through the no-argument constructor reads it back from there.
 */
@SuppressLint("ValidFragment")
public class MedalFragment extends Fragment {
    private String title;
    private MedalAdapter mAdapter;
    private Activity activity;
    private static final String TAG = "MedalFragment";
    public MedalFragment() {
    }

    /**
     * Stores the title in the arguments as well as the field, since onCreateView reads it from the
     * arguments.
     */
    public MedalFragment(Activity activity, String title) {
        this.title = title;
        this.activity = activity;
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medal, container, false);
        // Requires arguments carrying "title"; a fragment made with the no-argument constructor
        // needs setArguments first, or getArguments() returns null here.
        title = getArguments().getString("title");
        Log.i(TAG, "title = " + title);
        UserDB refDB = new UserDB(getActivity(), "ref_achievement");//包含的集合 包含多有字段
        // All four queries share the same type_id filter and p_value order, so index i in each
        // list describes the same medal; changing one query's filter or order misaligns them.
        List<String> refList = refDB.findFieldValue("select title from ref_achievement where type_id = '" + title + "'order by p_value", "title");
        List<String> iconUrl = refDB.findFieldValue("select icon_url from ref_achievement where type_id = '" + title + "'order by p_value", "icon_url");
        List<String> achieve_off = refDB.findFieldValue("select icon_off_url from ref_achievement where type_id = '" + title + "'order by p_value", "icon_off_url");
        List<String> id = refDB.findFieldValue("select id from ref_achievement where type_id = '" + title + "'order by p_value", "id");

        UserDB achiDB = new UserDB(getActivity(), "achievement");
        // Final so the click listener can pass it to the detail screen; this query and the Date
        // query both read the whole table without ORDER BY.
        final List<String> achiList = achiDB.findFieldValue("select AchievementId from achievement", "AchievementId");
        List<String> dateList = achiDB.findFieldValue("select Date from achievement", "Date");
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);


        //防止出现水波纹
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 设置RecyclerView 布局管理器为网格布局
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));//设置网格布局


        mAdapter = new MedalAdapter(getActivity(), refList, iconUrl, achieve_off, achiList, id, dateList);
        //添加监听事件
        mAdapter.setOnItemClickListener(new MedalAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String item) {
                //携带点击id 和勋章id过去
                Intent intent = new Intent(getActivity(), MedalDetailActivity.class);
                intent.putExtra("id", item);
                // Sent as a Serializable extra, so the list UserDB returns must be serializable
                // for the intent to carry it.
                intent.putExtra("get", (Serializable) achiList);
                startActivity(intent);
                // Applies the two animation resources to the switch into the activity just
                // started.
                getActivity().overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }


    /**
     * RecyclerView 列表项间隔装饰
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Horizontal gap in pixels, applied to both the left and right of every item.
         */
        private int space;//间距

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 为 RecyclerView 列表项设置间隔
            outRect.left = space;
            outRect.right = space;
            // Vertical gaps are fixed at 7 dp, converted to pixels for the current display
            // density, independent of space.
            outRect.bottom = DensityUtil.dip2px(getContext(), 7);
            outRect.top = DensityUtil.dip2px(getContext(), 7);

        }
    }

}
