/*
 * Shows another user's profile page: header details, counters, a follow button and three swipeable
 * tabs with that user's posts, photos and records. Start-up reads the user id from the launching
 * intent, binds the views, builds the three tab fragments and then fires the profile and summary
 * requests. The posts, photos and records requests start only after the summary request succeeds.
 * The fragment list is shared by the pager adapter, the page listener, the refresh handlers and
 * these callbacks, and it is nulled in onDestroy so late responses are dropped.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.AchievementBean;
import com.galvoto.lightning.model.HistoryRecordBean;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.PhotoBean;
import com.galvoto.lightning.model.ProfileSummaryBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.SimpleProfileBean;
import com.galvoto.lightning.model.SummaryBean;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.PullProvinceUtils;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;
import com.galvoto.lightning.viewpagers3.BaseFragment;
import com.galvoto.lightning.viewpagers3.HisDynamicFragment;
import com.galvoto.lightning.viewpagers3.HisPhotoFragment;
import com.galvoto.lightning.viewpagers3.MyOrHisRecordsFragment;
import com.galvoto.lightning.viewpagers3.ScrollableLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HisActivity3 extends BaseActivity implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PtrHandler {
	private ViewPager vp_scroll;

	private CommonFragmentPagerAdapter commonFragmentPagerAdapter;
	/**
	 * Static, so it is shared by every instance of this screen; onDestroy clears it only when it
	 * still points at this instance's view.
	 */
	public static FrameLayout fl_background;

	/**
	 * Holds posts, photos and records at indexes 0, 1 and 2 in that order; the network callbacks
	 * cast by index, so the order must stay in step with initPages.
	 */
	private List<BaseFragment> fragmentList;

	private HisDynamicFragment hisDynamicFragment;
	private HisPhotoFragment hisPhotoFragment;
	private MyOrHisRecordsFragment myOrHisRecordsFragment;
	private List<SummaryBean> summaryList;
	private List<AchievementBean> achievementList;

	private ScrollableLayout sl_root;
	private RelativeLayout rl_fans, rl_follow, rl_selected, rl_edit_data, rl_level;
	private VpSwipeRefreshLayout swipeRefreshLayout;
	private CustomFontTextView tv_fanscount, tv_followcount, tv_recommandcount;
	private TextView tv_page1, tv_page2, tv_page3, tv_title, tv_city, tv_edit,
							tv_comment, tv_level, tv_nickname, tv_id;

	private View v_left, v_right, v_record;
	private ImageView iv_back, iv_sex;
	private SimpleDraweeView iv_photo;
	private static final int ADD = 6;
	private static final int DEL = 7;
	/**
	 * Last page chosen in the pager; onRefresh uses it to pick which tab to reload.
	 */
	private int lastPosition;
	private String id;
	private static final String TAG = "HisActivity";
	private PullProvinceUtils pullProvince;
	private List<PhotoBean> photoList;
	private List<MessageInfoBean> dynamicList;
	private ProfileSummaryBean countList;
	private SimpleProfileBean infoList;
	private Intent intent;
	/**
	 * Follow and fan flags from the profile response: 0 or 1 each, and setFollowState picks the
	 * button look from the pair.
	 */
	private int follow = 0;
	private int fan = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_his3);
		// Sets the app-wide refresh code to 0 before anything loads.
		MyApp.instant.setRefreshCode(0);
		// Order matters: the id must be read before initPages puts it in the fragment arguments,
		// and views must exist before any callback writes to them.
		initIntent();
		initView();
		initPages();
		initRequestProfileMessage();
		initRequestSummaryMessage();
	}

	private void initRequestProfileMessage() {
		// Each field is read only when Code is 0; on any other code the header keeps its layout
		// defaults.
		RetrofitHelper.getInstance().getProfileSimpleId(true, id, new RetrofitHelper.OnCompletedListener() {
			@Override
			public void onComplete(ResultBean resultBean, int Code, String strErrorReason) {
				if (Code == 0) {
					infoList = (SimpleProfileBean) resultBean.getResult();
					setUserMessage(infoList.getRegCityCode());
					tv_comment.setText(infoList.getComment().toString());
					iv_photo.setImageURI(infoList.getPhotoUrl().toString());
					tv_nickname.setText(infoList.getNickName().toString());
					tv_title.setText(infoList.getNickName() + HisActivity3.this.getResources().getString(R.string.activity_his_title));
					tv_level.setText("Lv." + infoList.getLevel());
					rl_level.setBackgroundResource(R.mipmap.lvbg_blue_personalhome);
					// Pads the display id to at least six digits, for example 42 becomes
					// "ID:000042"; longer ids print in full.
					String str = "000000";
					DecimalFormat df = new DecimalFormat(str);//格式化,不足6位补0
					String displayId = df.format(infoList.DisplayId);
					tv_id.setText("ID:" + displayId);
					fan = infoList.getFan();
					follow = infoList.getFollow();
					setFollowState();
					tv_id.setVisibility(View.VISIBLE);
					rl_edit_data.setVisibility(View.VISIBLE);
					// Codes 0, 1 and 2 each get an icon; any other value leaves the layout's icon
					// in place, though it is still made visible below.
					switch (infoList.getSexType()) {
						case 0:
							iv_sex.setImageResource(R.mipmap.ic_man_personalhome);
							break;
						case 1:
							iv_sex.setImageResource(R.mipmap.ic_woman_sports_ranking);
							break;
						case 2:
							iv_sex.setImageResource(R.mipmap.no_gender);
							break;
					}
					iv_sex.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void setUserMessage(String regCityCode) {
		// Splits the code at the first "+", then drops the first 8 characters of the first part
		// and the first 6 of the second. The two codes go to PullProvinceUtils, which posts the
		// resolved name back through mHandler. Any exception here, such as a code with no "+" or a
		// part too short, is swallowed and the city text stays as it was.
		try {
			String[] split = regCityCode.split("\\+");
			String ProvinceCode = split[0].substring(8, split[0].length());
			String CityCode = split[1].substring(6, split[1].length());
			pullProvince = new PullProvinceUtils(mHandler);
			InputStream is = null;
			try {
				UserDB userDB = new UserDB(MyApp.getAppContext(), "Profile");
				String language = userDB.find("LanguageCode");
				// Picks the Chinese location list only when the stored language code is exactly
				// "zh"; any other value uses the English list.
				if (language.equals("zh")) {
					is = MyApp.getAppContext().getAssets().open("loclist_zh.xml");
				} else {
					is = MyApp.getAppContext().getAssets().open("loclist_en.xml");
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			pullProvince.getProvincesCode(is, ProvinceCode, CityCode);

		} catch (Exception e) {

		}
	}

	private void initRequestSummaryMessage() {
		RetrofitHelper.getInstance().getProfileSummaryId(true, id, new RetrofitHelper.OnCompletedListener() {
			@Override
			public void onComplete(ResultBean resultBean, int Code, String strErrorReason) {
				if (Code == 0) {
					countList = (ProfileSummaryBean) resultBean.getResult();
					tv_fanscount.setText(String.valueOf(countList.getFansCount()));
					tv_followcount.setText(String.valueOf(countList.getFollowCount()));
					tv_recommandcount.setText(String.valueOf(countList.getRecommandCount()));
					// Stops the spinner that initView turned on; it stays on if this request does
					// not return Code 0.
					swipeRefreshLayout.setRefreshing(false);
					// These three requests run only after a good summary response and are not
					// ordered among themselves; each writes to its own tab.
					initRequestContentMineId();
					initRequestContentMinePhotoId();
					initRequestHistoryId();
				}
			}
		});
	}

	private void initRequestContentMineId() {
		RetrofitHelper.getInstance().getContentMineId(true, 0, id, new RetrofitHelper.OnListCompletedListener() {
			@Override
			public void onComplete(ResultBean resultBean, int Code, String strErrorReason) {
				// The null check drops responses that arrive after onDestroy has cleared the list.
				if (Code == 0 && fragmentList != null) {
					dynamicList = (List<MessageInfoBean>) resultBean.getResult();
					HisDynamicFragment fragment = (HisDynamicFragment) fragmentList.get(0);
					fragment.refresh(id, dynamicList);
				}
			}
		});
	}

	private void initRequestContentMinePhotoId() {
		RetrofitHelper.getInstance().getContentMinePhotoId(true, 0, id, new RetrofitHelper.OnListCompletedListener() {
			@Override
			public void onComplete(ResultBean resultBean, int Code, String strErrorReason) {
				if (Code == 0 && fragmentList != null) {
					photoList = (List<PhotoBean>) resultBean.getResult();
					HisPhotoFragment fragment = (HisPhotoFragment) fragmentList.get(1);
					fragment.refresh(id, photoList);
				}
			}
		});

	}

	private void initRequestHistoryId() {
		RetrofitHelper.getInstance().getContentMineHistoryId(true, id, new RetrofitHelper.OnCompletedListener() {
			@Override
			public void onComplete(ResultBean resultBean, int Code, String strErrorReason) {
				if (Code == 0 && fragmentList != null) {
					HistoryRecordBean result = (HistoryRecordBean) resultBean.getResult();
					summaryList = result.getSummary();
					achievementList = result.getAchievement();
					MyOrHisRecordsFragment fragment = (MyOrHisRecordsFragment) fragmentList.get(2);
					fragment.refresh(summaryList, achievementList);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		countList = null;
		dynamicList = null;

		photoList = null;
		summaryList = null;
		achievementList = null;
		fragmentList = null;
		// Compares with this activity's own view so that a newer instance's stored view is left
		// alone.
		if (fl_background == findViewById(R.id.fl_background)) {
			fl_background = null;
		}
		setContentView(R.layout.view_null);
	}

	// Receives the resolved city name from PullProvinceUtils
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case PullProvinceUtils.NAME_MSG:
					tv_city.setText((String) msg.obj);
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	private void setFollowState() {
		// Posting with delay 0 defers the update until after the current callback returns. In the
		// follow-success path this means follow is already 1 when run reads it.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// follow 0 shows "follow"; follow 1 shows "following" or, when fan is 1,
				// "friends". Other combinations leave the button unchanged.
				if (follow == 0) {
					tv_edit.setText(getResources().getString(R.string.follow));
					rl_edit_data.setBackgroundResource(R.mipmap.bt_bg_gray_line);
					tv_edit.setTextColor(Color.parseColor("#666666"));
				} else if (follow == 1) {
					if (fan == 0) {
						rl_edit_data.setBackgroundResource(R.mipmap.bt_bg_gray);
						tv_edit.setTextColor(Color.parseColor("#ffffff"));
						tv_edit.setText(getResources().getString(R.string.following));
					} else if (fan == 1) {
						rl_edit_data.setBackgroundResource(R.mipmap.bt_bg_gray);
						tv_edit.setText(getResources().getString(R.string.friends));
						tv_edit.setTextColor(Color.parseColor("#ffffff"));
					}
				}
			}
		}, 0);
	}

	private void initIntent() {
		Intent intent = getIntent();
		// May be null when the caller gave no "Id" extra; every request and the follow toggle then
		// use that value.
		id = intent.getStringExtra("Id");

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Points the scrollable header at the new tab's content, so header collapsing follows the
		// visible list.
		sl_root.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
		lastPosition = position;
		// Only positions 0 to 2 exist; each branch shows one underline and darkens the matching
		// tab title.
		if (position == 0) {
			v_left.setVisibility(View.VISIBLE);
			v_right.setVisibility(View.GONE);
			v_record.setVisibility(View.GONE);
			tv_page1.setTextColor(Color.parseColor("#393939"));
			tv_page2.setTextColor(Color.parseColor("#b3b3b3"));
			tv_page3.setTextColor(Color.parseColor("#b3b3b3"));
		} else if (position == 1) {
			v_left.setVisibility(View.GONE);
			v_right.setVisibility(View.VISIBLE);
			v_record.setVisibility(View.GONE);
			tv_page1.setTextColor(Color.parseColor("#b3b3b3"));
			tv_page2.setTextColor(Color.parseColor("#393939"));
			tv_page3.setTextColor(Color.parseColor("#b3b3b3"));
		} else if (position == 2) {
			v_left.setVisibility(View.GONE);
			v_right.setVisibility(View.GONE);
			v_record.setVisibility(View.VISIBLE);
			tv_page1.setTextColor(Color.parseColor("#b3b3b3"));
			tv_page2.setTextColor(Color.parseColor("#b3b3b3"));
			tv_page3.setTextColor(Color.parseColor("#393939"));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// Pull-to-refresh is allowed only on the first tab, and only when the scrollable layout
		// allows it and the content is at its top.
		if (vp_scroll.getCurrentItem() == 0) {
			ScrollableLayout ptrScrollableLayout = sl_root;
			if (ptrScrollableLayout.isCanPullToRefresh()) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		}
		return false;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Bounds check against the current page, so an empty list or a stale index does nothing.
		if (fragmentList.size() > vp_scroll.getCurrentItem()) {
			fragmentList.get(vp_scroll.getCurrentItem()).pullToRefresh();
		}
	}

	public void onLoad() {

	}

	@Override
	public void onRefresh() {

		// The spinner is dismissed at once; the reload below runs in the background and is not
		// waited for.
		swipeRefreshLayout.setRefreshing(false);
		switch (lastPosition) {
			case 0://动态
				initRequestContentMineId();
				break;
			case 1://相册
				initRequestContentMinePhotoId();
				break;
			// The records tab reloads nothing on swipe refresh.
			case 2:
				break;
		}
	}

	private void initView() {
		fl_background = (FrameLayout) findViewById(R.id.fl_background);
		rl_fans = (RelativeLayout) findViewById(R.id.rl_fans);
		rl_follow = (RelativeLayout) findViewById(R.id.rl_follow);
		rl_selected = (RelativeLayout) findViewById(R.id.rl_selected);
		RelativeLayout layoutPage1 = (RelativeLayout) findViewById(R.id.ly_page1);
		RelativeLayout layoutPage2 = (RelativeLayout) findViewById(R.id.ly_page22);
		RelativeLayout layoutPage3 = (RelativeLayout) findViewById(R.id.ly_page3);
		swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		// Shows the spinner during the first load; the summary callback turns it off.
		swipeRefreshLayout.setRefreshing(true);
		v_left = findViewById(R.id.v_left);
		v_right = findViewById(R.id.v_right);
		v_record = findViewById(R.id.v_record);
		tv_page1 = (TextView) findViewById(R.id.tv_page1);
		tv_page2 = (TextView) findViewById(R.id.tv_page2);
		tv_page3 = (TextView) findViewById(R.id.tv_page3);
		tv_id = (TextView) findViewById(R.id.tv_id);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		vp_scroll = (ViewPager) findViewById(R.id.vp_scroll);
		// With three pages, a limit of 3 keeps every tab alive when it is off screen, so the
		// callbacks can always reach their fragment.
		vp_scroll.setOffscreenPageLimit(3);
		sl_root = (ScrollableLayout) findViewById(R.id.sl_root);
		tv_fanscount = (CustomFontTextView) findViewById(R.id.tv_fanscount);
		tv_followcount = (CustomFontTextView) findViewById(R.id.tv_followcount);
		tv_recommandcount = (CustomFontTextView) findViewById(R.id.tv_recommandcount);
		rl_level = (RelativeLayout) findViewById(R.id.rl_level);
		iv_photo = (SimpleDraweeView) findViewById(R.id.iv_photo);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_level = (TextView) findViewById(R.id.tv_level);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_edit_data = (RelativeLayout) findViewById(R.id.rl_edit_data);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		rl_fans.setOnClickListener(this);
		rl_edit_data.setOnClickListener(this);
		rl_follow.setOnClickListener(this);
		rl_selected.setOnClickListener(this);
		layoutPage1.setOnClickListener(this);
		layoutPage2.setOnClickListener(this);
		layoutPage3.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.refresh);
	}

	private void initPages() {
		// The posts and photos tabs get the user id as the "id" argument; the records tab gets its
		// data only through refresh.
		hisDynamicFragment = new HisDynamicFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		hisDynamicFragment.setArguments(bundle);

		hisPhotoFragment = new HisPhotoFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("id", id);
		hisPhotoFragment.setArguments(bundle1);
		myOrHisRecordsFragment = new MyOrHisRecordsFragment();
		commonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
		fragmentList = new ArrayList<BaseFragment>();
		fragmentList.add(hisDynamicFragment);
		fragmentList.add(hisPhotoFragment);
		fragmentList.add(myOrHisRecordsFragment);
		vp_scroll.setAdapter(commonFragmentPagerAdapter);
		vp_scroll.addOnPageChangeListener(this);
		// Sets the first tab as the scroll target at once, because onPageSelected is not called
		// for the starting page.
		sl_root.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
	}

	public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

		public CommonFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns null for positions past the end; getCount reports 0 once onDestroy has
			// cleared the list.
			return getCount() > position ? fragmentList.get(position) : null;
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.rl_fans:
				// The fans, follows and photo actions do nothing until the profile response has
				// set infoList.
				if (infoList == null) break;
				intent = new Intent(HisActivity3.this, MyFansActivity.class);
				intent.putExtra("Id", id);
				intent.putExtra("NickName", infoList.getNickName());
				startActivity(intent);
				break;
			case R.id.rl_follow:
				if (infoList == null) break;
				intent = new Intent(HisActivity3.this, MyFollowActivity.class);
				intent.putExtra("Id", id);
				intent.putExtra("NickName", infoList.getNickName());
				startActivity(intent);
				break;
			case R.id.rl_selected:
				intent = new Intent(HisActivity3.this, RecommandActivity.class);
				intent.putExtra("Id", id);
				startActivity(intent);
				break;
			case R.id.ly_page1:
				vp_scroll.setCurrentItem(0);
				break;
			case R.id.ly_page22:
				vp_scroll.setCurrentItem(1);
				break;
			case R.id.ly_page3:
				vp_scroll.setCurrentItem(2);
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_photo:
				if (infoList == null) break;
				// Wraps the single avatar URL in a list for the image viewer's "imageUrl" extra.
				List<String> erweimaPhoto = new ArrayList<>();
				erweimaPhoto.add(infoList.getPhotoUrl());
				intent = new Intent(HisActivity3.this, ShowBannerImageActivity.class);
				intent.putExtra("imageUrl", (Serializable) erweimaPhoto);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				break;
			case R.id.rl_edit_data:
				JSONObject object = new JSONObject();
				try {
					// The target id goes in as a number, so id must parse as an integer.
					object.put("TargetId", Integer.parseInt(id));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Toggles by the current flag: 0 sends an add-follow request and any other value
				// sends a delete. The local flag changes only on Code 0, so a failed call leaves
				// the button as it was.
				if (follow == 0) {
					RetrofitHelper.getInstance().getAddFollow(true, object, new RetrofitHelper.OnCompletedListener() {
						@Override
						public void onComplete(ResultBean resultBean, int Code, String strErrorReason) {
							if (Code == 0) {
								setFollowState();
								follow = 1;
							}
						}

					});
				} else {
					RetrofitHelper.getInstance().getDelFollow(true, object, new RetrofitHelper.OnCompletedListener() {
						@Override
						public void onComplete(ResultBean resultBean, int Code, String strErrorReason) {
							if (Code == 0) {
								follow = 0;
								setFollowState();
							}
						}

					});
				}
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the page pause and resume to the analytics agent so it can track the session for
		// this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
