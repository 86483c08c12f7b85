/*
 * Builds a tabbed medal screen whose tabs come from the local achievement-type table. onCreate
 * initializes Fresco with the pipeline config from getConfigureCaches, writes the isSystem
 * preference as true, binds the views and then calls initTabs, which reads the table and pairs tab
 * i with pager page i. getConfigureCaches combines the disk cache folder from getSDPath, a request
 * logging listener, a memory-trim callback and the nested supplier that sizes the bitmap memory
 * cache from the device memory class. Pause and resume report the screen to Umeng analytics for
 * time tracking.
 */
package com.galvoto.lightning.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.fragment.MedalFragment;
import com.galvoto.lightning.tab.PagerAdapter;
import com.galvoto.lightning.tab.ScrollTabView;
import com.galvoto.lightning.tab.ScrollTabsAdapter;
import com.galvoto.lightning.tab.TabAdapter;
import com.galvoto.lightning.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ================================================
 * <p/>
 * 我的勋章页
 * <p/>
 * ================================================
 */
public class MyMedalActivity extends FragmentActivity implements View.OnClickListener {


    /**
     * Receives one tab name per achievement type in initTabs, and is attached to scrollTabsView
     * only when at least one type exists.
     */
    private TabAdapter tabsAdapter;
    private ImageView iv_back_tab;
    private ScrollTabView scrollTabsView;
    private ViewPager viewPager;

    /**
     * Order matters here: initView fills the view fields that initTabs dereferences, so swapping
     * the two calls would throw a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal);
        Fresco.initialize(this, getConfigureCaches(this));
        //说明是系统勋章
        SharedPreferencesUtils.setParam(this, "isSystem", true);
        initView();
        initTabs();
    }

    private void initView() {
        scrollTabsView = (ScrollTabView) findViewById(R.id.tabs);
        iv_back_tab = (ImageView) findViewById(R.id.iv_back_tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    /**
     * Three lookups build the tabs: all sort values in ascending order, then for each sort value
     * the id of the row holding it, then for each id its type text, which becomes the tab title.
     * Every list is filled in the same index order, so tab i, title i and MedalFragment i all
     * refer to the same type id. Each sort value is looked up on its own, so a repeated sort value
     * gives a repeated lookup.
     */
    @SuppressWarnings("unchecked")
    public void initTabs() {
        tabsAdapter = new ScrollTabsAdapter(this);
        List<String> listId = new ArrayList<String>();
        List<String> titleList = new ArrayList<String>();
        List<MedalFragment> MedalFragmentList = new ArrayList<MedalFragment>();
        List<String> sortId;
        UserDB userDB = new UserDB(getApplicationContext(), "ref_achievement_type");
        PagerAdapter fragmentAdapter = new PagerAdapter(getSupportFragmentManager());
        sortId = userDB.findFieldValue("select sort from ref_achievement_type order by sort", "sort");
        for (int i = 0; i < sortId.size(); i++) {
            listId.add(userDB.find("id", "sort", sortId.get(i)));
        }
        for (int i = 0; i < listId.size(); i++) {
            titleList.add(userDB.find("type", "id", listId.get(i)));
        }
        for (int i = 0; i < titleList.size(); i++) {
            tabsAdapter.setTabsName(titleList.get(i));
        }
        // Each fragment gets this activity and one type id, so the page count equals the number of
        // sort values read above.
        for (int i = 0; i < listId.size(); i++) {
            MedalFragmentList.add(new MedalFragment(this, listId.get(i)));
        }
        for (int i = 0; i < MedalFragmentList.size(); i++) {
            fragmentAdapter.addFragment(MedalFragmentList.get(i));
        }
        // With an empty table no adapter is attached and the back arrow gets no click listener, so
        // the screen stays empty and its back arrow does nothing.
        if (listId.size() > 0) {
            scrollTabsView.setAdapter(tabsAdapter);
            iv_back_tab.setOnClickListener(this);
            viewPager.setAdapter(fragmentAdapter);
            scrollTabsView.setViewPager(viewPager);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow registers this listener, and a click on it closes the screen.
        switch (view.getId()) {
            case R.id.iv_back_tab:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计时长
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计时长
        MobclickAgent.onResume(this);
    }

    /**
     * Both disk caches sit under <external storage root>/Again/System (the app's cache folder
     * stands for the root while external storage is not mounted). Each is capped at 100 MB,
     * dropping to 60 MB when disk space is low and 20 MB when it is very low.
     */
    private ImagePipelineConfig getConfigureCaches(Context context) {
        // The logging listener is attached to every image request made through the pipeline
        // configured here.
        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new RequestLoggingListener());
        // getSDPath falls back to the app cache folder, so the Again folder resolves under
        // whichever root is current when the activity is created.
        File cacheDir = new File(getSDPath() + "/Again");
        DiskCacheConfig build1 = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(cacheDir)
                .setBaseDirectoryName("System")
                .setMaxCacheSize(100 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(60 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(20 * ByteConstants.MB)
                .build();
        DiskCacheConfig build = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(cacheDir)
                .setBaseDirectoryName("System")
                .setMaxCacheSize(100 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(60 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(20 * ByteConstants.MB)
                .build();

        MemoryTrimmableRegistry memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance();
        memoryTrimmableRegistry.registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType trimType) {
                final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                Log.e("Fresco", String.format("onCreate suggestedTrimRatio : %d", suggestedTrimRatio));
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
                    Fresco.getImagePipeline().clearMemoryCaches();
                }
            }
        });
        // Downsampling lets decoding scale large images toward the target size. RGB_565 stores 2
        // bytes per pixel instead of the 4 used by ARGB_8888, which halves bitmap memory. build1
        // serves the main disk cache and build serves the small-image one.
        return ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setRequestListeners(requestListeners)
                .setBitmapMemoryCacheParamsSupplier(new LolipopBitmapMemoryCacheSupplier((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)))
                .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
                .setSmallImageDiskCacheConfig(build)
                .setMainDiskCacheConfig(build1)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Returns the external storage root, which is used as the parent of the disk cache directory.
     * While external storage is not mounted it returns the app's cache folder instead.
     */
    public String getSDPath() {
        File sdDir = getCacheDir();
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录
        }
        return sdDir.toString();
    }


    /**
     * Supplies the limits for Fresco's decoded-bitmap memory cache, based on the device's per-app
     * memory class read through the held ActivityManager.
     */
    public class LolipopBitmapMemoryCacheSupplier implements Supplier<MemoryCacheParams> {
        private ActivityManager activityManager;

        public LolipopBitmapMemoryCacheSupplier(ActivityManager activityManager) {
            this.activityManager = activityManager;
        }

        @Override
        public MemoryCacheParams get() {
            // MemoryCacheParams takes total bytes, max entries, eviction queue bytes, eviction
            // queue entries and max bytes per entry. Only the total and the entry count are
            // bounded here: 56 entries from Lollipop on, 256 before.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    new MemoryCacheParams(getMaxCacheSize(), 56, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE)
                    : new MemoryCacheParams(getMaxCacheSize(), 256, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        /**
         * Tiers the cache by the per-app memory class in megabytes. A memory class of 24 gives 4
         * MB, 48 gives 6 MB, and 256 gives 256 / 4 = 64 MB, except on API 9 or below, where the
         * top tier is a flat 8 MB.
         */
        private int getMaxCacheSize() {
            //最大内存
            final int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
            if (maxMemory < 32 * ByteConstants.MB) {
                return 4 * ByteConstants.MB;
            } else if (maxMemory < 64 * ByteConstants.MB) {
                return 6 * ByteConstants.MB;
            } else {
                return Build.VERSION.SDK_INT <= 9 ? 8 * ByteConstants.MB : maxMemory / 4;
            }
        }
    }
}
