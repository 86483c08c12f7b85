/*
 * Shows the articles for the id passed in the intent, under a header with that item's image, title
 * and count, and lets the user share a web page for it. onCreate reads the extras, binds the views
 * and the list header, starts a bitmap load of the header image, requests the article list and
 * resets the title bar layout. The request callback either fills the list through an adapter or,
 * on a non-zero state, shows a fixed header layout instead. Scrolling fades the title bar in as
 * the list header scrolls away. Sharing needs storage permissions, crops the loaded bitmap and
 * opens a popup whose choice builds the share URL from the server address, id and language code.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.RunSaidArticleAdapter;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ReadInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.FrescoLoadUtil;
import com.galvoto.lightning.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class RunSaidArticle extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RunSaidArticle";

    private ListView lv_runsaidarticlelistview;
    private View header;
    /**
     * Stays null until the request succeeds; item clicks index into it with position - 1 because
     * the list header takes position 0.
     */
    private List<ReadInfoBean> detailedList = null;
    private RelativeLayout rl_back;
    private ImageView iv_share;

    private SimpleDraweeView header_background;
    private TextView header_title;
    private TextView header_count;
    private RelativeLayout rl_jvli;
    private TextView tv_hidetitle;
    private RelativeLayout rl_header;

    private String id;
    private int first;
    private boolean flag;
    private String title;
    private String imageUrl;
    private String count;
    private UserDB userDB;
    /**
     * Ends up as exactly "zh" or "en" after initView, and is passed as the Language query value of
     * the share URL.
     */
    private String languageCode;
    /**
     * Square crop of bitmapOriginalPicture made when the share popup opens; both bitmaps are
     * recycled when the popup is dismissed.
     */
    private Bitmap bitmapPicture;
    private Bitmap bitmapOriginalPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runsaid_article);
        // Order matters: initIntent must run first because initView and initHeadIcon read title,
        // count and imageUrl, and the request callback uses views bound in initView.
        initIntent();
        initView();
        initHeadIcon();
        initRequestData();
        setBar();
    }

    private void initHeadIcon() {
        // Only the success path stores a bitmap. If loading fails or is cancelled,
        // bitmapOriginalPicture stays null, and sharing later starts the load again.
        FrescoLoadUtil.getInstance().loadImageBitmap(imageUrl, new FrescoLoadUtil.FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri uri, Bitmap bitmap) {
                bitmapOriginalPicture = bitmap;
            }

            @Override
            public void onFailure(Uri uri, Throwable throwable) {

            }

            @Override
            public void onCancel(Uri uri) {

            }
        });

    }

    private void initIntent() {
        Intent intent = getIntent();
        id = intent.getStringExtra("Id");
        title = intent.getStringExtra("Title");
        imageUrl = intent.getStringExtra("ImageUrl");
        count = intent.getStringExtra("Count");
    }

    private void initRequestData() {
        RetrofitHelper.getInstance().getContentCircularSaidId(true, 0, id, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean result, int httpState, String msg) {
                if (httpState == 0) {
                    detailedList = (List<ReadInfoBean>) result.getResult();
                    // A null result becomes an empty list, so the adapter and the click handler
                    // never get a null list.
                    if (detailedList == null) {
                        detailedList = new ArrayList<>();
                    }
                    // The list's own header view already shows the image, title and count, so the
                    // fixed overlay header is hidden.
                    rl_header.setVisibility(View.GONE);

                    RunSaidArticleAdapter runSaidArticleAdapter = new RunSaidArticleAdapter(getApplicationContext(), detailedList);
                    lv_runsaidarticlelistview.setAdapter(runSaidArticleAdapter);
                } else {
                    // No adapter is set on this path, so the list header is not drawn; the fixed
                    // header layout shows the same image, title and count instead.
                    rl_header.setVisibility(View.VISIBLE);
                    header_background.setImageURI(imageUrl);
                    header_title.setText(title);
                    header_count.setText(count + " " + getResources().getString(R.string.activity_count));
                }
            }
        });
    }

    private void initView() {
        userDB = new UserDB(this, "Profile");
        languageCode = userDB.find("LanguageCode");
        // A missing value or the literal string "null" falls back to the device locale. Any value
        // containing "zh" maps to "zh" and everything else to "en": "zh_CN" gives "zh", "fr_FR"
        // gives "en".
        if (languageCode == null || languageCode.equals("null")) {
            languageCode = MyApp.getAppContext().getResources().getConfiguration().locale.toString();
            if (languageCode.contains("zh")) {
                languageCode = "zh";
            } else {
                languageCode = "en";
            }
        } else if (languageCode.contains("zh")) {
            languageCode = "zh";
        } else {
            languageCode = "en";
        }

        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        header_background = (SimpleDraweeView) findViewById(R.id.iv_runsaid_background);
        header_title = (TextView) findViewById(R.id.tv_articletitle);
        header_count = (TextView) findViewById(R.id.tv_count);
        rl_jvli = (RelativeLayout) findViewById(R.id.rl_title);
        tv_hidetitle = (TextView) findViewById(R.id.tv_hidetitle);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        lv_runsaidarticlelistview = (ListView) findViewById(R.id.lv_runsaidarticlelistview);

        // The header is added before any adapter is set; on older platform versions ListView
        // accepts header views only before setAdapter.
        header = View.inflate(this, R.layout.header_runsaidarticle, null);
        ((TextView) header.findViewById(R.id.tv_articletitle)).setText(title);
        ((TextView) header.findViewById(R.id.tv_count)).setText(count + " " + getResources().getString(R.string.activity_count));
        ((SimpleDraweeView) header.findViewById(R.id.iv_runsaid_background)).setImageURI(imageUrl);

        lv_runsaidarticlelistview.addHeaderView(header);

        lv_runsaidarticlelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header. Tapping position 3 opens detailedList.get(2).
                if (position == 0) {
                    return;
                }
                Intent intent = new Intent(RunSaidArticle.this, DetailActivity.class);
                intent.putExtra("id", detailedList.get(position - 1).getId());
                startActivity(intent);
            }
        });
        lv_runsaidarticlelistview.setOnScrollListener(scrolListener);

        rl_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }

    //滚动监听
    AbsListView.OnScrollListener scrolListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {


        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //透明度
            if (firstVisibleItem == 0) {
                // -header.getTop() is how many pixels of the header have scrolled off the top.
                // Alpha grows linearly with it: a 600 px header scrolled by 150 px gives 150 / 600
                // * 255 = 63.75, cast to 63. total_rangePx is a float so the division is not
                // truncated to 0.
                if (header != null) {
                    //距离顶部的距离
                    int top = -header.getTop();
                    //最大距离
                    float total_rangePx = header.getHeight();
                    if (top <= total_rangePx && top >= 0) {
                        //透明度
                        float alpha = (top / total_rangePx) * 255;
                        rl_jvli.setBackgroundColor(Color.argb((int) alpha, 0x00, 0x00, 0x00));
                        tv_hidetitle.setTextColor(Color.argb((int) alpha, 0xff, 0xff, 0xff));

                        rl_jvli.invalidate();
                        tv_hidetitle.invalidate();
                    }
                }
            } else if (firstVisibleItem > 0) {
                // Once the header has left the screen, the bar is fully opaque black with white
                // title text.
                rl_jvli.setBackgroundColor(Color.argb(255, 0x00, 0x00, 0x00));
                tv_hidetitle.setTextColor(Color.argb(255, 0xff, 0xff, 0xff));
            } else
                rl_jvli.setBackgroundColor(Color.argb(0, 0x00, 0x00, 0x00));
        }
    };

    /*
* 重置标题栏布局
* **/
    private void setBar() {
        // On KitKat and later, the title bar's layout params are replaced with wrap-content
        // RelativeLayout params with zero margins, dropping the size and margins set in the layout
        // file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //Activity创建完成后获取状态栏高度
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int top = rect.top;
            ((RelativeLayout.LayoutParams) layoutParams1).setMargins(0, 0, 0, 0);
            rl_jvli.setLayoutParams(layoutParams1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_share:
                // The popup opens only through the successful callback, that is once both storage
                // permissions are granted; nothing else happens on this path.
                PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void successful() {
                        showPopwindow();
                    }

                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
            default:
                break;
        }
    }


    /**
     * 分享web
     *
     * @param url 语言代码
     * @param shareType
     */
    private void shareUrl(String url, ShareType shareType) {
        // The parameter named url carries the language code. With id "12" and code "en", the
        // address ends in "/Social/Issue?Id=12&Language=en"; the title and the cropped bitmap go
        // along with it.
        String webUrl = JsonObjectRequestWithSession.serverAddress + "/Social/Issue?Id=" + id + "&Language=" + url;
        ThirdApi.getInstant().shareWeb(this, webUrl, title, bitmapPicture, "", shareType);
    }

    /**
     * 显示分享
     */
    private void showPopwindow() {
        // A missing or recycled bitmap, for example after an earlier dismiss, starts the load
        // again. If no usable bitmap is available when initHeadIcon returns, the second check
        // returns without showing anything, and a later tap tries again.
        if (bitmapOriginalPicture == null || bitmapOriginalPicture.isRecycled()) {
            initHeadIcon();
        }
        if (bitmapOriginalPicture == null || bitmapOriginalPicture.isRecycled()) {
            return;
        }
        // Cuts a 320x320 square starting at x = 215, y = 0, so the source must be at least 535 px
        // wide and 320 px tall, or createBitmap throws IllegalArgumentException.
        bitmapPicture = Bitmap.createBitmap(bitmapOriginalPicture, 215, 0, 320, 320);
        SharePopupWindow w = new SharePopupWindow(this, iv_share);
        w.setOnSharePopupWindowListener(new SharePopupWindow.OnSharePopupWindowListener() {
            @Override
            public void onClickShareListener(ShareType type) {
                shareUrl(languageCode, type);
            }

            @Override
            public void onWindowDismissListener() {
                // Both bitmaps are released on dismiss; the isRecycled checks above then force a
                // fresh load on the next share.
                if (bitmapOriginalPicture != null) {
                    bitmapOriginalPicture.recycle();
                }
                if (bitmapPicture != null) {
                    bitmapPicture.recycle();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Paired with MobclickAgent.onPause in onPause so that the analytics library sees each
        // visible period of this screen.
        super.onResume();
        //注意：umeng 使用acitivty的onResume记录
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //注意：umeng 使用activity的onPause记录
        MobclickAgent.onPause(this);
    }
}
