/*
 * Picks a camera preview size for a surface: an exact match of its dimensions if one exists,
 * otherwise the size whose width-to-height ratio is nearest.
 */
package com.galvoto.lightning.utils;

import android.hardware.Camera;

import java.util.List;

public class PreviewSize {

    /**
     * 获取最佳预览分辨率
     *
     * @param isPortrait
     * @param surfaceWidth
     * @param surfaceHeight
     * @param allSizes
     * @return
     */
    public static Camera.Size getBestPreviewSize(boolean isPortrait, int surfaceWidth, int surfaceHeight, List<Camera.Size> allSizes) {
        // Portrait swaps the surface width and height, so a 1080x1920 surface looks for a
        // 1920x1080 size.
        int targetWidth = isPortrait ? surfaceHeight : surfaceWidth;
        int targetHeight = isPortrait ? surfaceWidth : surfaceHeight;

        for (Camera.Size size : allSizes) {
            if (size.width == targetWidth && size.height == targetHeight) return size;
        }

        // Uses float division, since int division would make 1920/1080 equal 1. Ties keep the
        // earlier size, and an empty list returns null.
        final float aspectRatio = (float) targetWidth / targetHeight;    // 注意这里强转

        float minDiff = Float.MAX_VALUE;
        Camera.Size size = null;
        for (Camera.Size s : allSizes) {
            float diff = Math.abs(aspectRatio - (float) s.width / s.height); // 注意这里强转
            if (diff < minDiff) {
                minDiff = diff;
                size = s;
            }
        }
        return size;
    }
}
