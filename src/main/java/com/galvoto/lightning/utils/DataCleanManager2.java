/*
 * Measures and deletes the app's cache. It covers the internal cache folder and, only when
 * external storage is mounted, the external cache folder. Sizes are summed by walking folders
 * recursively. getFormatSize turns a byte count into a string in K, M, GB or TB using steps of
 * 1024.
 */
package com.galvoto.lightning.utils;

import android.content.Context;
import android.os.Environment;


import java.io.File;
import java.math.BigDecimal;

/**
 * 本应用数据清除管理器
 */

public class DataCleanManager2 {
    /**
     * @Title: getTotalCacheSize
     * @Description: 获取缓存大小
     * @param: @param context
     * @param: @return
     * @param: @throws Exception
     * @return: String
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache is only counted when the storage state is MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        // deleteDir removes the cache folder itself as well as its contents.
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes depth-first and returns false at the first child that fails, leaving the rest in
     * place. A plain file is deleted directly.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 获取文件
     * Context.getExternalFilesDir() --> SDCard/Android/data/you-package-name/files/
     * Context.getExternalCacheDir() --> SDCard/Android/data/you-package-name/cache/
     * 获取文件大小
     *
     * @param file
     * @return
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // For a plain file listFiles returns null; the exception is caught and the size so
            // far, here 0, is returned.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    // 格式化单位
    public static String getFormatSize(double size) {

        // Below 1024 bytes the result is "0K". Each larger unit is rounded half-up to 2 places,
        // e.g. 1536 bytes gives "1.50K" and 5242880 bytes gives "5.00M".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        // 计算体积
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        // 计算文件大小
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // The TB branch builds the BigDecimal from the double directly rather than from its string
        // form.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 根据路径获取对应路径下文件的大小
     *
     * @param root
     */
    public static String getCacheSize(File root) throws Exception {
        long fileVal = getFolderSize(root);
        return getFormatSize(fileVal);
    }
}
