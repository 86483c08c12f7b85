/*
 * Shows a permission-setup tutorial in a WebView, loading a page whose URL is built from baseUrl,
 * a brand code and a language code. The brand starts from Build.MANUFACTURER and can be changed
 * through ModelPickerPopup. Each choice sets brandCode, writes the brand's label into both model
 * text views, and then reloads the page. initViews must run before initLanguageAndBrand, because
 * choosing a brand writes to the text views and loading the page needs the WebView.
 */
package com.galvoto.lightning.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.popupwindow.ModelPickerPopup;

/**
 * 运动权限设置详情(根据厂商加载不用教程)
 */
public class SportPermissionsSettingDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private TextView model1Text;
    private TextView model2Text;
    private RelativeLayout chooseModelLayout;//选择手机机型点击区域

    private String brandCode;//品牌code
    private String languageCode;//语言code

    /**
     * Root of every tutorial URL; loadTutorialPage appends "/" + brandCode + "/" + languageCode +
     * ".html".
     */
    private String baseUrl = "https://assets.example/web/static/motion";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_permissions_setting_detail);

        //初始化view
        initViews();
        //初始化教程
        initLanguageAndBrand();

    }

    //初始化view
    private void initViews() {

        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        webView = (WebView) findViewById(R.id.wv_permissions_details);
        model1Text = (TextView) findViewById(R.id.tv_model_text1);
        model2Text = (TextView) findViewById(R.id.tv_model_text2);
        chooseModelLayout = (RelativeLayout) findViewById(R.id.rl_choose_model);


        //大部分的通用设置
        WebSettings setting = webView.getSettings();
        // JavaScript is enabled for the tutorial pages, while local file access is turned off on
        // the next setting.
        setting.setJavaScriptEnabled(true);
        //不允许访问本地文件
        setting.setAllowFileAccess(false);

        //设置WebView是否向用户显示一个用来控制缩放的 UI,在默认情况下设置为 false
        setting.setBuiltInZoomControls(true);

        // Passing false lets the page load images from the network.
        setting.setBlockNetworkImage(false);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets the page load some plain-HTTP content.
        if (Build.VERSION.SDK_INT >= 21) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        backButton.setOnClickListener(this);

        chooseModelLayout.setOnClickListener(this);
    }

    //初始化语言和厂商
    private void initLanguageAndBrand() {
        //加载语言
        LocalDataStore dataStore = new LocalDataStore(this, "");
        String type;
        // A missing stored value becomes an empty string, so contains is never called on null.
        if (dataStore.getValue("LanguageCode") == null) {
            type = "";
        } else {
            type = dataStore.getValue("LanguageCode").toString();
        }

        if (type.contains("")) {
            languageCode = "chinese";
        } else {
            languageCode = "english";
        }

        //加载文本和品牌code
        String manufacturer = android.os.Build.MANUFACTURER;
        // selectTutorialForBrand sets brandCode, which loadTutorialPage reads, so the two calls
        // must stay in this order.
        selectTutorialForBrand(manufacturer);

        loadTutorialPage();
    }

    //根据厂商选择对应教程
    private void selectTutorialForBrand(String manufacturer) {
        // The match is case-insensitive on the lowered string. Names from the picker pass through
        // the same switch, and any unmatched name takes the default branch.
        switch (manufacturer.toLowerCase()) {
            case "huawei"://华为
                brandCode = "";
                showTutorialText(getResources().getString(R.string.activity_permissions_tutorial_phone_huawei));
                break;
            case "xiaomi"://小米
                brandCode = "";
                showTutorialText(getResources().getString(R.string.activity_permissions_tutorial_phone_xiaomi));
                break;
            case "oppo"://oppo
                brandCode = "oppo";
                showTutorialText(getResources().getString(R.string.activity_permissions_tutorial_phone_oppo));
                break;
            case "vivo"://vivo
                brandCode = "vivo";
                showTutorialText(getResources().getString(R.string.activity_permissions_tutorial_phone_vivo));
                break;
            case "meizu"://魅族
                brandCode = "";
                showTutorialText(getResources().getString(R.string.activity_permissions_tutorial_phone_meizu));
                break;
            case "samsung"://三星
                brandCode = "samsung";
                showTutorialText(getResources().getString(R.string.activity_permissions_tutorial_phone_samsung));
                break;
            // Unknown manufacturers get the Huawei label text.
            default:
                brandCode = "";
                showTutorialText(getResources().getString(R.string.activity_permissions_tutorial_phone_huawei));
                break;
        }
    }

    //赋值对应厂商文本信息(表示选择的是哪家)
    private void showTutorialText(String brand) {
        model1Text.setText(brand);
        model2Text.setText(brand);
    }

    //加载对应厂商对应语言教程
    private void loadTutorialPage() {
        // For example, brandCode "oppo" with languageCode "english" loads baseUrl +
        // "/oppo/english.html".
        String path = baseUrl + "/" + brandCode + "/" + languageCode + ".html";
        webView.loadUrl(path);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_choose_model:
                //选择手机机型PopupWindow
                showModelPicker();
                break;
        }
    }

    //显示选择手机机型PopupWindow
    private void showModelPicker() {
        // The popup is anchored to the choose-model area, and a chosen brand string reruns the
        // same select-then-load steps used at startup.
        new ModelPickerPopup(this, chooseModelLayout).setOnModelSelectedListener(new ModelPickerPopup.OnModelSelectedListener() {
            @Override
            public void onModelSelected(String brand) {
                selectTutorialForBrand(brand);
                loadTutorialPage();
            }
        });
    }

}
