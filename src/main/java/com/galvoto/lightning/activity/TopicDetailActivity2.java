/*
 * Shows one topic's detail screen: a header with banner, description and participant count, above
 * a two-page ViewPager of "hottest" and "newest" grids inside a MyScrollableLayout. onCreate binds
 * the views, takes first values from the Intent, then asks the server for the topic by keyword.
 * When that succeeds, the header is refilled and the two list requests start, each handing its
 * result to the fragment at index 0 or 1 of fragmentList. Scrolling fades the top bar's black
 * background and hides or shows the join button, and pull-to-refresh reloads only the page that
 * flagIndex names. Sharing asks for storage permissions before opening the share popup.
 */
package com.galvoto.lightning.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Layout;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TopicBean;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.FrescoLoadUtil;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.viewpagers3.BaseFragment;
import com.galvoto.lightning.viewpagers3.MyScrollableLayout;
import com.galvoto.lightning.viewpagers3.RecyclerViewGridSimpleTopicNewFragment;
import com.galvoto.lightning.viewpagers3.RecyclerViewGridSimpleTopicSelFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 话题页
 */
public class TopicDetailActivity2 extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Log tag for the messages this activity writes.
     */
    private static final String TAG = "TopicDetailActivity2";
    /**
     * Points at the most recently created instance while it is alive.
     */
    public static TopicDetailActivity2 instant;

    /**
     * Underline indicators for the two tabs; onPageSelected shows exactly one of them.
     */
    private View  v_left;
    private View v_right;
    /**
     * Tab labels, tinted dark when their page is selected and light grey otherwise.
     */
    private TextView tv_page1 ;
    private TextView  tv_page2 ;
    private RecyclerViewGridSimpleTopicNewFragment  mRecyclerViewGridSimpleTopicNewFragment;
    private RecyclerViewGridSimpleTopicSelFragment mRecyclerViewGridSimpleTopicSelFragment;
    private RelativeLayout rl_join_topic;
    private Map<String, Object> infoLists;
    private RelativeLayout ly_page1;
    private RelativeLayout ly_page2;
    private RelativeLayout rl_back;
    private TextView  tv_topictitle;
    private LinearLayout ll_topic_header;
    private TextView  tv_totalCount;
    /**
     * Banner image, whose height is part of the range used for the top bar's fade.
     */
    private SimpleDraweeView iv_alltopicbackground;
    private TextView tv_description;
    private TextView descriptionView;
    private String description;
    private TextView  tv_show;
    /**
     * Clicks on the description or its toggle; an odd count means expanded and an even count means
     * collapsed.
     */
    private int descriptionClicks;
    /**
     * Line limit restored when the description is collapsed again.
     */
    int maxDescripLine = 3;
    /**
     * Top bar whose background alpha follows the scroll position.
     */
    private RelativeLayout rl_jvli;
    private ImageView  iv_share;
    /**
     * Banner, description, count and id are first taken from the Intent, then overwritten by the
     * topic-info response; iconUrl only comes from that response.
     */
    private String bannerUrl;
    private String iconUrl;
    private int totalCount;
    private int profileId;
    /**
     * Read once from UserDB in initView and put into the share link.
     */
    private String  languageCode;
    private UserDB userDB;
    private String keyword;
    private ViewPager vp_scroll;
    private MyScrollableLayout scrollView;
    /**
     * Replaced in initPages; index 0 is the hottest page and index 1 the newest, matching the
     * ViewPager positions.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Holds whichever list response arrived last, for either page.
     */
    private List<MessageInfoBean> newList;
    private boolean isShow = true;
    /**
     * Filled asynchronously by initBitmapHeadIcon; stays unchanged on failure or cancel.
     */
    private Bitmap bitmapPicture;
    private Animation loadAnimation;
    /**
     * Index of the selected page, kept by onPageSelected so the refresh listener knows which list
     * to reload.
     */
    private int flagIndex = 0;


    /**
     * Loads the topic icon as a bitmap, appending the 100x100 size suffix to iconUrl; it runs only
     * after the topic-info response has set iconUrl.
     */
    private void initBitmapHeadIcon() {
        FrescoLoadUtil.getInstance().loadImageBitmap(iconUrl + JsonObjectRequestWithSession.setImageSizeUrl(100, 100), new FrescoLoadUtil.FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri uri, Bitmap result) {
                bitmapPicture = result;
            }

            @Override
            public void onFailure(Uri uri, Throwable throwable) {

            }

            @Override
            public void onCancel(Uri uri) {

            }

        });
    }

    @Override
    protected void onDestroy() {
        // Balances the registration made by initFinishReceiver in onCreate.
        unregisterReceiver(mFinishReceiver);
        // Clears the static reference only if it still points here, so a newer instance that has
        // already set it keeps its reference.
        if (instant == this) {
            instant = null;
        }
        super.onDestroy();
    }

    //代码可复用
    public class CommonFragementPagerAdapter extends FragmentPagerAdapter {
        public CommonFragementPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for a position past the list; the pager only asks for positions below
            // getCount.
            return getCount() > position ? fragmentList.get(position) : null;
        }

        @Override
        public int getCount() {
            // The page count follows fragmentList, so both fragments are added before the adapter
            // is attached in initPages.
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The manager may hand back a restored fragment, so the list follows what is attached.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            // Later refresh calls and the scroll-container switch in onPageSelected reach the
            // fragment that is really attached.
            fragmentList.set(position, fragment);
            // Only the visible page becomes the scroll container, replacing the registration made
            // in initPages if that fragment was swapped out.
            if (position == vp_scroll.getCurrentItem()) {
                scrollView.getHelper().setCurrentScrollableContainer(fragment);
            }
            return fragment;
        }

    }

    private CommonFragementPagerAdapter commonFragementPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alltopicallbranch2);
        // Publishes this instance through the static field that onDestroy clears.
        instant = this;
        Log.i(TAG, "话题详情页");
        // Views must be bound first, because showTopicAnimation and the request callbacks use
        // them.
        initView();
        showTopicAnimation();
        // Reads keyword before it is copied into value and passed to the request and to the
        // fragment arguments.
        initIntent();
        // Keeps the keyword for the pull-to-refresh listener, which reloads with value.
        value = keyword;
        initRequestDataGet(value, 0);
        initPages();
        gestureDetector = new GestureDetector(this, onGestureListener);
        // Registers mFinishReceiver, which onDestroy unregisters.
        initFinishReceiver(3);
    }

    private String value;

    /**
     * Builds both list fragments, each given the keyword in its arguments, and wires the pager,
     * the scroll container and the scroll listener.
     */
    private void initPages() {
        //最热
        mRecyclerViewGridSimpleTopicSelFragment = new RecyclerViewGridSimpleTopicSelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        mRecyclerViewGridSimpleTopicSelFragment.setArguments(bundle);
        //最新
        mRecyclerViewGridSimpleTopicNewFragment = new RecyclerViewGridSimpleTopicNewFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("keyword", keyword);
        mRecyclerViewGridSimpleTopicNewFragment.setArguments(bundle1);

        commonFragementPagerAdapter = new CommonFragementPagerAdapter(getSupportFragmentManager());

        // A fresh list is built, and its insertion order fixes which fragment is page 0 and which
        // is page 1.
        fragmentList = new ArrayList<>();
        fragmentList.add(mRecyclerViewGridSimpleTopicSelFragment);
        fragmentList.add(mRecyclerViewGridSimpleTopicNewFragment);
        vp_scroll.setAdapter(commonFragementPagerAdapter);
        vp_scroll.addOnPageChangeListener(this);
        //把ScrollableHelper对象传递给嵌套布局
        scrollView.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
        scrollView.setOnScrollListener(new MyScrollableLayout.OnScrollListener() {

            @Override
            public void onScroll(int currentY, int maxY) {
                // A growing Y hides the join button; an equal or smaller Y shows it.
                if (currentY > lastY) {
                    hideTopicAnimation();
                } else {
                    showTopicAnimation();
                }
                // Alpha is 0 at or above the top, rises linearly over banner height plus header
                // height minus bar height, and stays at 255 past that range.
                if (currentY <= 0) {
                   rl_jvli.setBackgroundColor(Color.argb(0, 0, 0, 0));
                } else if (currentY > 0 && currentY <= iv_alltopicbackground.getHeight() + ll_topic_header.getHeight() - rl_jvli.getHeight()) {
                    // Example: banner 600, header 200 and bar 100 give a range of 700, so currentY
                    // 350 gives scale 0.5 and alpha 127 after the int cast.
                    float scale = (float) currentY / (iv_alltopicbackground.getHeight() + ll_topic_header.getHeight() - rl_jvli.getHeight());
                    float alpha = (255 * scale);
                   rl_jvli.setBackgroundColor(Color.argb((int) alpha, 0, 0, 0));
                } else {
                   rl_jvli.setBackgroundColor(Color.argb(255, 0, 0, 0));
                }
                // Stored for the next call's direction check.
                lastY = currentY;
            }
        });
    }

    /**
     * Direction codes passed from onFling to doResult.
     */
    final int RIGHT = 0;
    final int LEFT = 1;
    private int lastY = 0;

    /**
     * Touch events that reach the activity go to the gesture detector, and its result says whether
     * they were consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Only logs the fling direction to standard output.
     */
    public void doResult(int action) {
        switch (action) {
            case RIGHT:
                System.out.println("go right");
                break;
            case LEFT:
                System.out.println("go left");
                break;
            default:
                break;
        }
    }

    private GestureDetector gestureDetector;
    /**
     * Sorts a fling by horizontal displacement alone: positive is right, negative is left, zero
     * does nothing, and every fling is reported as consumed.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();
            if (x > 0) { //如果向右滑动的距离大于0，也就是手指从左向右滑动
                doResult(RIGHT);
            } else if (x < 0) { //向左滑动
                doResult(LEFT);
            }
            return true;
        }
    };

    /**
     * The int argument picks the request: 0 fetches the topic info, 1 the hottest list and 2 the
     * newest list. Both parameters shadow the fields of the same names.
     */
    private void initRequestDataGet(String keyword, int value) {

        switch (value) {

            //话题基本信息
            case 0:
                RetrofitHelper.getInstance().getJumpKeyWord(keyword, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int resultCode, String resultMsg) {
                        // Any nonzero result code is ignored, so the header keeps the values from
                        // the Intent and the lists are not requested.
                        if (resultCode == 0) {
                            TopicBean topicBean = (TopicBean) resultBean.getResult();
                            bannerUrl = topicBean.getBannerUrl();
                            iconUrl = topicBean.getIconUrl();
                            //初始化图片
                            initBitmapHeadIcon();
                            totalCount = topicBean.getTotalCount();
                            description = topicBean.getDescription();
                            profileId = topicBean.getId();
                            // The header is refreshed before the two list requests, which start
                            // only here, after topic info has succeeded.
                            initData();
                            initRequestDataGet(keyword, 1);
                            initRequestDataGet(keyword, 2);
                        }
                    }
                });
                break;
            //加载最热
            case 1:
                RetrofitHelper.getInstance().getContentSubjectRecommand(true, 0, keyword, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int resultCode, String resultMsg) {
                        if (resultCode == 0) {
                            // The result is cast to a list of MessageInfoBean and given to the
                            // page-0 fragment.
                            newList = (List<MessageInfoBean>) resultBean.getResult();
                            ((RecyclerViewGridSimpleTopicSelFragment) fragmentList.get(0)).refresh(newList);
                        }
                    }
                });
                break;
            //加载最新
            case 2:
                RetrofitHelper.getInstance().getContentSubject(true, 0, keyword, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int resultCode, String resultMsg) {
                        if (resultCode == 0) {
                            // Same as the hottest case, but for the page-1 fragment.
                            newList = (List<MessageInfoBean>) resultBean.getResult();
                            ((RecyclerViewGridSimpleTopicNewFragment) fragmentList.get(1)).refresh(newList);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 显示话题
     */
    public void showTopicAnimation() {
        // Only a GONE button is made visible; an INVISIBLE one is left as it is.
        if (rl_join_topic.getVisibility() == View.GONE) {
            rl_join_topic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏话题
     */
    public void hideTopicAnimation() {
        // Only a VISIBLE button is hidden, so repeated scroll callbacks don't reset it.
        if (rl_join_topic.getVisibility() == View.VISIBLE) {
            rl_join_topic.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the keyword, banner, description and participant count into the header views.
     */
    private void initData() {
        tv_topictitle.setText(keyword);
        iv_alltopicbackground.setImageURI(bannerUrl);
        //描述信息
        tv_description.setText(description);
        // Posted so it runs after the new text has been laid out; before layout getLayout can
        // return null.
        tv_description.post(new Runnable() {
            @Override
            public void run() {
                Layout l = tv_description.getLayout();
                if (l != null) {
                    int lines = l.getLineCount();
                    // The toggle appears only if the last shown line is ellipsized, meaning the
                    // text was cut off; with zero lines tv_show is left unchanged.
                    if (lines > 0)
                        if (l.getEllipsisCount(lines - 1) > 0) {
                            tv_show.setVisibility(View.VISIBLE);
                        } else {
                            tv_show.setVisibility(View.GONE);
                        }
                } else {
                    Log.i(TAG, "Layout is null");
                }
            }
        });


        //话题参与人数
        tv_totalCount.setText(getResources().getString(R.string.activity_alltopic_join1) + " " + totalCount + " " + getResources().getString(R.string.activity_alltopic_join2));
    }

    private void initView() {
        // The "profile" store supplies the language code used in share links.
        userDB = new UserDB(this, "profile");
        languageCode = userDB.find("LanguageCode");
        scrollView = findViewById(R.id.dzsv_topic_detail);
        rl_join_topic = findViewById(R.id.rl_join_topic);
        ly_page1 = findViewById(R.id.ly_page1);
        ly_page2 = findViewById(R.id.ly_page2);
        tv_page1 = findViewById(R.id.tv_page1);
        tv_page2 = findViewById(R.id.tv_page2);
        v_left = findViewById(R.id.v_left);
        v_right = findViewById(R.id.v_right);
        rl_jvli = findViewById(R.id.rl_jvli);
        rl_back = findViewById(R.id.rl_back);
        tv_topictitle = findViewById(R.id.tv_topictitle);
        ll_topic_header = findViewById(R.id.ll_topic_header);
        iv_share = findViewById(R.id.iv_share);
        tv_totalCount = findViewById(R.id.tv_totalCount);
        iv_alltopicbackground = findViewById(R.id.iv_alltopicbackground);
        tv_description = findViewById(R.id.tv_description);
        tv_show = findViewById(R.id.tv_show);
        vp_scroll = findViewById(R.id.vp_scroll);
        // With only two pages, a limit of 2 keeps both fragments alive when switching tabs.
        vp_scroll.setOffscreenPageLimit(2);
        scrollView.setOnRefreshListener(new MyScrollableLayout.OnRefreshListener() {
            @Override
            public void OnItemRefreshListener() {
                // Page 0 reloads the hottest list; any other index reloads the newest one.
                if (flagIndex == 0) {
                    initRequestDataGet(value, 1);
                } else {
                    initRequestDataGet(value, 2);
                }

            }
        });
        //设置点击事件
        tv_description.setOnClickListener(this);
        // The description text and the expand label share one toggle branch in onClick.
        tv_show.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        ly_page1.setOnClickListener(this);
        ly_page2.setOnClickListener(this);
        rl_join_topic.setOnClickListener(this);
    }

    /**
     * Seeds the header fields from the launch extras; missing ints default to 0, and iconUrl is
     * not read here.
     */
    private void initIntent() {
        Intent       intent = getIntent();
        keyword = intent.getStringExtra("Keyword");
        bannerUrl = intent.getStringExtra("BannerUrl");
        description = intent.getStringExtra("Description");
        totalCount = intent.getIntExtra("TotalCount", 0);
        profileId = intent.getIntExtra("Id", 0);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:

                // The share popup opens only from the success callback, after both storage
                // permissions are granted.
                PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void successful() {
                        showPopwindow();
                    }
                }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");


                break;
            case R.id.tv_description:
            case R.id.tv_show:
                // First click expands to 100 lines and shows the retract label; second click
                // returns to maxDescripLine and shows the expand label.
                descriptionClicks++;
                if (descriptionClicks % 2 == 1) {
                    tv_description.setMaxLines(100);
                    tv_show.setText(getResources().getText(R.string.tv_retract));
                } else {
                    tv_description.setMaxLines(maxDescripLine);
                    tv_show.setText(getResources().getText(R.string.tv_expand_all));
                }
                break;
            case R.id.ly_page1:
                // Selecting a page triggers onPageSelected, which updates the tabs and flagIndex.
                vp_scroll.setCurrentItem(0);
                break;
            case R.id.ly_page1_suspension:
                vp_scroll.setCurrentItem(0);
                break;
            case R.id.ly_page2:
                vp_scroll.setCurrentItem(1);
                break;
            case R.id.ly_page2_suspension:
                vp_scroll.setCurrentItem(1);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_join_topic:
                Log.i(TAG, "点击加入话题" + keyword);
                // Opens NewDynamicActivity with the current keyword so the new post joins this
                // topic.
                Intent intent = new Intent(TopicDetailActivity2.this, NewDynamicActivity.class);
                intent.putExtra("null", "null");
                intent.putExtra("keyword", keyword);
                startActivity(intent);
                break;
            default:
                break;
        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //切换后，更新指定ScrollableContainer
        scrollView.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
        flagIndex = position;
        if (position == 0) {
            v_left.setVisibility(View.VISIBLE);
            v_right.setVisibility(View.GONE);
            tv_page1.setTextColor(Color.parseColor("#393939"));
            tv_page2.setTextColor(Color.parseColor("#b3b3b3"));
        } else {
            v_left.setVisibility(View.GONE);
            v_right.setVisibility(View.VISIBLE);
            tv_page1.setTextColor(Color.parseColor("#b3b3b3"));
            tv_page2.setTextColor(Color.parseColor("#393939"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



    private void shareUrl(String languageCode, ShareType shareType) {
        // Builds the topic link from serverAddress, profileId and the language code; id 42 and
        // code "en" give "/Social/Subject?Id=42&Language=en" after the server address. keyword,
        // iconUrl and description go in as the title, image and text.
        Log.e("profileId", profileId + "");
        ThirdApi.getInstant().shareWeb(this, JsonObjectRequestWithSession.serverAddress + "/Social/Subject?Id=" + profileId + "&Language=" + languageCode, keyword, iconUrl, description, shareType);
    }

    private void showPopwindow() {

        // The popup is anchored to the share icon, and each chosen share type is passed on to
        // shareUrl.
        SharePopupWindow sharePopupWindow1   = new SharePopupWindow(this, iv_share);
        sharePopupWindow1.setOnSharePopupWindowListener(new SharePopupWindow.OnSharePopupWindowListener() {
            @Override
            public void onClickShareListener(ShareType shareType) {
                shareUrl(languageCode, shareType);
            }

            @Override
            public void onWindowDismissListener() {

            }
        });
    }

    @Override

    protected void onPause() {

        super.onPause();
        // Ends the analytics session for this screen after the base class pauses.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {

        super.onResume();
        // Starts the analytics session for this screen when it resumes.
        MobclickAgent.onResume(this);
    }


}
