/*
 * Hosts three pages, CommunitySelectFragment, CommunityNewFragment and CommunityFollowFragment, in
 * a ViewPager, with three header entries that switch pages and an underline marking the current
 * one. onCreateView runs initView, initGuide, initListener and initViewPager in that order, since
 * the later steps use the views found first. Guide hints read from GuideBean stay visible until
 * the add-friend or new-post button is tapped, which hides the hint and stores the cleared flag.
 * onStart can move to page 1 when MyApp asks for it, and onDestroy drops the held references and
 * the static instance.
 */
package com.galvoto.lightning.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.AddFriendActivity;
import com.galvoto.lightning.activity.NewDynamicActivity;
import com.galvoto.lightning.adapter.MyFragmentPagerAdapter;
import com.galvoto.lightning.bean.GuideBean;
import com.galvoto.lightning.http.MyApp;

import java.util.ArrayList;

public class CommunityFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = "CommunityFragment";
    private ImageView iv_community_float;
    private RelativeLayout rl_community_title_selected, rl_community_title_community, rl_community_title_follow;
    private View v_selected_line, v_community_line, v_follow_line;
    private ViewPager vp_communityviewpager;//页面容器
    private Fragment fragment_qixing;
    private Fragment fragment_paobu;
    private Fragment fragment_zoulu;
    private ArrayList<Fragment> fragmentsList;
    private boolean isAddFriend;
    private boolean isTakePhoto;
    /**
     * Set to the newest instance in onCreateView and cleared in onDestroy.
     */
    public static CommunityFragment instant;
    //添加好友
    private ImageView iv_community_title_addfriend;
    private TextView tv_title_selected, tv_selected_new, tv_selected_follow;
    private View view;
    private TextView tv_guide_add_friend;
    private TextView tv_guide_take_photo;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout attributes on the root element are not resolved
        // against a container.
        view = inflater.inflate(R.layout.fragment_community, null);
        instant=this;
        initView(view);
        initGuide();
        initListener();
        initViewPager();
        return view;
    }

    private void initGuide() {
        // Each hint is made visible only when its GuideBean flag is true; otherwise its visibility
        // from the layout is kept.
        isAddFriend = GuideBean.getInstant().isAddFriend();
        if (isAddFriend)
            tv_guide_add_friend.setVisibility(View.VISIBLE);
        isTakePhoto = GuideBean.getInstant().isTakePhoto();
        if (isTakePhoto) {
            tv_guide_take_photo.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        vp_communityviewpager.addOnPageChangeListener(this);
        rl_community_title_selected.setOnClickListener(this);
        rl_community_title_community.setOnClickListener(this);
        rl_community_title_follow.setOnClickListener(this);
    }

    private void initViewPager() {
        fragmentsList = new ArrayList<>();
        fragment_qixing = new CommunitySelectFragment();
        fragment_paobu = new CommunityNewFragment();
        fragment_zoulu = new CommunityFollowFragment();
        fragmentsList.add(fragment_qixing);
        fragmentsList.add(fragment_paobu);
        fragmentsList.add(fragment_zoulu);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList);
        // With three pages, a limit of 2 keeps every page alive whichever one is shown, so
        // switching tabs does not recreate the feeds or reload their lists.
        vp_communityviewpager.setOffscreenPageLimit(2);
        vp_communityviewpager.setAdapter(adapter);
        // Any stored selection other than 1 sets page 0 here; for 1 no page is set in this method.
        int index = MyApp.instant.getmTwoPageSelection();
        if (index != 1)
            vp_communityviewpager.setCurrentItem(0);
    }


    @Override
    public void onStart() {
        super.onStart();
        // A stored index of 1 moves the pager to page 1 on this start and is reset to 0, so later
        // starts do not move it again.
        int i = MyApp.instant.getmCommunityFragmentIndex();
        if (i == 1) {
            vp_communityviewpager.setCurrentItem(1);
            MyApp.instant.setmCommunityFragmentIndex(0);
        }
    }


    private void initView(View view) {
        tv_guide_add_friend = view.findViewById(R.id.tv_guide_add_friend);
        tv_guide_take_photo = view.findViewById(R.id.tv_guide_take_photo);
        vp_communityviewpager = view.findViewById(R.id.vp_communityviewpager);
        iv_community_title_addfriend = view.findViewById(R.id.iv_community_title_addfriend);
        rl_community_title_selected = view.findViewById(R.id.rl_community_title_selected);
        rl_community_title_community = view.findViewById(R.id.rl_community_title_community);
        rl_community_title_follow = view.findViewById(R.id.rl_community_title_follow);
        tv_title_selected = view.findViewById(R.id.tv_title_selected);
        tv_selected_new = view.findViewById(R.id.tv_selected_new);
        tv_selected_follow = view.findViewById(R.id.tv_selected_follow);
        v_selected_line = view.findViewById(R.id.v_selected_line);
        v_community_line = view.findViewById(R.id.v_community_line);
        v_follow_line = view.findViewById(R.id.v_follow_line);
        iv_community_float = view.findViewById(R.id.iv_community_float);
        iv_community_title_addfriend.setOnClickListener(this);
        iv_community_float.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //添加好友
            case R.id.iv_community_title_addfriend:
                Intent intent = new Intent(getContext(), AddFriendActivity.class);
                startActivity(intent);
                // The hint is hidden, its flag cleared and saved through setGuideState only if it
                // was still showing when the button was tapped; the activity starts in both cases.
                if (tv_guide_add_friend.getVisibility() == View.VISIBLE) {
                    tv_guide_add_friend.setVisibility(View.GONE);
                    GuideBean.getInstant().setAddFriend(false);
                    GuideBean.getInstant().setGuideState(getActivity());
                }
                break;
            //精选
            case R.id.rl_community_title_selected:
                // Each header entry resumes Glide requests for the activity and then selects its
                // page: selected is 0, community is 1, follow is 2.
                Glide.with(getActivity()).resumeRequests();
                vp_communityviewpager.setCurrentItem(0);
                break;
            case R.id.rl_community_title_community:
                Glide.with(getActivity()).resumeRequests();
                vp_communityviewpager.setCurrentItem(1);
                break;
            case R.id.rl_community_title_follow:
                Glide.with(getActivity()).resumeRequests();
                vp_communityviewpager.setCurrentItem(2);
                break;
            case R.id.iv_community_float:
                Intent intent1 = new Intent(getContext(), NewDynamicActivity.class);
                intent1.putExtra("null", "null");
                startActivity(intent1);
                // Same one-time hint handling as the add-friend button, using the take-photo flag.
                if (tv_guide_take_photo.getVisibility() == View.VISIBLE) {
                    tv_guide_take_photo.setVisibility(View.GONE);
                    GuideBean.getInstant().setTakePhoto(false);
                    GuideBean.getInstant().setGuideState(getActivity());
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.i(TAG, "onPageScrolled: 1111111111111");
    }

    @Override
    public void onPageSelected(int position) {
        Log.i(TAG, "onPageSelected: 222222222222222222");
        // All underlines are hidden and all titles reset first, then only the underline for
        // position is shown; a position outside 0 to 2 leaves every underline hidden.
        setVisible();
        setTextColor();
        switch (position) {
            case 0:
                v_selected_line.setVisibility(View.VISIBLE);
                break;
            case 1:
                v_community_line.setVisibility(View.VISIBLE);
                break;
            case 2:
                v_follow_line.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 指示器不可见
     */
    public void setVisible() {
        // INVISIBLE rather than GONE keeps the underline space, so the header does not shift when
        // the marker moves.
        v_selected_line.setVisibility(View.INVISIBLE);
        v_community_line.setVisibility(View.INVISIBLE);
        v_follow_line.setVisibility(View.INVISIBLE);
    }

    /**
     * 字体颜色
     */
    public void setTextColor() {
        // Color.parseColor reads the #RRGGBB string, giving the same color to all three titles.
        tv_title_selected.setTextColor(Color.parseColor("#242424"));
        tv_selected_new.setTextColor(Color.parseColor("#242424"));
        tv_selected_follow.setTextColor(Color.parseColor("#242424"));
    }

    @Override

    public void onPageScrollStateChanged(int state) {
        Log.i(TAG, "onPageScrollStateChanged: 33333333333");
    }

    @Override
    public void onDestroy() {
        // Clears every view and page reference and the static instant, so the static field no
        // longer points at a destroyed fragment.
        fragment_qixing = null;
        fragment_paobu = null;
        fragment_zoulu = null;
        vp_communityviewpager = null;
        fragmentsList = null;
        iv_community_float = null;
        v_selected_line = null;
        v_community_line = null;
        v_follow_line = null;
        rl_community_title_selected = null;
        rl_community_title_community = null;
        rl_community_title_follow = null;
        iv_community_title_addfriend = null;
        tv_title_selected = null;
        tv_selected_new = null;
        tv_selected_follow = null;
        instant=null;
        tv_guide_add_friend = null;
        tv_guide_take_photo = null;
        view = getLayoutInflater().inflate(R.layout.view_null, null);
        view = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
