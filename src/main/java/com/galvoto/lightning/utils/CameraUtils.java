/*
 * Chooses android.hardware.Camera sizes: the widest picture size with a shape near 16:9, the
 * widest preview size, and a size matching a screen ratio, ranking matches by area. A null camera
 * gives null from the first two methods.
 */
package com.galvoto.lightning.utils;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtils {

    public static Camera.Size getLargePictureSize(Camera camera) {
        if (camera != null) {
            List<Camera.Size> allSupportedSize = camera.getParameters().getSupportedPictureSizes();
            Camera.Size largeSize = null;
            for (int i = 0; i < allSupportedSize.size(); i++) {
                // height / width must fall strictly between 0.5 and 0.6, e.g. 1080 / 1920 =
                // 0.5625. A size replaces the current pick only when it is wider and inside this
                // band.
                float v = (float) allSupportedSize.get(i).height / allSupportedSize.get(i).width;
                if (largeSize == null || largeSize.width < allSupportedSize.get(i).width) {
                    if (v < 0.6f && v > 0.5f) {
                        largeSize = allSupportedSize.get(i);
                    }
                }
            }
            // Falls back to the first supported size when none fits.
            return largeSize != null ? largeSize : allSupportedSize.get(0);
        }

        return null;
    }


    public static Camera.Size getLargePreviewSize(Camera camera) {
        if (camera != null) {
            List<Camera.Size> allSupportedSize = camera.getParameters().getSupportedPreviewSizes();
            // Compares width alone; ties keep the earlier size.
            Camera.Size largeSize = allSupportedSize.get(0);
            for (int i = 1; i < allSupportedSize.size(); i++) {
                if (largeSize.width < allSupportedSize.get(i).width) {
                    largeSize = allSupportedSize.get(i);
                }
            }
            return largeSize;
        }

        return null;
    }

    /*选择与屏幕比例相符的拍摄尺寸*/
    public static Camera.Size choosePreferredSize(List<Camera.Size> sizes, double ratio, int minW, int minH) {
        List<Camera.Size> collectSizes = new ArrayList<>();
        for (Camera.Size size : sizes) {
            //优先选用 1280 * 720
            if (size.width == 1280 && size.height == 720) {
                return size;
            }

            if (Math.abs(((int) (size.height * ratio)) - size.width) < 10) {
                collectSizes.add(size);
            }
        }
        if (collectSizes.size() > 0) return Collections.max(collectSizes, new CompareSizesByArea());
        // An empty sizes list throws at this index.
        return sizes.get(sizes.size() - 1);//否则取列表中最后一个尺寸
    }

    static class CompareSizesByArea implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size o1, Camera.Size o2) {
            // Widening to long keeps large products from overflowing int; signum reduces the
            // difference to -1, 0 or 1.
            return Long.signum((long) o1.width * o1.height -
                    (long) o2.width * o2.height);
        }
    }

}
