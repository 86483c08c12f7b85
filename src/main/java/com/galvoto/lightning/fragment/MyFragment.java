/*
 * Shows the signed-in user's profile page from locally stored tables and two server requests.
 * onCreateView inflates the layout, binds the views in initView, fills name, photo, level and sex
 * from the "Profile" table in setProfile, and starts the city lookup in initData. onResume runs
 * most of that again and adds the achievement icons, the post, fan and follow counts, the unread
 * badge and the phone-binding banner. The city name comes back asynchronously: PullProvinceUtils
 * is built with mHandler, whose CODE_MSG and NAME_MSG cases store the code and set the label. A
 * broadcast with Constant.MY_INFORMATION refreshes only the unread badge, and the static instant
 * field points at the live fragment between onCreateView and onDestroy.
 */
package com.galvoto.lightning.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.AddPhoneActivity;
import com.galvoto.lightning.activity.BodyRecordDataActivity;
import com.galvoto.lightning.activity.DetailRecordActivity;
import com.galvoto.lightning.activity.InformationActivity;
import com.galvoto.lightning.activity.MainActivity;
import com.galvoto.lightning.activity.MyActivity;
import com.galvoto.lightning.activity.MyCollectionActivity;
import com.galvoto.lightning.activity.MyFansActivity;
import com.galvoto.lightning.activity.MyFollowActivity;
import com.galvoto.lightning.activity.MyLevelActivity;
import com.galvoto.lightning.activity.MyMedalActivity;
import com.galvoto.lightning.activity.SettingActivity;
import com.galvoto.lightning.activity.ShowBannerImageActivity;
import com.galvoto.lightning.constant.Constant;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.NewPraiseBean;
import com.galvoto.lightning.model.ProfileSummaryBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.PullProvinceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的Fragment
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; initView looks up every child view through it.
     */
    private View view;
    private TextView tv_achievement_number;
    private SimpleDraweeView iv_photo;
    private TextView tv_nickname, tv_city, tv_comment;
    private ImageView iv_sex, iv_community_title_info, tv_close_bind_phone;
    private CustomFontTextView tv_postcount, tv_fanscount, tv_followcount;
    private TextView tv_information, tv_level;
    private LinearLayout ll_my, ll_level;
    private RelativeLayout rl_bind_phone;
    private RelativeLayout rl_mycollection, rl_my_level, rl_follow, rl_fans;
    private RelativeLayout rl_left, rl_my_accomplishments, rl_bodyrecord, rl_motionrecord;
    private ProgressBar pb_level;
    private TextView tv_startnum, tv_endnum, tv_level_start, tv_level_end, tv_bind_phone;
    private SimpleDraweeView iv_right, iv_center, iv_left;
    private ImageView iv_setting;
    /**
     * Declared layout width of the avatar view, read once in initView; it is used for both sides
     * of the size suffix added to the photo URL, so it must be set before setProfile or onResume
     * builds that URL.
     */
    private int sdv_head_detail_head_width;
    /**
     * Set only by mHandler when PullProvinceUtils reports a CODE_MSG result.
     */
    private String cityCode;
    /**
     * Rebuilt on every initData call, so each city lookup gets a new parser tied to mHandler.
     */
    private PullProvinceUtils pullProvince;
    /** the instance of the MyFragment */
    public static MyFragment instant;
    private static final String TAG = "MyFragment";
    /**
     * Handle on the "Profile" table; it is reassigned in onCreateView, initData and onResume, and
     * read by setProfile, initLevel and the avatar click.
     */
    private UserDB userDB;
    /**
     * Reacts only to Constant.MY_INFORMATION and reloads just the unread-message count (request
     * 1), not the profile summary. It is registered on the host activity in onCreateView and
     * unregistered in onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver netChangReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constant.MY_INFORMATION)) {
                initRequestData(1);
            }
        }
    };

    /**
     * Order matters: initView must run before setProfile and initData, because both write to views
     * and the photo URL needs the width that initView records.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_my, null);
        instant = this;
        userDB = new UserDB(getActivity(), "Profile");
        initView(view);
        registerBroadReceiver();
        setProfile();
        initData();
        return view;
    }
    /**
     * init the CityCode data
     */
    private void initData() {
        // Any failure in the lookup, such as a missing RegCityCode, a value without '+', or parts
        // shorter than the skipped prefixes, is caught and logged below, and the city label keeps
        // its previous text.
        try {
            userDB = new UserDB(MyApp.getAppContext(), "Profile");
            String regCityCode = userDB.find("RegCityCode");
            // RegCityCode holds two parts joined by '+'. The first part loses an 8-character
            // prefix and the second a 6-character prefix; for a value shaped AAAAAAAAxx+BBBBBByy
            // this gives init2 = "xx" and init3 = "yy".
            String[] temp = regCityCode.split("\\+");
            String init2 = temp[0].substring(8,temp[0].length());
            String init3 = temp[1].substring(6,temp[1].length());

            pullProvince = new PullProvinceUtils(mHandler);
            InputStream inputStream = null;
            try {
                String languageCode = new UserDB(MyApp.getAppContext(), "Profile").find("LanguageCode");
                // Only the exact code "zh" selects the Chinese list; every other language uses the
                // English one. A missing LanguageCode makes equals throw, and the outer catch logs
                // it.
                if (languageCode.equals("zh")) {
                    inputStream = MyApp.getAppContext().getAssets().open("loclist_zh.xml");
                } else {
                    inputStream = MyApp.getAppContext().getAssets().open("loclist_en.xml");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Parsing hands its results back through mHandler instead of returning them, so
            // tv_city changes later, not when this call returns.
            pullProvince.getProvincesCode(inputStream,init2,init3);
        }catch (Exception e){
            Log.e(TAG, "initData failed", e);
        }
    }

    /**
     * Refreshes what may have changed while the user was in another screen: photo, nickname,
     * comment, city, achievements, both server counts and the bind banner. Level and sex are only
     * set by setProfile, which runs once per view creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        userDB = new UserDB(getActivity(), "Profile");
        // When PhotoUrl is null, string concatenation produces "null" followed by the size suffix
        // rather than throwing.
        iv_photo.setImageURI(userDB.find("PhotoUrl") + JsonObjectRequestWithSession.setImageSizeUrl(sdv_head_detail_head_width, sdv_head_detail_head_width));
        String nickName = userDB.find("NickName");
        tv_nickname.setText(nickName == null ? "" : nickName);
        String comment = userDB.find("Comment");
        tv_comment.setText(comment == null ? "" : comment);
        initData();
        initAchievement();
        initRequestData(0);
        initRequestData(1);
        isBindPhone();
    }

    /**
     * Reads two things from the "achievement" table. The total row count shows a badge, but only
     * when it is above zero; with zero rows the badge visibility is left as it was. Up to three of
     * the newest ids then get their icon URLs from "ref_achievement".
     */
    private void initAchievement() {
        UserDB userDB = new UserDB(getActivity(), "achievement");
        List<String> allAchievement = userDB.findFieldValue("select AchievementId from achievement", "AchievementId");
        if (allAchievement != null) {
            int size = allAchievement.size();
            if (size > 0) {
                tv_achievement_number.setVisibility(View.VISIBLE);
                tv_achievement_number.setText(String.valueOf(size));
            }
        }

        // Date descending with limit 3 puts the newest achievement first, so it always goes to
        // iv_left.
        List<String> achievementId = userDB.findFieldValue("select AchievementId from achievement order by Date Desc limit 3", "AchievementId");
        if (achievementId == null) {
            return;
        }
        UserDB refAchievementDB = new UserDB(getActivity(), "ref_achievement");
        List<String> iconUrls = new ArrayList<String>();
        // Each id adds exactly one entry, so the list size equals the number of ids, which is at
        // most three.
        for (String id : achievementId) {
            String iconUrl = refAchievementDB.find("icon_url", "id", id);
            iconUrls.add(iconUrl);
        }
        // Icons fill from the left. With two ids, iv_left and iv_center are shown and iv_right
        // keeps its old state. Zero ids, or any size above three, changes nothing.
        switch (iconUrls.size()) {
            case 1:
                iv_left.setVisibility(View.VISIBLE);
                iv_left.setImageURI(iconUrls.get(0));
                break;
            case 2:
                iv_left.setVisibility(View.VISIBLE);
                iv_left.setImageURI(iconUrls.get(0));
                iv_center.setVisibility(View.VISIBLE);
                iv_center.setImageURI(iconUrls.get(1));
                break;
            case 3:
                iv_left.setVisibility(View.VISIBLE);
                iv_left.setImageURI(iconUrls.get(0));
                iv_center.setVisibility(View.VISIBLE);
                iv_center.setImageURI(iconUrls.get(1));
                iv_right.setVisibility(View.VISIBLE);
                iv_right.setImageURI(iconUrls.get(2));
                break;
            default:
                break;
        }
    }

    /**
     * Fills the header from the "Profile" table, then updates the level bar through initLevel and
     * the phone banner through isBindPhone.
     */
    private void setProfile() {
        // Prepending "" turns a null Comment into the text "null", which the next line maps back
        // to an empty label.
        String laud = "" + userDB.find("Comment");
        tv_comment.setText(laud.equals("null") ? "" : laud);
        this.iv_photo.setImageURI(userDB.find("PhotoUrl") + JsonObjectRequestWithSession.setImageSizeUrl(sdv_head_detail_head_width, sdv_head_detail_head_width));
        String nickName = userDB.find("NickName");
        this.tv_nickname.setText(nickName == null ? "" : nickName);
        String level = userDB.find("Level");
        this.tv_level.setText("Lv." + level);
        initLevel();
        String sexType = userDB.find("SexType");
        // A numeric SexType is preferred: 0, 1 and 2 pick the man, woman and no-gender icons, and
        // any other number leaves the icon unchanged. Only when SexType is absent does the text
        // Sex field decide.
        if(sexType != null && !sexType.toString().equals("null")){
            switch (Integer.parseInt(sexType)) {
                case 0://男
                    this.iv_sex.setImageResource(R.mipmap.ic_man_sports_ranking);
                    break;
                case 1://女
                    this.iv_sex.setImageResource(R.mipmap.ic_woman_sports_ranking);
                    break;
                case 2://未知
                    this.iv_sex.setImageResource(R.mipmap.no_gender);
                    break;
                default:
                    break;
            }
        }else{
            String sex = userDB.find("Sex");
            if(sex != null && !sex.equals("null")){
                // The Sex text is matched in both Chinese and English spellings; any other text,
                // like a missing value, shows the no-gender icon.
                switch (sex) {
                    case "男":
                    case "Male":
                        this.iv_sex.setImageResource(R.mipmap.ic_man_sports_ranking);
                        break;
                    case "女":
                    case "Female":
                        this.iv_sex.setImageResource(R.mipmap.ic_woman_sports_ranking);
                        break;
                    default:
                        this.iv_sex.setImageResource(R.mipmap.no_gender);
                        break;
                }
            }else{
                this.iv_sex.setImageResource(R.mipmap.no_gender);
            }

        }
        isBindPhone();
    }

    /**
     * Walks the Type column of "binds". The first "Phone" hides the banner and stops the loop;
     * each earlier non-Phone entry sets it visible. For ["Email","Phone"] the banner is shown and
     * then hidden. An empty table leaves the visibility untouched.
     */
    private void isBindPhone() {
        UserDB userDBPhone = new UserDB(getActivity(), "binds");
        List<String> plone = userDBPhone.findFieldValue("select * from binds", "Type");
        for (int i = 0; i < plone.size(); i++) {
            if (plone.get(i).toString().equals("Phone")) {
                rl_bind_phone.setVisibility(View.GONE);
                return;
            } else {
                rl_bind_phone.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The argument chooses the request: 0 loads the post, fan and follow counts, 1 loads the
     * unread-notice count, and any other value does nothing. In both callbacks a non-zero
     * responseCode is ignored, so the views keep their previous values.
     */
    private void initRequestData(int a) {
        switch (a) {
            case 0:
                //用户信息
                RetrofitHelper.getInstance().getProfileSummary(true, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean bean, int responseCode, String msg) {
                        if (responseCode == 0) {
                            ProfileSummaryBean profileSummaryBean = (ProfileSummaryBean) bean.getResult();
                            String fancount = String.valueOf(profileSummaryBean.getFansCount());//粉丝数
                            String postcount = String.valueOf(profileSummaryBean.getPostCount());//发帖数
                            String followcount = String.valueOf(profileSummaryBean.getFollowCount());//关注的人
                            tv_postcount.setText(postcount);
                            tv_fanscount.setText(fancount);
                            tv_followcount.setText(followcount);
                        }
                    }
                });
                break;
            case 1:
                //未读消息数
                RetrofitHelper.getInstance().getProfileNoticeCount(true, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int responseCode, String msg) {
                        if (responseCode == 0) {
                            NewPraiseBean newPraiseBean = (NewPraiseBean) result.getResult();
                            // The badge total is the sum of five counters. For example, 2 likes, 1
                            // new fan and no replies, mentions or system notices show "3".
                            int infocount = newPraiseBean.getNewLike() + newPraiseBean.getNewFan() + newPraiseBean.getNewReply() + newPraiseBean.getNewAlt() + newPraiseBean.getNewSystem();
                            if (infocount > 0) {
                                tv_information.setText("" + infocount);
                                tv_information.setVisibility(View.VISIBLE);
                            } else {
                                // At zero the local badge is hidden, and MainActivity is told to
                                // hide its own indicator, but only if its static instance is set.
                                tv_information.setVisibility(View.GONE);
                                if (MainActivity.instant != null) {
                                    MainActivity.instant.setInformantionHide();
                                }
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Registered on the host activity's context rather than the fragment, so the broadcast reaches
     * it only while that registration lasts, up to onDestroy.
     */
    private void registerBroadReceiver() {
        // intentFilter用来指定接收消息类型
        IntentFilter intentFilter = new IntentFilter();
        // 指定BroadcastReceiver监听的Action
        intentFilter.addAction(Constant.MY_INFORMATION);
        // 注册BroadcastReceiver
        getActivity().registerReceiver(netChangReceiver, intentFilter);
    }

    /**
     * Every view ID given this fragment as its click listener here needs a matching case in
     * onClick, or the tap does nothing.
     */
    private void initView(View view) {
        ll_level = (LinearLayout) view.findViewById(R.id.ll_level);
        tv_bind_phone = (TextView) view.findViewById(R.id.tv_bind_phone);
        rl_bind_phone = (RelativeLayout) view.findViewById(R.id.rl_bind_phone);
        tv_close_bind_phone = (ImageView) view.findViewById(R.id.tv_close_bind_phone);
        tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        iv_community_title_info = (ImageView) view.findViewById(R.id.iv_community_title_info);
        iv_photo = (SimpleDraweeView) view.findViewById(R.id.iv_photo);
        // This is read from the layout params before any layout pass, so it is the width declared
        // in the layout, not a measured size.
        sdv_head_detail_head_width = iv_photo.getLayoutParams().width;
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        tv_level = (TextView) view.findViewById(R.id.tv_level);
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
        tv_postcount = (CustomFontTextView) view.findViewById(R.id.tv_postcount);
        tv_fanscount = (CustomFontTextView) view.findViewById(R.id.tv_fanscount);
        tv_followcount = (CustomFontTextView) view.findViewById(R.id.tv_followcount);
        tv_information = (TextView) view.findViewById(R.id.tv_information);
        ll_my = (LinearLayout) view.findViewById(R.id.ll_my);
        iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
        rl_mycollection = (RelativeLayout) view.findViewById(R.id.rl_mycollection);
        rl_my_accomplishments = (RelativeLayout) view.findViewById(R.id.rl_my_accomplishments);
        rl_my_level = (RelativeLayout) view.findViewById(R.id.rl_my_level);
        rl_motionrecord = (RelativeLayout) view.findViewById(R.id.rl_motionrecord);
        rl_bodyrecord = (RelativeLayout) view.findViewById(R.id.rl_bodyrecord);
        rl_fans = (RelativeLayout) view.findViewById(R.id.rl_fans);
        rl_left = (RelativeLayout) view.findViewById(R.id.rl_left);
        rl_follow = (RelativeLayout) view.findViewById(R.id.rl_follow);
        pb_level = (ProgressBar) view.findViewById(R.id.pb_level);
        tv_startnum = (TextView) view.findViewById(R.id.tv_startnum);
        tv_endnum = (TextView) view.findViewById(R.id.tv_endnum);
        tv_level_start = (TextView) view.findViewById(R.id.tv_level_start);
        tv_level_end = (TextView) view.findViewById(R.id.tv_level_end);
        tv_achievement_number = (TextView) view.findViewById(R.id.tv_achievement_number);
        iv_right = (SimpleDraweeView) view.findViewById(R.id.iv_right);
        iv_center = (SimpleDraweeView) view.findViewById(R.id.iv_center);
        iv_left = (SimpleDraweeView) view.findViewById(R.id.iv_left);

        iv_community_title_info.setOnClickListener(this);
        rl_fans.setOnClickListener(this);
        rl_follow.setOnClickListener(this);
        rl_left.setOnClickListener(this);
        rl_bodyrecord.setOnClickListener(this);
        rl_my_level.setOnClickListener(this);
        ll_my.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        rl_mycollection.setOnClickListener(this);
        rl_my_accomplishments.setOnClickListener(this);
        rl_motionrecord.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        tv_bind_phone.setOnClickListener(this);
        tv_close_bind_phone.setOnClickListener(this);
        ll_level.setOnClickListener(this);
    }

    /**
     * ExpPer is a fraction of the current level, scaled to a whole percent and truncated: 0.457
     * becomes 45.7 and then 45. The start and end labels use the "exp" values of the current and
     * next level from "ref_level". Level 0 has no row for its start, so it shows "0". A negative
     * level leaves the labels unchanged.
     */
    private void initLevel() {
        int per = (int) (Float.parseFloat(userDB.find("ExpPer").toString()) * 100);
        pb_level.setProgress(per);
        int level = Integer.parseInt(userDB.find("Level"));
        // This local shadows the field; the two reads above still use the "Profile" field, and the
        // reads below use "ref_level".
        UserDB userDB = new UserDB(MyApp.getAppContext(), "ref_level");
        if (level == 0) {
            tv_startnum.setText("Lv." + level);
            tv_endnum.setText("Lv." + (level + 1));
            tv_level_start.setText("0");
            tv_level_end.setText(userDB.find("exp", "level", String.valueOf(level + 1)));
        } else if (level > 0) {
            tv_startnum.setText("Lv." + level);
            tv_endnum.setText("Lv." + (level + 1));
            tv_level_start.setText(userDB.find("exp", "level", String.valueOf(level)));
            tv_level_end.setText(userDB.find("exp", "level", String.valueOf(level + 1)));
        }
    }


    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        // Must run while the activity is still attached, because the receiver was registered on
        // it. instant is cleared only if it still points at this fragment, so a newer instance
        // that already replaced it is not nulled.
        getActivity().unregisterReceiver(netChangReceiver);
        if (instant == this) {
            instant = null;
        }
        super.onDestroy();
    }

    /**
     * Each case opens one screen. Two ids share MyActivity and two share MyLevelActivity. The
     * avatar opens an image viewer, and the close icon only hides the banner until the next
     * isBindPhone call, such as in onResume, shows it again.
     */
    @Override
    public void onClick(View v) {
        Intent intent ;
        switch (v.getId()) {
            case R.id.iv_community_title_info://消息
                intent = new Intent(getContext(), InformationActivity.class);
                startActivity(intent);
                break;
            // 个人主页
            case R.id.rl_left:
            case R.id.ll_my:
                intent = new Intent(getContext(), MyActivity.class);
                startActivity(intent);
                break;
            //设置
            case R.id.iv_setting:
                intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
                break;
            //收藏
            case R.id.rl_mycollection:
                intent = new Intent(getContext(), MyCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_bodyrecord:
                intent = new Intent(getContext(), BodyRecordDataActivity.class);
                startActivity(intent);
                break;
            //等级
            case R.id.ll_level:
            case R.id.rl_my_level:
                intent = new Intent(getContext(), MyLevelActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_follow:
                Log.i(TAG, "rl_follow");
                intent = new Intent(getContext(), MyFollowActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_fans:
                Log.i(TAG, "rl_fans");
                intent = new Intent(getContext(), MyFansActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_accomplishments://我的成就
                intent = new Intent(getContext(), MyMedalActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_motionrecord://运动纪录
                intent = new Intent(getContext(), DetailRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_photo://用户头像
                List<String> imageUrlList = new ArrayList<String>();
                // The viewer receives a one-element list holding the stored PhotoUrl without the
                // size suffix, so it gets the URL as stored.
                imageUrlList.add(userDB.find("PhotoUrl").toString());
                intent = new Intent(getActivity(), ShowBannerImageActivity.class);
                // The cast selects the Serializable overload of putExtra; ArrayList is
                // Serializable, so the list travels intact.
                intent.putExtra("imageUrl", (Serializable) imageUrlList);
                startActivity(intent);
                // The fade transition is applied right after startActivity so that it replaces the
                // default animation for this launch.
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.tv_bind_phone:
                // 绑定手机
                Intent intentAddPhone = new Intent(getActivity(), AddPhoneActivity.class);
                startActivity(intentAddPhone);
                break;
            case R.id.tv_close_bind_phone:
                // Only hides the banner on screen; nothing is written to "binds".
                rl_bind_phone.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 处理省市解析结果
     */
    private Handler mHandler = new Handler() {
        // Runs on the looper of the thread that created the fragment. A CODE_MSG result only
        // stores the code, while a NAME_MSG result is shown at once in the city label.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PullProvinceUtils.CODE_MSG:
                    cityCode = (String) msg.obj;
                    break;
                case PullProvinceUtils.NAME_MSG:
                    tv_city.setText((String) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Adds nothing beyond Fragment's own start handling; all refresh work happens in onResume.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

}
