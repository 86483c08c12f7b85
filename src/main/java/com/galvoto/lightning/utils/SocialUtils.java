package com.galvoto.lightning.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

/**
 * Fresco set-up for the community pictures: both disk caches go to Again/Social on external
 * storage (the folder the cache screen shows and clears), 100 MB each, 60 MB when disk space is
 * low and 20 MB when it is very low.
 */
public class SocialUtils {

    public static ImagePipelineConfig getConfigureCaches(Context context) {
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "Again");
        DiskCacheConfig mainDiskCache = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(cacheDir)
                .setBaseDirectoryName("Social")
                .setMaxCacheSize(100 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(60 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(20 * ByteConstants.MB)
                .build();
        DiskCacheConfig smallDiskCache = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(cacheDir)
                .setBaseDirectoryName("Social")
                .setMaxCacheSize(100 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(60 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(20 * ByteConstants.MB)
                .build();
        return ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setMainDiskCacheConfig(mainDiskCache)
                .setSmallImageDiskCacheConfig(smallDiskCache)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
