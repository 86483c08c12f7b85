/*
 * Lets the user pick one of ten app languages and applies the choice. On start it reads the stored
 * language code from the local Profile table and shows the check mark of the matching row. The
 * mark indexes, the order of the images array and the onClick cases all share one 0 to 9 order.
 * Tapping a row moves the mark and saves the code locally. It then switches the Resources locale,
 * clears level and achievement tables in the background, sends the code to the server, posts a
 * ClassEvent so subscribed screens relabel their views, and closes the screen. Page pause and
 * resume are reported to Umeng analytics.
 */
package com.galvoto.lightning.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.LoginRequest;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.language.ClassEvent;
import com.galvoto.lightning.language.ViewUtil;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.DeleteTableUtils;
import com.galvoto.lightning.utils.SharedPreferencesUtils;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageSettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LanguageSettingActivity";

    /**
     * Check-mark images, one per language row; setLanguageImage shows the selected one and hides
     * the rest.
     */
    private ImageView iv_back, iv_chineseimage, iv_englishimage, iv_traditionalimage,
            iv_korean_image, iv_french_image, iv_japanese_image, iv_german_image, iv_portuguese_image,
            iv_spanish_image,iv_russian_image;
    /**
     * Check marks indexed 0 to 9 in the same order as the indexes passed to setLanguageImage, so
     * reordering this array changes which mark each language shows.
     */
    private ImageView[] images;
    /**
     * Handle on the local Profile table; language changes are written to its row whose _id is 1.
     */
    UserDB userDB = new UserDB(MyApp.getAppContext(), "Profile");
    private RelativeLayout rl_chinese, rl_traditional, rl_english, rl_korean, rl_french, rl_japanese,rl_spanish,rl_portuguese,rl_german ,rl_russian;
    /**
     * Holds the live instance; onDestroy clears it only when it still refers to this instance, so
     * an older instance being destroyed does not wipe a newer one's reference.
     */
    private static LanguageSettingActivity instant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languagesetting);
        // Resets the isChange flag for this visit; it becomes true only when a language row is
        // tapped.
        SharedPreferencesUtils.setParam(this, "isChange", false);
        // Registered before any tap can post a ClassEvent, so this screen also receives its own
        // event; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        instant = this;
        // Views must be bound and the images array built before initSharedPreferences indexes into
        // it.
        initView();
        initListener();
        initSharedPreferences();
    }

    private void initSharedPreferences() {
        // Maps the stored code to its check-mark index, e.g. "ko" gives 3 and shows
        // iv_korean_image; a code with no case here leaves every mark as the layout set it.
        switch (new UserDB(MyApp.getAppContext(), "Profile").find("LanguageCode")) {
            case "zh":
                setLanguageImage(0);
                break;
            case "zh-Hant":
                setLanguageImage(1);
                break;
            case "en":
                setLanguageImage(2);
                break;
            case "ko":
                setLanguageImage(3);
                break;
            case "fr":
                setLanguageImage(4);
                break;
            case "ja":
                setLanguageImage(5);
                break;
            case "de":
                setLanguageImage(6);
                break;
            case "pt-PT":
                setLanguageImage(7);
                break;
            case "es":
                setLanguageImage(8);
                break;
            case "ru":
                setLanguageImage(9);
                break;
        }
    }


    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back_language);

        rl_chinese = (RelativeLayout) findViewById(R.id.rl_chinese);
        iv_chineseimage = (ImageView) findViewById(R.id.iv_chineseimage);

        rl_traditional = (RelativeLayout) findViewById(R.id.rl_traditional);
        iv_traditionalimage = (ImageView) findViewById(R.id.iv_traditionalimage);

        rl_english = (RelativeLayout) findViewById(R.id.rl_english);
        iv_englishimage = (ImageView) findViewById(R.id.iv_englishimage);

        rl_korean = (RelativeLayout) findViewById(R.id.rl_korean);
        iv_korean_image = (ImageView) findViewById(R.id.iv_korean_image);

        rl_french = (RelativeLayout) findViewById(R.id.rl_french);
        iv_french_image = (ImageView) findViewById(R.id.iv_french_image);

        rl_japanese = (RelativeLayout) findViewById(R.id.rl_japanese);
        iv_japanese_image = (ImageView) findViewById(R.id.iv_japanese_image);

        rl_german = (RelativeLayout) findViewById(R.id.rl_german);
        iv_german_image = (ImageView) findViewById(R.id.iv_german_image);

        rl_portuguese = (RelativeLayout) findViewById(R.id.rl_portuguese);
        iv_portuguese_image = (ImageView) findViewById(R.id.iv_portuguese_image);

        rl_spanish = (RelativeLayout) findViewById(R.id.rl_spanish);
        iv_spanish_image = (ImageView) findViewById(R.id.iv_spanish_image);

        rl_russian = (RelativeLayout) findViewById(R.id.rl_russian);
        iv_russian_image = (ImageView) findViewById(R.id.iv_russian_image);




        // Array position defines the index: 0 simplified Chinese, 1 traditional Chinese, 2
        // English, 3 Korean, 4 French, 5 Japanese, 6 German, 7 Portuguese, 8 Spanish, 9 Russian.
        images = new ImageView[]{iv_chineseimage, iv_traditionalimage,
                iv_englishimage, iv_korean_image, iv_french_image, iv_japanese_image, iv_german_image, iv_portuguese_image
        , iv_spanish_image , iv_russian_image};
    }

    private void initListener() {
        // All language rows and the back button share onClick, which dispatches on the view id.
        rl_chinese.setOnClickListener(this);
        rl_traditional.setOnClickListener(this);
        rl_english.setOnClickListener(this);
        rl_korean.setOnClickListener(this);
        rl_french.setOnClickListener(this);
        rl_japanese.setOnClickListener(this);
        rl_german.setOnClickListener(this);
        rl_portuguese.setOnClickListener(this);
        rl_spanish.setOnClickListener(this);
        rl_russian.setOnClickListener(this);

        iv_back.setOnClickListener(this);
    }


    /**
     * Shows the mark at index i and hides all others with INVISIBLE, which keeps their layout
     * space so rows do not shift; an i outside 0 to 9 hides every mark.
     */
    private void setLanguageImage(int i) {
        for (int j = 0; j < images.length; j++) {
            if (i == j) {
                images[j].setVisibility(View.VISIBLE);
            } else {
                images[j].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Runs on the main thread; when the ClassEvent is posted from the main thread, as setLanguage
     * does from onClick, EventBus delivers it before post returns, so this relabel happens before
     * finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        // Passes the root content view so ViewUtil can refresh the texts under it for the new
        // locale.
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    public void onClick(View v) {
        // Every language case runs the same steps in the same order: flag the change, move the
        // mark, save the code, switch the locale, start the table cleanup, send the code and post
        // the event, then close. The locale is switched before setLanguage posts its event, so
        // views relabelled by subscribers read strings in the new language.
        switch (v.getId()) {
            case R.id.iv_back_language:
                finish();
                break;
            case R.id.rl_chinese:
                SharedPreferencesUtils.setParam(this, "isChange", true);
                setLanguageImage(0);
                userDB.update("LanguageCode", "zh", "_id", "1");
                switchLanguage(Locale.CHINESE);
                updateDatabase();
                setLanguage("zh");
                finish();
                break;
            case R.id.rl_traditional:
                SharedPreferencesUtils.setParam(this, "isChange", true);
                setLanguageImage(1);
                userDB.update("LanguageCode", "zh-Hant", "_id", "1");
                switchLanguage(Locale.TRADITIONAL_CHINESE);
                updateDatabase();
                setLanguage("zh-Hant");
                finish();
                break;
            case R.id.rl_english:
                SharedPreferencesUtils.setParam(this, "isChange", true);
                setLanguageImage(2);
                userDB.update("LanguageCode", "en", "_id", "1");
                switchLanguage(Locale.ENGLISH);
                updateDatabase();
                setLanguage("en");
                finish();
                break;
            case R.id.rl_korean:
                SharedPreferencesUtils.setParam(this, "isChange", true);
                setLanguageImage(3);
                userDB.update("LanguageCode", "ko", "_id", "1");
                switchLanguage(Locale.KOREAN);
                updateDatabase();
                setLanguage("ko");
                finish();
                break;
            case R.id.rl_french:
                SharedPreferencesUtils.setParam(this, "isChange", true);
                setLanguageImage(4);
                userDB.update("LanguageCode", "fr", "_id", "1");
                switchLanguage(Locale.FRENCH);
                updateDatabase();
                setLanguage("fr");
                finish();
                break;

            case R.id.rl_japanese:
                SharedPreferencesUtils.setParam(this, "isChange", true);
                setLanguageImage(5);
                userDB.update("LanguageCode", "ja", "_id", "1");
                switchLanguage(Locale.JAPANESE);//切换日文
                updateDatabase();
                setLanguage("ja");
                finish();
                break;
            case R.id.rl_german:
                SharedPreferencesUtils.setParam(this, "isChange", true);
                setLanguageImage(6);
                userDB.update("LanguageCode", "de", "_id", "1");
                switchLanguage(Locale.GERMAN);//切换
                updateDatabase();
                setLanguage("de");
                finish();
                break;
            case R.id.rl_portuguese:
                SharedPreferencesUtils.setParam(this, "isChange", true);
                setLanguageImage(7);
                userDB.update("LanguageCode", "pt-PT", "_id", "1");
                // The Locale constructor lower-cases the language, so "PT" becomes "pt", and "ES"
                // and "RU" below become "es" and "ru"; the code saved and sent here is "pt-PT",
                // not the Locale's tag.
                switchLanguage(new Locale("PT"));
                updateDatabase();
                setLanguage("pt-PT");
                finish();
                break;
            case R.id.rl_spanish:
                SharedPreferencesUtils.setParam(this, "isChange", true);
                setLanguageImage(8);
                userDB.update("LanguageCode", "es", "_id", "1");
                switchLanguage(new Locale("ES"));
                updateDatabase();
                setLanguage("es");
                finish();
                break;

            case R.id.rl_russian:
                SharedPreferencesUtils.setParam(this, "isChange", true);
                setLanguageImage(9);
                userDB.update("LanguageCode", "ru", "_id", "1");
                switchLanguage(new Locale("RU"));
                updateDatabase();
                setLanguage("ru");
                finish();
                break;


        }
    }

    /**
     * 修改带语言代码的数据
     */
    public void setLanguage(String value) {
        // Builds {"LanguageCode": value} as the request body; put throws only for a null key or a
        // non-finite number, so the catch is not reached with this literal key.
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("LanguageCode", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is asynchronous; its callback may arrive after onClick has already finished
        // the activity.
        initRequestData(paramObject);
        ClassEvent msg = new ClassEvent();
        msg.msg = "do it";
        // Delivered to every registered ClassEvent subscriber, including this activity's
        // onStringEvent, which does not read the msg text.
        EventBus.getDefault().post(msg);
    }


    /**
     * Starts a plain thread for deleteLevelAndAchievement and returns at once; nothing waits for
     * it, so it runs alongside the profile request and the activity finishing.
     */
    public void updateDatabase() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeleteTableUtils.deleteLevelAndAchievement();
            }
        }).start();
    }

    //切换语言
    public void switchLanguage(Locale targetLocale) {
        // The Configuration object is changed in place and then passed back to
        // updateConfiguration, so resources loaded later from these Resources use targetLocale.
        Configuration configuration = getResources().getConfiguration();
        Resources resources = getResources();//获得res资源对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕显示参数
        configuration.locale = targetLocale;
        resources.updateConfiguration(configuration, dm); //语言更换生效的代码!
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
    }

    private void initRequestData(JSONObject paramObject) {
        // Only a result code of 0 triggers the follow-up, where LoginRequest is obtained with this
        // activity and then updata is called; any other code is ignored without telling the user.
        RetrofitHelper.getInstance().updateProfile(true, paramObject, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean result, int code, String msg) {
                if (code == 0) {
                    LoginRequest.getInstant(LanguageSettingActivity.this, null);
                    LoginRequest.updata();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus no longer holds this activity.
        EventBus.getDefault().unregister(this);
        if (instant == this) {
            instant = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page pause to Umeng, paired with the onResume report below.
        MobclickAgent.onPause(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


}
