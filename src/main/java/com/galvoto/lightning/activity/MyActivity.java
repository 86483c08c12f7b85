/*
 * Shows the signed-in user's own profile page, with a header, three counters and three tabbed
 * fragments in a ViewPager. onCreate binds the views, fills the header from the local profile
 * store, creates the pages and then sends the summary request. Only a successful summary reply
 * starts the three content requests. Each content reply is pushed into the fragment at a fixed
 * index of fragmentList: 0 gets a MessageInfoBean list, 1 a PhotoBean list, and 2 the summary and
 * achievement lists. The header is read again on every onResume, and the page-change, click,
 * swipe-refresh and pull-to-refresh callbacks all work through the same fragmentList and current
 * page index.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.AchievementBean;
import com.galvoto.lightning.model.HistoryRecordBean;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.PhotoBean;
import com.galvoto.lightning.model.ProfileSummaryBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.SummaryBean;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.PullProvinceUtils;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;
import com.galvoto.lightning.viewpagers3.BaseFragment;
import com.galvoto.lightning.viewpagers3.MyDynamicFragment;
import com.galvoto.lightning.viewpagers3.MyOrHisRecordsFragment;
import com.galvoto.lightning.viewpagers3.MyPhotoFragment;
import com.galvoto.lightning.viewpagers3.ScrollableLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的页面
 */
@SuppressWarnings("all")
public class MyActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PtrHandler {
    private static final String TAG = "MyActivity";
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private ImageView iv_back,iv_sex;
    private SimpleDraweeView iv_photo;
    private TextView tv_title, tv_id, tv_edit, tv_page1, tv_page2, tv_page3, tv_comment, tv_nickname, tv_level, tv_city;
    private ViewPager vp_scroll;
    private View v_left, v_right, v_record;
    private ScrollableLayout sl_root;
    /**
     * Index of the most recently selected page, read by onRefresh to pick which list to reload; it
     * starts at 0, matching the first page shown.
     */
    private int lastPosition;
    private CommonFragementPagerAdapter commonFragementPagerAdapter;
    private MyDynamicFragment myDynamicFragment;
    private MyPhotoFragment myPhotoFragment;
    private MyOrHisRecordsFragment myOrHisRecordsFragment;
    /**
     * Static so other classes can reach the background container; onDestroy clears it only while
     * it still belongs to this instance, so a newer instance's view is not dropped.
     */
    public static FrameLayout fl_background;
    /**
     * The order of this list fixes the page order: the content callbacks, onRefresh and the
     * adapter all use index positions. onDestroy sets it to null, and the callbacks test for that.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Read from the profile store in setProfile and passed as the "Id" extra to the fans, follow
     * and recommend screens.
     */
    private String id;//当前用户id

    /**
     * 粉丝 关注 推荐 编辑资料 等级
     */
    private RelativeLayout rl_fans, rl_follow, rl_selected, rl_edit_data, rl_level;
    private CustomFontTextView tv_fanscount, tv_followcount, tv_recommandcount;
    private Map<String, Object> countList;//统计集合
    /**
     * The last lists received from the server; onDestroy releases them.
     */
    private List<PhotoBean> photoList;//图片集合
    private List<MessageInfoBean> dynamicList;//动态集合
    private List<SummaryBean> summaryList;//比赛进展 tab2
    private List<AchievementBean> achievementList;//技能评分 tab2

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        // Resets the application-wide refresh code to 0 before any view or request is set up.
        MyApp.instant.setRefreshCode(0);//设置为首次刷新数据
        // Views must be bound first, because setProfile and initPages write to them.
        initView();
        setProfile();//设置自己的个人数据
        // Needs vp_scroll and sl_root from initView, and must run before the summary request so
        // fragmentList exists when replies arrive.
        initPages();
        // Sent last; its success callback chains the three content requests.
        initRequestProfileSummary();//用户信息查询
    }

    /**
     * 获取所在地
     */
    private Handler mHandler = new Handler() {
        // Receives the location name from PullProvinceUtils and writes it into the city label; any
        // other message code is ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PullProvinceUtils.NAME_MSG:
                    tv_city.setText((String) msg.obj);//设置所在地
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fills every header view from the local profile store by field name. It is called from
     * onCreate and again from onResume, so each call rewrites the whole header.
     */
    private void setProfile() {
        /**
         * 加载个人资料
         */
        final UserDB dao = new UserDB(getApplicationContext(), "Profile");
        String comment = dao.find("Comment");//备注
        id = dao.find("Id");
        DecimalFormat df = new DecimalFormat("000000");
        // Pads DisplayId to six digits, e.g. 42 shows as "ID:000042"; an id with more than six
        // digits prints unchanged.
        String displayId = df.format(Integer.parseInt(dao.find("DisplayId")));//UserNo
        tv_id.setText("ID:" + displayId);
        tv_id.setVisibility(View.VISIBLE);//显示id
        rl_edit_data.setVisibility(View.VISIBLE);//右上角显示编辑资料
        tv_comment.setText((comment == null ? "" : comment));//个性签名(备注)

        /**设置头像**/
        iv_photo.setImageURI(dao.find("PhotoUrl"));

        /**设置名字**/
        String nickName = dao.find("NickName");
        tv_nickname.setText((nickName == null ? "" : nickName));

        /**设置等级**/
        tv_level.setText("Lv." + dao.find("Level"));

        /**设置性别**/
        //优先使用性别类型,没有时再根据Sex文字判断
        String sexType = dao.find("SexType");
        // SexType takes priority when present: 0 shows the male icon, 1 the female icon and 2 the
        // no-gender icon. Any other number leaves the image already in the view.
        if (sexType != null) {
            switch (Integer.parseInt(sexType)) {
                case 0:
                    iv_sex.setImageResource(R.mipmap.ic_man_sports_ranking);
                    break;
                case 1:
                    iv_sex.setImageResource(R.mipmap.ic_woman_sports_ranking);
                    break;
                case 2:
                    iv_sex.setImageResource(R.mipmap.no_gender);
                    break;
            }
        } else {
            // Falls back to the Sex text, matched in Chinese or English; an unmatched or missing
            // value shows the no-gender icon.
            String sex = dao.find("Sex");
            if (sex != null) {
                switch (sex) {
                    case "男":
                        iv_sex.setImageResource(R.mipmap.ic_man_sports_ranking);
                        break;
                    case "Male":
                        iv_sex.setImageResource(R.mipmap.ic_man_sports_ranking);
                        break;
                    case "女":
                        iv_sex.setImageResource(R.mipmap.ic_woman_sports_ranking);
                        break;
                    case "Female":
                        iv_sex.setImageResource(R.mipmap.ic_woman_sports_ranking);
                        break;
                    default:
                        iv_sex.setImageResource(R.mipmap.no_gender);
                        break;
                }
            } else {
                iv_sex.setImageResource(R.mipmap.no_gender);
            }
        }
        iv_sex.setVisibility(View.VISIBLE);


        /** 设置所在城市 **/
        String regCityCode = dao.find("RegCityCode");
        Log.i(TAG, regCityCode + "");
        // RegCityCode holds two '+'-separated parts, and each code is the text after the first
        // ':'. For "x:12+y:34" the country code is "12" and the province code is "34". If a part
        // has no ':', indexOf gives -1 and the whole part is used.
        String[] arrayProvinceCode = regCityCode.split("\\+");
        String countryCode = arrayProvinceCode[0].substring(arrayProvinceCode[0].indexOf(":") + 1, arrayProvinceCode[0].length());
        String provinceCode = arrayProvinceCode[1].substring(arrayProvinceCode[1].indexOf(":") + 1, arrayProvinceCode[1].length());
        Log.i(TAG, "country = " + countryCode);
        Log.i(TAG, "state = " + provinceCode);

        // The utility is given mHandler, so a location name reaches tv_city only through the
        // NAME_MSG case above.
        PullProvinceUtils utils = new PullProvinceUtils(mHandler);
        InputStream inputStream = null;
        try {
            // The saved language code picks the asset: "zh" selects the Chinese list and anything
            // else the English one. On an IOException the trace is printed and inputStream stays
            // null when it is passed on.
            String langCode = dao.find("LanguageCode");//设置为上次选中的语言
            if (langCode.equals("zh")) {
                inputStream = MyApp.getAppContext().getAssets().open("loclist_zh.xml");//中文
            } else {
                inputStream = MyApp.getAppContext().getAssets().open("loclist_en.xml");//英文
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        utils.getProvincesCode(inputStream, countryCode, provinceCode);
    }

    /**
     * Re-reads the header so changes saved on other screens show on return; the analytics agent
     * gets matching onResume and onPause calls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setProfile();//设置自己的个人数据
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 统计条查询
     */
    private void initRequestProfileSummary() {
        // On ret 0 this stops the swipe spinner that initView started and fills the three
        // counters. Only then does it start the content requests, so the pages get data only after
        // a successful summary.
        RetrofitHelper.getInstance().getProfileSummary(true, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int ret, String message) {
                if (ret == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    ProfileSummaryBean userProfileInfoBackBean = (ProfileSummaryBean) resultBean.getResult();
                    String fanscount = String.valueOf(userProfileInfoBackBean.getFansCount());//粉丝数
                    tv_fanscount.setText(fanscount);
                    String followcount = String.valueOf(userProfileInfoBackBean.getFollowCount());//关注数
                    tv_followcount.setText(followcount);
                    String recommandcount = String.valueOf(userProfileInfoBackBean.getRecommandCount());//推荐数
                    tv_recommandcount.setText(recommandcount);

                    //统计条完成后才去请求其他内容
                    initRequestContentMine();//我的动态查询
                    initRequestContentMinePhoto();//我的相册查询
                    initRequestHistory();//比赛及统计查询
                }
            }
        });
    }

    /**
     * 我的动态查询
     */
    private void initRequestContentMine() {
        // Requests from offset 0. On success the reply is cast to a MessageInfoBean list and
        // handed to the page at index 0; the fragmentList null check drops replies that arrive
        // after onDestroy.
        RetrofitHelper.getInstance().getContentMine(true, 0, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int ret, String message) {
                if (ret == 0 && fragmentList != null) {
                    dynamicList = (List<MessageInfoBean>) resultBean.getResult();
                    ((MyDynamicFragment) (fragmentList.get(0))).refresh(dynamicList);
                }
            }
        });
    }


    /**
     * 我的相册查询
     */
    private void initRequestContentMinePhoto() {
        // Same pattern as the request above, with a PhotoBean list sent to the page at index 1.
        RetrofitHelper.getInstance().getContentMinePhoto(true, 0, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int ret, String message) {
                if (ret == 0 && fragmentList != null) {
                    photoList = (List<PhotoBean>) resultBean.getResult();
                    ((MyPhotoFragment)(fragmentList.get(1))).refresh(photoList);
                }
            }
        });
    }

    /**
     * 比赛及统计查询
     */
    private void initRequestHistory() {
        // One reply carries both the summary and achievement lists, and both go together to the
        // page at index 2.
        RetrofitHelper.getInstance().getContentMineHistory(true, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int ret, String message) {
                if (ret == 0 && fragmentList != null) {
                    HistoryRecordBean historyRecordBean = (HistoryRecordBean) resultBean.getResult();
                    summaryList = historyRecordBean.getSummary();
                    achievementList = historyRecordBean.getAchievement();
                    ((MyOrHisRecordsFragment) (fragmentList.get(2))).refresh(summaryList, achievementList);
                }
            }
        });
    }

    /**
     * 滑动菜单
     *
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Points the scrollable layout at the selected fragment so vertical scrolling follows that
     * page, and records the index for onRefresh. For positions 0 to 2 it shows only that tab's
     * indicator and gives its title the darker color while the other two get the lighter one.
     */
    @Override
    public void onPageSelected(int position) {
        sl_root.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
        lastPosition = position;
        if (position == 0) {
            //分页页签
            v_left.setVisibility(View.VISIBLE);
            v_right.setVisibility(View.GONE);
            v_record.setVisibility(View.GONE);
            tv_page1.setTextColor(Color.parseColor("#393939"));
            tv_page2.setTextColor(Color.parseColor("#b3b3b3"));
            tv_page3.setTextColor(Color.parseColor("#b3b3b3"));
        } else if (position == 1) {
            //分页页签
            v_left.setVisibility(View.GONE);
            v_right.setVisibility(View.VISIBLE);
            v_record.setVisibility(View.GONE);
            tv_page1.setTextColor(Color.parseColor("#b3b3b3"));
            tv_page2.setTextColor(Color.parseColor("#393939"));
            tv_page3.setTextColor(Color.parseColor("#b3b3b3"));
        } else if (position == 2) {
            //分页页签
            v_left.setVisibility(View.GONE);
            v_right.setVisibility(View.GONE);
            v_record.setVisibility(View.VISIBLE);
            tv_page1.setTextColor(Color.parseColor("#b3b3b3"));
            tv_page2.setTextColor(Color.parseColor("#b3b3b3"));
            tv_page3.setTextColor(Color.parseColor("#393939"));
        }


    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        switch (lastPosition) {
            case 0:
                initRequestContentMine();
                break;
            case 1:
                initRequestContentMinePhoto();
                break;
        }
    }

    /**
     * 结束
     */
    @Override
    protected void onDestroy() {
        // Drops the cached lists and the fragment list, so late content replies fail their null
        // check and are skipped; the empty layout then replaces the old view tree.
        super.onDestroy();
        countList = null;
        photoList = null;
        dynamicList = null;
        summaryList = null;
        achievementList = null;
        if (fl_background != null && fl_background.getContext() == this) {
            fl_background = null;
        }
        fragmentList = null;
        setContentView(R.layout.view_null);
    }

    /**
     * 初始化viewpager的页面和适配器
     */
    private void initPages() {
        // Fresh fragments are added in the fixed order 0, 1, 2 that the index casts elsewhere
        // depend on.
        myDynamicFragment = new MyDynamicFragment();
        myPhotoFragment = new MyPhotoFragment();
        myOrHisRecordsFragment = new MyOrHisRecordsFragment();
        // The adapter reads fragmentList through getCount and getItem, so the list only has to be
        // filled before the pager asks for pages.
        commonFragementPagerAdapter = new CommonFragementPagerAdapter(getSupportFragmentManager());
        fragmentList = new ArrayList<>();
        fragmentList.add(myDynamicFragment);
        fragmentList.add(myPhotoFragment);
        fragmentList.add(myOrHisRecordsFragment);
        if (vp_scroll != null) {
            vp_scroll.setAdapter(commonFragementPagerAdapter);
            vp_scroll.addOnPageChangeListener(this);
            // Matches the scroll container to page 0, the page shown first.
            sl_root.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
        }
    }

    private void initView() {
        /**分页标题**/
        tv_page1 = (TextView) findViewById(R.id.tv_page1);
        tv_page2 = (TextView) findViewById(R.id.tv_page2);
        tv_page3 = (TextView) findViewById(R.id.tv_page3);

        tv_id = (TextView) findViewById(R.id.tv_id);


        /**编辑资料**/
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setText(getResources().getString(R.string.activity_his_edit_data));


        /**背景图**/
        fl_background = (FrameLayout) findViewById(R.id.fl_background);

        /**粉丝 关注 推荐**/
        rl_fans = (RelativeLayout) findViewById(R.id.rl_fans);
        rl_follow = (RelativeLayout) findViewById(R.id.rl_follow);
        rl_selected = (RelativeLayout) findViewById(R.id.rl_selected);

        /**头像 性别 名字**/
        iv_photo = (SimpleDraweeView) findViewById(R.id.iv_photo);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        rl_edit_data = (RelativeLayout) findViewById(R.id.rl_edit_data);

        /**分页页签**/
        RelativeLayout ly_page1 = (RelativeLayout) findViewById(R.id.ly_page1);
        RelativeLayout ly_page22 = (RelativeLayout) findViewById(R.id.ly_page22);
        RelativeLayout ly_page3 = (RelativeLayout) findViewById(R.id.ly_page3);
        v_left = findViewById(R.id.v_left);
        v_right = findViewById(R.id.v_right);
        v_record = findViewById(R.id.v_record);


        /**返回**/
        iv_back = (ImageView) findViewById(R.id.iv_back);

        /**viewpage**/
        vp_scroll = (ViewPager) findViewById(R.id.vp_scroll);
        // A limit of 3 with three pages keeps every page attached while the user switches tabs.
        vp_scroll.setOffscreenPageLimit(3);//预加载界面数为3

        /**滑动布局**/
        sl_root = (ScrollableLayout) findViewById(R.id.sl_root);

        /**统计 粉丝 关注 推荐**/
        tv_fanscount = (CustomFontTextView) findViewById(R.id.tv_fanscount);
        tv_followcount = (CustomFontTextView) findViewById(R.id.tv_followcount);
        tv_recommandcount = (CustomFontTextView) findViewById(R.id.tv_recommandcount);

        /**等级气泡**/
        rl_level = (RelativeLayout) findViewById(R.id.rl_level);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_level = (TextView) findViewById(R.id.tv_level);

        /**签名**/
        tv_comment = (TextView) findViewById(R.id.tv_comment);

        /**所在城市**/
        tv_city = (TextView) findViewById(R.id.tv_city);

        /**标题**/
        tv_title = (TextView) findViewById(R.id.tv_title);

        //统计
        rl_fans.setOnClickListener(this);
        rl_follow.setOnClickListener(this);
        rl_selected.setOnClickListener(this);
        rl_edit_data.setOnClickListener(this);

        //分页页签
        ly_page1.setOnClickListener(this);
        ly_page22.setOnClickListener(this);
        ly_page3.setOnClickListener(this);

        //返回
        iv_back.setOnClickListener(this);

        //头像
        iv_photo.setOnClickListener(this);

        /**下拉刷新**/
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);
        // Starts in the refreshing state; the summary callback turns it off on success.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onClick(View v) {
        // The fans, follow and recommend screens each receive the current user id as "Id". The tab
        // labels only move the pager, and onPageSelected then updates the indicators.
        switch (v.getId()) {
            case R.id.rl_fans:
                //粉丝列表
                Intent intent_fans = new Intent(this, MyFansActivity.class);
                intent_fans.putExtra("Id", id);
                startActivity(intent_fans);
                break;
            case R.id.rl_follow:
                //关注列表
                Intent intent_follow = new Intent(this, MyFollowActivity.class);
                intent_follow.putExtra("Id", id);
                startActivity(intent_follow);
                break;
            case R.id.rl_selected:
                //推荐
                Intent intent_selected = new Intent(this, RecommandActivity.class);
                intent_selected.putExtra("Id", id);
                startActivity(intent_selected);
                break;
            case R.id.iv_back:
                //返回
                finish();
                break;
            case R.id.ly_page1:
                //切换到第一页
                vp_scroll.setCurrentItem(0);
                break;
            case R.id.ly_page22:
                //切换到第二页
                vp_scroll.setCurrentItem(1);
                break;
            case R.id.ly_page3:
                //切换到第三页
                vp_scroll.setCurrentItem(2);
                break;
            case R.id.rl_edit_data:
                //编辑资料跳转
                Intent intent_edit = new Intent(this, EditProfileActivity.class);
                startActivity(intent_edit);
                break;
            case R.id.iv_photo:
                /**点击头像显示图片**/
                UserDB dao = new UserDB(getApplicationContext(), "Profile");
                //显示头像
                List<String> imageUrlList = new ArrayList<>();
                imageUrlList.add(dao.find("PhotoUrl").toString());
                Intent intentData = new Intent(this, ShowBannerImageActivity.class);
                intentData.putExtra("imageUrl", (Serializable) imageUrlList);
                startActivity(intentData);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);//渐变效果
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh is allowed only on page 0 and only when the scrollable layout says it
        // can pull; the library's default check then decides from whether the content can move
        // down.
        return vp_scroll.getCurrentItem() == 0 && sl_root.isCanPullToRefresh() ? PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) : false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The size check guards the index before the current page runs its own pull refresh.
        if (fragmentList.size() > vp_scroll.getCurrentItem()) {
            fragmentList.get(vp_scroll.getCurrentItem()).pullToRefresh();
        }
    }

    /**
     * 适配器
     */
    public class CommonFragementPagerAdapter extends FragmentPagerAdapter {
        public CommonFragementPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for an index at or beyond the list size.
            return getCount() > position ? fragmentList.get(position) : null;
        }

        @Override
        public int getCount() {
            // Gives zero after onDestroy has set the list to null.
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }


}
