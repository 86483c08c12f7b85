/*
 * Shows each image from the incoming URI list as a square page in a horizontal scroller, where the
 * user can apply one of nine effects from a thumbnail strip, add stickers and toggle a logo
 * overlay. Stickers come from local assets or remote URLs, grouped under category titles. The
 * current page index, dsv_adapterPosition, is shared state: the scroll listener updates it, and
 * the thumbnail clicks, sticker clicks and refreshFilter read it to pick the page view and its
 * URI. Setup runs in a fixed order from onCreate. The "next" button hands all pages to
 * CompressEditPhotoUtils and returns the produced paths to the caller with result code 4.
 */
package com.galvoto.lightning.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.HlvStickerAdapter;
import com.galvoto.lightning.adapter.RvStickerAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.FilterBean;
import com.galvoto.lightning.bean.ScaleBean;
import com.galvoto.lightning.bean.StickerBean;
import com.galvoto.lightning.bean.TiltleBean;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.dialog.PhotoLoadingDialog;
import com.galvoto.lightning.taickerview.StickerView;
import com.galvoto.lightning.utils.CompressEditPhotoUtils;
import com.galvoto.lightning.utils.DividerItemDecoration;
import com.galvoto.lightning.view.HorizontalListView;
import com.galvoto.lightning.view.MyScrollview;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.insta.h;
import org.insta.k;
import org.insta.m;
import org.insta.p;
import org.insta.q;
import org.insta.t;
import org.insta.u;

/**
 * @name 编辑图片
 */
public class EditPictureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by getStaiker and the thumbnail click handler.
     */
    private static final String TAG = "MainActivity";
    /**
     * Normalized in initData to exactly "zh" or "en" and then used in the title query.
     */
    private String Language_code;//app语种

    private int ProfileId;
    /**
     * Only the values 1 and 2 build a result intent in the compress callback; any other value
     * dismisses the dialog without setting a result or finishing.
     */
    private int bitmapCode;//用来判断是哪个页面传过来的

    private List<FilterBean> listFilterBean = new ArrayList<>();//滤镜列表
    /**
     * Backs stickerAdapter, so it is cleared and refilled in place rather than replaced; at most
     * one entry is flagged true as the selected sticker.
     */
    private List<StickerBean> listStickerBean = new ArrayList<>();//贴纸列表
    /**
     * Asset paths from both sticker folders, filled once in setStaikerImage and copied into
     * listStickerBean whenever the "Again" title is shown.
     */
    private List<StickerBean> localStickerBean = new ArrayList<>();//本地贴纸列表
    /**
     * Its size sets the page count, the "(k/N)" counter and the loop bounds of the logo show/hide
     * methods.
     */
    private List<String> bitmapUrl;//图片Uri列表
    private List<String> bitmapFilterUrl = new ArrayList<>();//图片保存地址-滤镜
    /**
     * One ScaleBean per page, in page order, holding the (marginRight, marginTop) pair computed in
     * setLogoLocation; it is passed to the compressor.
     */
    private List<ScaleBean> listScale = new ArrayList<>();
    /**
     * Index 0 is always the "Again" entry for local stickers, and the remaining entries come from
     * the database; the entry flagged true is the selected title.
     */
    private List<TiltleBean> listTitles = new ArrayList<>();//贴纸标题列表


    private ImageView iv_back;//返回
    private TextView tv_edit_picture;
    private LinearLayout llSticker;//贴纸
    private LinearLayout llFilter;//滤镜
    private ImageView ivSticker;//贴纸
    private ImageView ivFilter;//滤镜
    private ImageView iv_show_logo;
    private HorizontalListView hlv_sticker;//Title贴纸
    private LinearLayout mGallery;//滤镜adapter
    private RecyclerView rvSticker;//贴纸adapter
    private HorizontalScrollView mhsv_filter;//滤镜容器
    private TextView tv_next;//下一步
    private int screenWidth;
    /**
     * Sized to a square of screen width in setLogoLocation.
     */
    private MyScrollview msv_photoview;
    private LinearLayout ll_photoview;
    private ImageView iv_sticker_library;

    /**
     * True while logos are shown; it is flipped by the logo button and passed to the compressor so
     * the output matches the screen.
     */
    private boolean isShowLogo = true;

    //适配器
    private RvStickerAdapter stickerAdapter;
    private HlvStickerAdapter hlvAdapter;


    //当前item下标
    private int dsv_adapterPosition = 0;

    //线程池
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(5);
    /**
     * Thumbnail index 0..8 whose selection mark (child 2) is visible, or -1 when none is marked.
     */
    private int lastIndex = -1;//记录上一次选中得Index
    /**
     * Position in listStickerBean flagged as selected, or -1 when none is.
     */
    private int lastStickerIndex = -1;//记录上一次选中得StickerIndex
    private int chooseIndex = 0;//记录选中标题得Index
    /**
     * Captured before the sticker library opens, so onActivityResult can find the same title again
     * after the title list is rebuilt.
     */
    private String chooseTitle;//选中的标题
    private String path;
    private UUID uuid;//应用图片标识

    private PhotoLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is requested before setContentView, and initIntent must run first because
        // initData reads bitmapUrl and the views bound in initView.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_picture);
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        // bitmapCode defaults to 0 when the extra is absent.
        bitmapCode = this.getIntent().getIntExtra("bitmapCode", 0);
        bitmapUrl = (List<String>) this.getIntent().getSerializableExtra("bitmapUrl");
    }

    /**
     * The six clickable views all route to this activity's onClick, which switches on the view id.
     */
    private void initView() {
        iv_sticker_library = findViewById(R.id.iv_sticker_library);
        tv_next = findViewById(R.id.tv_next);
        msv_photoview = findViewById(R.id.msv_photoview);
        ll_photoview = findViewById(R.id.ll_photoview);
        iv_show_logo = findViewById(R.id.iv_show_logo);
        hlv_sticker = findViewById(R.id.hlv_sticker);
        rvSticker = findViewById(R.id.rv_sticker);
        mhsv_filter = findViewById(R.id.mhsv_filter);
        mGallery = findViewById(R.id.linear_layout);
        iv_back = findViewById(R.id.iv_back);//返回
        tv_edit_picture = findViewById(R.id.tv_edit_picture);
        llSticker = findViewById(R.id.ll_navigation_sticker);//贴纸
        llFilter = findViewById(R.id.ll_navigation_filter);//滤镜
        ivSticker = findViewById(R.id.iv_navigation_sticker);
        ivFilter = findViewById(R.id.iv_navigation_filter);
        iv_sticker_library.setOnClickListener(this);
        llSticker.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_show_logo.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    private void initData() {
        UserDB db = new UserDB(this, "Profile");
        // parseInt throws NumberFormatException if the stored Id is not an integer string.
        ProfileId = Integer.parseInt(db.find("Id").toString());
        Language_code = db.find("LanguageCode").toString();
        // Any code containing "zh" becomes "zh" and everything else "en"; for example "zh_CN"
        // gives "zh" and "fr" gives "en".
        if (Language_code.contains("zh")) {
            Language_code = "zh";
        } else {
            Language_code = "en";
        }

        tv_edit_picture.setText(getResources().getText(R.string.tv_edit_picture) + "（1/" + bitmapUrl.size() + "）");

        mhsv_filter.setFocusable(false);
        // setStickerLibrary needs Language_code, and setStaikerImage must fill localStickerBean
        // before addStaikerImage builds the adapter over listStickerBean; the title click listener
        // only uses stickerAdapter once a click happens, after setup.
        setStickerLibrary();
        setLogoLocation();
        reLoadPicture();//刷新滤镜figrue
        setImageChange();//图片切换事件
        setStaikerImage();//初始化本地贴纸
        addStaikerImage();//添加本地贴纸图片到列表

    }

    /**
     * 获取title
     */
    private void setStickerLibrary() {
        // Starts selected to match chooseIndex 0, so the local asset stickers are the first list
        // shown.
        listTitles.add(new TiltleBean("Again", true));
        UserDB userDBStickers = new UserDB(this, "ref_water_mark_category_library");
        // Only titles for the current language and profile are loaded here.
        List<String> listTitle = userDBStickers.findListValue("select title from ref_water_mark_category_library where language_code='" + Language_code + "' and profileId='" + ProfileId + "'", 0);
        for (String title : listTitle) {
            listTitles.add(new TiltleBean(title, false));
        }
        hlvAdapter = new HlvStickerAdapter(EditPictureActivity.this, listTitles);
        hlv_sticker.setAdapter(hlvAdapter);
        // Title 0 reloads the local stickers; any other title looks up a JSON array of picture
        // strings by title in nodes_sticker_picture and parses it with Gson, with every entry
        // unselected.
        hlv_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                listStickerBean.clear();
                // The rebuilt list has no selection, so the old sticker position no longer
                // applies.
                lastStickerIndex = -1;
                if (i != 0) {
                    String resultTitle = userDBStickers.find("nodes_sticker_picture", "title", listTitles.get(i).getTitle());
                    Gson gson = new Gson();
                    List<String> listPicture = gson.fromJson(resultTitle, new TypeToken<List<String>>() {
                    }.getType());
                    for (String result : listPicture) {
                        listStickerBean.add(new StickerBean(result.toString(), false));
                    }
                } else {
                    listStickerBean.addAll(localStickerBean);
                }
                // The selection flag moves by replacing the old and new beans rather than mutating
                // them; tapping the already chosen title skips this and only reloads its stickers.
                if (chooseIndex != i) {
                    listTitles.set(chooseIndex, new TiltleBean(listTitles.get(chooseIndex).getTitle(), false));
                    listTitles.set(i, new TiltleBean(listTitles.get(i).getTitle(), true));
                    chooseIndex = i;
                    hlvAdapter.notifyDataSetChanged();
                }
                // Always notified, because the sticker list was rebuilt even when the title stayed
                // the same.
                stickerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置logo位置
     */
    private void setLogoLocation() {
        // The photo viewport is a square with both sides equal to the screen width.
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) msv_photoview.getLayoutParams();
        params1.height = screenWidth;
        params1.width = screenWidth;
        msv_photoview.setLayoutParams(params1);

        // Every page is given the full window size, the same width the scroller is told in
        // setImageChange.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getWinWidth(), getWinHeight());
        for (int i = 0; i < bitmapUrl.size(); i++) {
            Uri imageUri = Uri.parse(bitmapUrl.get(i));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode reads the dimensions without pixels; on failure BitmapFactory
            // reports -1 for both, so both margins stay 0.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageUri.getPath(), options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;

            int marginTop = 0, marginRight = 0;
            // Margins use raw pixel sizes; with screenWidth 1080, a 1600x900 image gives marginTop
            // (1080-900)/2 = 90, a 900x1600 image gives marginRight 90, and a square image leaves
            // both 0.
            if (imageWidth > imageHeight) {
                marginTop = (screenWidth - imageHeight) / 2;
            }
            if (imageWidth < imageHeight) {
                marginRight = (screenWidth - imageWidth) / 2;
            }

            // Inflated with the parent only for layout params and attached by addView below; later
            // code treats each page as a RelativeLayout whose child 1 is the StickerView and child
            // 2 the logo layout.
            View ll_linear = LayoutInflater.from(ll_photoview.getContext()).inflate(R.layout.fragment_edit_picture, ll_photoview, false);
            ll_linear.setLayoutParams(params);
            GPUImageView gpuImageView = ll_linear.findViewById(R.id.iv_image);
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) gpuImageView.getLayoutParams();
            params3.height = screenWidth;
            params3.width = screenWidth;
            gpuImageView.setLayoutParams(params3);
            // CENTER_INSIDE keeps the whole image inside the square.
            gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

            LinearLayout ll_logo = ll_linear.findViewById(R.id.ll_logo);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ll_logo.getLayoutParams();
            // Only one margin is applied: the top margin for landscape, otherwise the right
            // margin, which is 0 for square images.
            if (marginTop != 0) {
                params2.topMargin = marginTop;
                params2.rightMargin = 0;
                ll_logo.setLayoutParams(params2);
            } else {
                params2.topMargin = 0;
                params2.rightMargin = marginRight;
                ll_logo.setLayoutParams(params2);
            }
            // Added in the same loop as the page view, so listScale index i matches page i.
            listScale.add(new ScaleBean(marginRight, marginTop));
            gpuImageView.setImage(imageUri);
            ll_photoview.addView(ll_linear);
        }
    }

    //显示本地贴纸图片
    private void setStaikerImage() {
        // Uses the profile language, falls back to the device locale when none is stored, and
        // defaults to "en" when neither contains "zh" or "en".
        UserDB db = new UserDB(this, "Profile");
        String deviceLanguage = "en";
        String languageCode = db.find("LanguageCode");
        if (languageCode == null) {
            Locale l = Locale.getDefault();
            if (l.getLanguage().contains("zh")) {
                deviceLanguage = "zh";
            } else if (l.getLanguage().contains("en")) {
                deviceLanguage = "en";
            }
        } else if (languageCode.contains("zh")) {
            deviceLanguage = "zh";
        } else if (languageCode.contains("en")) {
            deviceLanguage = "en";
        }
        // 获取应用程序资源
        AssetManager am = this.getAssets();
        // Both folders are always loaded, with the preferred language's stickers listed first.
        if (deviceLanguage.equals("zh")) {
            getStaiker(am, ZH_STICKER_FOLDER);
            getStaiker(am, EN_STICKER_FOLDER);
        } else {
            getStaiker(am, EN_STICKER_FOLDER);
            getStaiker(am, ZH_STICKER_FOLDER);
        }
        // This becomes the initial content of the "Again" title.
        listStickerBean.addAll(localStickerBean);
    }

    /**
     * 滑动目标监听事件
     */
    private void setImageChange() {
        // Each page change updates the counter to "(position+1/N)" and clears the thumbnail mark,
        // since a mark belonged to the previous page.
        msv_photoview.setScreenWidth(getWinWidth());
        msv_photoview.setCurrentImageChangeListener(new MyScrollview.CurrentImageChangeListener() {
            @Override
            public void onCurrentImgChanged(int position, View viewIndex) {
                if (dsv_adapterPosition != position) {
                    dsv_adapterPosition = position;
                    tv_edit_picture.setText(getResources().getText(R.string.tv_edit_picture) + "（" + (dsv_adapterPosition + 1) + "/" + bitmapUrl.size() + "）");
                    listFilterBean.clear();
                    reLastUi();
                    // Thumbnails are refreshed here only after the filter panel has been opened
                    // once; until then, the first opening does the refresh.
                    if (isFirst) {
                        refreshFilter();
                    }
                }
            }
        });
    }

    /**
     * Runs on the UI thread, scrolls the strip back to the start and reloads all nine thumbnails
     * with the current page's image and a new instance from getFilter.
     */
    private void refreshFilter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mhsv_filter.scrollTo(0, 0);
                // The count 9 matches the thumbnails built in reLoadPicture and getFilter cases
                // 0..8; each gallery child is a RelativeLayout whose child 0 is the GPUImageView.
                for (int i = 0; i < 9; i++) {
                    RelativeLayout ll_linear = (RelativeLayout) mGallery.getChildAt(i);
                    GPUImageView gpuImageView = (GPUImageView) ll_linear.getChildAt(0);
                    gpuImageView.destroyDrawingCache();
                    gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_CROP);
                    gpuImageView.setImage(Uri.parse(bitmapUrl.get(dsv_adapterPosition)));
                    gpuImageView.setFilter(getFilter(i, EditPictureActivity.this));
                }
            }
        });
    }

    /**
     * 贴纸Recycle
     */
    private void addStaikerImage() {
        // Horizontal strip of stickers with a 20-unit black divider between items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSticker.setLayoutManager(layoutManager);
        stickerAdapter = new RvStickerAdapter(EditPictureActivity.this, listStickerBean);
        rvSticker.addItemDecoration(new DividerItemDecoration(EditPictureActivity.this, LinearLayoutManager.HORIZONTAL, 20, Color.parseColor("#000000")));
        rvSticker.setAdapter(stickerAdapter);
        stickerAdapter.setOnItemClickListener(new RvStickerAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int pos) {
                // Clearing the old flag through reStickerUi before setting the new one keeps a
                // single flagged sticker; both branches then record pos.
                if (lastStickerIndex == -1) {
                    listStickerBean.set(pos, new StickerBean(listStickerBean.get(pos).getPicture(), true));
                    lastStickerIndex = pos;
                } else {
                    reStickerUi();
                    listStickerBean.set(pos, new StickerBean(listStickerBean.get(pos).getPicture(), true));
                    lastStickerIndex = pos;
                }
                stickerAdapter.notifyDataSetChanged();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getWinWidth(), getWinHeight());
                // The sticker goes onto the current page's StickerView, and each click adds one
                // more sticker there.
                View ll_linear = ll_photoview.getChildAt(dsv_adapterPosition);
                ll_linear.setLayoutParams(params);
                StickerView stickerView = ll_linear.findViewById(R.id.sticker_panel);
                //判断是否需要网络加载图片
                if (listStickerBean.get(pos).getPicture().startsWith("https")) {
                    //网络加载
                    Glide.with(EditPictureActivity.this).load(listStickerBean.get(pos).getPicture()).asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    stickerView.addBitImage(resource);
                                }
                            });
                } else {
                    //读取本地assets
                    stickerView.addBitImage(getImageFromAssetsFile(listStickerBean.get(pos).getPicture()));
                }

            }
        });
    }

    /**
     * Asset folder names scanned by getStaiker; setStaikerImage sets their order.
     */
    public final static String ZH_STICKER_FOLDER = "zh_taicker";
    public final static String EN_STICKER_FOLDER = "en_taicker";

    /**
     * Adds "folder/file" paths, unselected, in the order AssetManager lists them; an IOException
     * is printed and that folder adds nothing.
     */
    private void getStaiker(AssetManager am, String stickerFolder) {
        try {
            String list[] = am.list(stickerFolder);
            for (String fileName : list) {
                Log.i(TAG, "initData: " + stickerFolder + File.separator + fileName);
                localStickerBean.add(new StickerBean(stickerFolder + File.separator + fileName, false));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据图片文件名从Asset文件中获取图片
     *
     * @param fName 文件名
     * @return 图片，读取失败时为null
     */
    private Bitmap getImageFromAssetsFile(String fName) {
        // decodeStream yields null for data it cannot decode, so null means either a missing file
        // or an undecodable one.
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * False until the filter panel is opened for the first time.
     */
    private boolean isFirst = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_show_logo:
                // The icon ending in 1 shows while logos are hidden and the one ending in 0 while
                // they are shown; the flag flips after the views change.
                if (isShowLogo) {
                    isHideLogo();
                    iv_show_logo.setImageResource(R.mipmap.bt_again_logo_1);
                } else {
                    isShowLogo();
                    iv_show_logo.setImageResource(R.mipmap.bt_again_logo_0);
                }
                isShowLogo = isShowLogo ? false : true;
                break;
            case R.id.ll_navigation_filter:
                mhsv_filter.setVisibility(View.VISIBLE);
                rvSticker.setVisibility(View.GONE);
                ivFilter.setImageResource(R.mipmap.bt_filter_0);
                ivSticker.setImageResource(R.mipmap.bt_sticker_1);
                hlv_sticker.setVisibility(View.GONE);
                // The previous thumbnail mark is cleared; the first opening refreshes the
                // thumbnails because reLoadPicture built them from page 0 only.
                reLastUi();
                if (!isFirst) {
                    refreshFilter();
                    isFirst = true;
                }
                break;
            case R.id.ll_navigation_sticker:
                mhsv_filter.setVisibility(View.GONE);
                rvSticker.setVisibility(View.VISIBLE);
                ivFilter.setImageResource(R.mipmap.bt_filter_1);
                ivSticker.setImageResource(R.mipmap.bt_sticker_0);
                hlv_sticker.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_sticker_library:
                // Request code 1 is the one onActivityResult checks.
                chooseTitle = listTitles.get(chooseIndex).getTitle();
                startActivityForResult(new Intent(getApplicationContext(), StickerLibraryActivity.class), 1);
                break;
            case R.id.tv_next:

                // Disabled so a second tap cannot start another compression while the dialog is
                // up.
                tv_next.setClickable(false);
                loadDialog();
                bitmapFilterUrl.clear();
                // Output directory is "<external storage>/Again/pic/", and bitmapFilterUrl is
                // emptied first so it only receives this run's paths.
                path = Environment.getExternalStorageDirectory().toString() + File.separator + "Again" + File.separator + "pic" + File.separator;
                CompressEditPhotoUtils compressEditPhotoUtils = new CompressEditPhotoUtils();
                // The compressor receives the page container, square size, per-page margins and
                // logo flag, and reports the produced paths through success.
                compressEditPhotoUtils.CompressPhoto(this, bitmapUrl, bitmapFilterUrl, path, ll_photoview, screenWidth, listScale, isShowLogo, new CompressEditPhotoUtils.CompressCallBack() {
                    @Override
                    public void success(List<String> pathUrl) {
                        loadDismiss();
                        // Both cases return result code 4 with the same "bitmapFilterUrl" extra
                        // and differ only in the class named in the intent.
                        switch (bitmapCode) {
                            case 1:
                                Intent intent = new Intent(EditPictureActivity.this, CustomCameraActivity.class);
                                intent.putExtra("bitmapFilterUrl", (Serializable) pathUrl);
                                setResult(4, intent);
                                finish();
                                break;
                            case 2:
                                Intent intent1 = new Intent(EditPictureActivity.this, SplitScreenActivity.class);
                                intent1.putExtra("bitmapFilterUrl", (Serializable) pathUrl);
                                setResult(4, intent1);
                                finish();
                                break;
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a library result with code 200 rebuilds the titles; this query filters by profile
        // only, not by language.
        if (requestCode == 1 && resultCode == 200) {
            //更换chooseIndex
            //Again图装进去
            listTitles.clear();//清除缓存
            listTitles.add(new TiltleBean("Again", false));
            UserDB userDB = new UserDB(EditPictureActivity.this, "ref_water_mark_category_library");
            List<String> listTitle = userDB.findListValue("select title from ref_water_mark_category_library where profileId='" + ProfileId + "'", 0);
            for (int i = 0; i < listTitle.size(); i++) {
                listTitles.add(new TiltleBean(listTitle.get(i), false));
            }
            //一共两种情况，1：再次引用chooseIndex 2：清零chooseIndex，换成0
            for (int i = 0; i < listTitles.size(); i++) {
                if (i == 0 && chooseTitle.equals(listTitles.get(i).getTitle())) {
                    //第一种情况
                    chooseIndex = 0;
                    listStickerBean.clear();
                    listTitles.set(0, new TiltleBean(listTitles.get(0).getTitle(), true));
                    listStickerBean.addAll(localStickerBean);
                    //判断上次图标是否点击
                    if (chooseTitle.equals("Again")) {
                        if (lastStickerIndex != -1) {
                            // The previously selected sticker position is reapplied to the
                            // reloaded list.
                            listStickerBean.set(lastStickerIndex, new StickerBean(listStickerBean.get(lastStickerIndex).getPicture(), true));
                        }
                    }
                    stickerAdapter.notifyDataSetChanged();
                    hlvAdapter.notifyDataSetChanged();
                    break;
                } else if (i > 0 && chooseTitle.equals(listTitles.get(i).getTitle())) {
                    listTitles.set(i, new TiltleBean(listTitles.get(i).getTitle(), true));
                    listStickerBean.clear();
                    String resultTitle = userDB.find("nodes_sticker_picture", "title", chooseTitle);
                    Gson gson = new Gson();
                    List<String> listPicture = gson.fromJson(resultTitle, new TypeToken<List<String>>() {
                    }.getType());
                    for (String result : listPicture) {
                        listStickerBean.add(new StickerBean(result.toString(), false));
                    }
                    //判断上次图标是否点击
                    if (lastStickerIndex != -1) {
                        listStickerBean.set(lastStickerIndex, new StickerBean(listStickerBean.get(lastStickerIndex).getPicture(), true));
                    }
                    chooseIndex = i;
                    stickerAdapter.notifyDataSetChanged();
                    hlvAdapter.notifyDataSetChanged();
                    break;
                }else if (i == listTitles.size()-1){
                    chooseIndex = 0;
                    listStickerBean.clear();
                    lastStickerIndex = -1;// the chosen set is gone, and its selected sticker with it
                    listTitles.set(0, new TiltleBean(listTitles.get(0).getTitle(), true));
                    listStickerBean.addAll(localStickerBean);
                    // Child 1 of the page is its StickerView, and only the current page's stickers
                    // are cleared.
                    RelativeLayout ll_linear = (RelativeLayout) ll_photoview.getChildAt(dsv_adapterPosition);
                    StickerView stickerView = (StickerView) ll_linear.getChildAt(1);
                    stickerView.clearDrawStickerItem();
                    stickerAdapter.notifyDataSetChanged();
                    hlvAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 刷新滤镜figrue
     */

    private void reLoadPicture() {
        // Builds the nine thumbnails once from page 0, since dsv_adapterPosition is 0 at setup; id
        // i lets the click handler recover the index, and adding in order keeps gallery child i
        // equal to thumbnail i.
        for (int i = 0; i < 9; i++) {
            View ll_linear = LayoutInflater.from(this).inflate(R.layout.view_filter_item, mGallery, false);
            GPUImageView gpuImageView = ll_linear.findViewById(R.id.iv_picture);
            gpuImageView.setImage(Uri.parse(bitmapUrl.get(dsv_adapterPosition)));
            gpuImageView.setFilter(getFilter(i, this));
            gpuImageView.setId(i);
            gpuImageView.setOnClickListener(new OnClickListenerImpl());
            mGallery.addView(ll_linear);
        }
    }

    //实现滤镜点击监听
    private class OnClickListenerImpl implements View.OnClickListener {
        /**
         * The view id is the thumbnail index; the first click marks it, a different index moves
         * the mark, and the same index leaves it as is, while the current page's image is always
         * reloaded with a new instance for that index.
         */
        @Override
        public void onClick(View view) {
            Log.i(TAG, "onClick: " + view.getId());
            if (lastIndex == -1) {
                RelativeLayout ll_linear = (RelativeLayout) mGallery.getChildAt(view.getId());
                ((ImageView) ll_linear.getChildAt(2)).setVisibility(View.VISIBLE);
                lastIndex = view.getId();
            }
            if (view.getId() != lastIndex) {
                reLastUi();
                RelativeLayout ll_linear = (RelativeLayout) mGallery.getChildAt(view.getId());
                ((ImageView) ll_linear.getChildAt(2)).setVisibility(View.VISIBLE);
                lastIndex = view.getId();
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getWinWidth(), getWinHeight());
            View ll_linear = ll_photoview.getChildAt(dsv_adapterPosition);
            ll_linear.setLayoutParams(params);
            GPUImageView gpuImageView = ll_linear.findViewById(R.id.iv_image);
            LinearLayout ll_logo = ll_linear.findViewById(R.id.ll_logo);
            StickerView sticker_panel = ll_linear.findViewById(R.id.sticker_panel);
            gpuImageView.setImage(Uri.parse(bitmapUrl.get(dsv_adapterPosition)));
            gpuImageView.setFilter(getFilter(view.getId(), EditPictureActivity.this));
        }
    }


    /**
     * Makes the logo (child 2) visible page by page, stopping at the first page whose logo is
     * already visible and leaving later pages as they are.
     */
    private void isShowLogo() {
        for (int i = 0; i < bitmapUrl.size(); i++) {
            View ll_linear = ll_photoview.getChildAt(i);
            LinearLayout ll_logo = (LinearLayout) ((RelativeLayout) ll_linear).getChildAt(2);
            if (ll_logo.getVisibility() == View.VISIBLE) {
                break;
            }
            ll_logo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the logo page by page, stopping at the first page whose logo is already not visible.
     */
    private void isHideLogo() {
        for (int i = 0; i < bitmapUrl.size(); i++) {
            View ll_linear = ll_photoview.getChildAt(i);
            LinearLayout ll_logo = (LinearLayout) ((RelativeLayout) ll_linear).getChildAt(2);
            if (ll_logo.getVisibility() != View.VISIBLE) {
                break;
            }
            ll_logo.setVisibility(View.GONE);
        }
    }

    /**
     * 对应滤镜
     *
     * @param value 滤镜下标
     * @return 对应的滤镜，下标无效时为null
     */
    private u getFilter(int value, Context context) {
        // Each call returns a new instance for indexes 0..8 so each view gets its own object; any
        // other index returns null.
        u gpuImageFilter = null;
        switch (value) {
            case 0:
                gpuImageFilter = new org.insta.l(context);
                break;
            case 1:
                gpuImageFilter = new m(context);
                break;
            case 2:
                gpuImageFilter = new t(context);
                break;
            case 3:
                gpuImageFilter = new org.insta.i(context);
                break;
            case 4:
                gpuImageFilter = new org.insta.e(context);
                break;
            case 5:
                gpuImageFilter = new p(context);
                break;
            case 6:
                gpuImageFilter = new h(context);
                break;
            case 7:
                gpuImageFilter = new q(context);
                break;
            case 8:
                gpuImageFilter = new k(context);
                break;
        }
        return gpuImageFilter;
    }

    /**
     * Current window width in pixels, read from DisplayMetrics on each call.
     */
    private int getWinWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        EditPictureActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取宽度
        int width = dm.widthPixels;
        return width;
    }

    /**
     * Current window height in pixels, read from DisplayMetrics on each call.
     */
    private int getWinHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        EditPictureActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取高度
        int height = dm.heightPixels;
        return height;
    }

    /**
     * 重置ui
     */
    private void reLastUi() {
        // Does nothing when no thumbnail is marked; otherwise it hides the mark and resets
        // lastIndex to -1.
        if (lastIndex != -1) {
            RelativeLayout ll_linear = (RelativeLayout) mGallery.getChildAt(lastIndex);
            ((ImageView) ll_linear.getChildAt(2)).setVisibility(View.GONE);
            lastIndex = -1;
        }
    }

    /**
     * 刷新贴纸Ui
     */
    private void reStickerUi() {
        // Requires lastStickerIndex to be a valid position in listStickerBean; the sticker click
        // handler calls it only when it is not -1.
        listStickerBean.set(lastStickerIndex, new StickerBean(listStickerBean.get(lastStickerIndex).getPicture(), false));
    }

    @Override
    protected void onDestroy() {
        // Empties and nulls the lists and page containers, then swaps in an empty layout.
        super.onDestroy();
        if (bitmapUrl != null) {
            bitmapUrl.clear();
            bitmapUrl = null;
        }
        if (listTitles != null) {
            listTitles.clear();
            listTitles = null;
        }
        if (listScale != null) {
            listScale.clear();
            listScale = null;
        }
        if (bitmapFilterUrl != null) {
            bitmapFilterUrl.clear();
            bitmapFilterUrl = null;
        }
        if (localStickerBean != null) {
            localStickerBean.clear();
            localStickerBean = null;
        }
        if (listStickerBean != null) {
            listStickerBean.clear();
            listStickerBean = null;
        }
        if (listFilterBean != null) {
            listFilterBean.clear();
            listFilterBean = null;
        }
        if (mGallery != null) {
            mGallery.removeAllViews();
            mGallery = null;
        }
        if (ll_photoview != null) {
            ll_photoview.removeAllViews();
            ll_photoview = null;
        }
        setContentView(R.layout.view_null);
    }

    public void loadDialog() {
        // Each call creates a new dialog and stores it, so loadDismiss only reaches the latest
        // one.
        loadingDialog = new PhotoLoadingDialog(this, R.style.MyFullscreenDialog_transparent);
        loadingDialog.show();
    }

    public void loadDismiss() {
        // Null-checked and dismissed only while showing, so calling it twice or before loadDialog
        // has no effect.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

}
