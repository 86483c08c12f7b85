/*
 * Hosts two pages in a ViewPager, PartsFragment at index 0 and ProjectFragment at index 1, with a
 * matching pair of tab headers. The starting page comes from the chooseCode extra. After that, tab
 * taps move the pager and page changes call selectTab, so the header colours and indicator bars
 * follow the visible page either way. The search icon opens SearchActivity with index 1.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.SearchActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.fragment.train.PartsFragment;
import com.galvoto.lightning.fragment.train.ProjectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 部件与项目页面
 */
public class PartsAndProjectActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ImageView backButton; //返回按钮
    private ImageView searchButton; //搜索按钮
    /**
     * The insertion order fixes the page indexes that chooseCode, selectTab and the tab clicks all
     * rely on.
     */
    private List<Fragment> fragments;
    private PartsFragment partsFragment;
    private ProjectFragment projectFragment;
    private TextView projectTabText;
    private View projectIndicator; //项目
    private View partsIndicator; //部件
    private TextView partsTabText;
    private RelativeLayout projectTab;
    private RelativeLayout partsTab;
    /**
     * Index of the first page: 0 is parts, 1 is project; any other value matches no case in
     * selectTab, so the tabs are left unstyled.
     */
    private int chooseCode; //部件与项目
    private PartsPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parts_and_project);

        // The intent has to be read before initPages, which uses chooseCode to pick the first
        // page.
        initIntentData();

        initViews();

        initPages();
    }

    private void initIntentData(){
        chooseCode = getIntent().getIntExtra("chooseCode",0); //选择项目和部件中的某一个Tab
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_parts_and_project);
        projectTabText = (TextView) findViewById(R.id.tv_project);
        projectTab = (RelativeLayout)findViewById(R.id.rl_project);
        projectIndicator = findViewById(R.id.v_project);
        partsTabText = (TextView) findViewById(R.id.tv_parts);
        partsIndicator = findViewById(R.id.v_parts);
        partsTab = (RelativeLayout)findViewById(R.id.rl_parts);
        backButton = (ImageView) findViewById(R.id.iv_back);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        partsTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        projectTab.setOnClickListener(this);
    }

    private void initPages() {
        partsFragment = new PartsFragment();
        projectFragment = new ProjectFragment();

        fragments = new ArrayList<>();
        fragments.add(partsFragment);
        fragments.add(projectFragment);

        pagerAdapter = new PartsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The page listener is added before the first setCurrentItem, and selectTab is then called
        // directly to style the tabs for the starting page.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(chooseCode);
        selectTab(chooseCode);

    }

    /**
     * Styles the chosen tab dark with its indicator visible and the other tab grey with its
     * indicator invisible, then moves the pager to that index. onPageSelected also calls it, so
     * swipes restyle the tabs too.
     */
    private void selectTab(int chooseCode){
        switch (chooseCode) {
            case 0:
                partsTabText.setTextColor(getResources().getColor(R.color.color_242424));
                projectTabText.setTextColor(getResources().getColor(R.color.color_b3b3b3));
                partsIndicator.setVisibility(View.VISIBLE);
                projectIndicator.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(0);
                break;
            case 1:
                partsTabText.setTextColor(getResources().getColor(R.color.color_b3b3b3));
                projectTabText.setTextColor(getResources().getColor(R.color.color_242424));
                partsIndicator.setVisibility(View.INVISIBLE);
                projectIndicator.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Same styling as selectTab(0), written out inline before the pager is moved to page
            // 0.
            case R.id.rl_parts:
                partsTabText.setTextColor(getResources().getColor(R.color.color_242424));
                projectTabText.setTextColor(getResources().getColor(R.color.color_b3b3b3));
                partsIndicator.setVisibility(View.VISIBLE);
                projectIndicator.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(0);
                break;
            // Same styling as selectTab(1), written out inline before the pager is moved to page
            // 1.
            case R.id.rl_project:
                partsTabText.setTextColor(getResources().getColor(R.color.color_b3b3b3));
                projectTabText.setTextColor(getResources().getColor(R.color.color_242424));
                partsIndicator.setVisibility(View.INVISIBLE);
                projectIndicator.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                break;
            case R.id.iv_search:
                Intent intent = new Intent(PartsAndProjectActivity.this, SearchActivity.class);
                intent.putExtra("index",1);
                startActivity(intent);
                break;
            default:
                break;
        }

    }


    /******** ViewPager适配器 *********/
    public class PartsPagerAdapter extends FragmentPagerAdapter {

        public PartsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the end of the list returns null instead of throwing.
            return getCount() > position ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 滑动监听
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 切换Tab
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // Keeps the tab headers in step when the user swipes between pages.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
