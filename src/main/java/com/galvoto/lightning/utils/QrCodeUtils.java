package com.galvoto.lightning.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a QR code (zxing's encoder) as a bitmap, e.g. the link of a shared training.
 */
public class QrCodeUtils {

    /**
     * @param content         text to encode
     * @param width           bitmap width in pixels
     * @param height          bitmap height in pixels
     * @param characterSet    e.g. "UTF-8"; empty for zxing's default
     * @param errorCorrection level "L", "M", "Q" or "H"; empty for zxing's default
     * @param margin          quiet zone in modules, e.g. "1"; empty for zxing's default
     * @param colorBlack      colour of the dark modules
     * @param colorWhite      colour of the light modules
     * @return the bitmap, or null when content is empty or cannot be encoded
     */
    public static Bitmap createQrCode(String content, int width, int height, String characterSet,
                                      String errorCorrection, String margin, int colorBlack, int colorWhite) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        if (!TextUtils.isEmpty(characterSet)) {
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }
        if (!TextUtils.isEmpty(errorCorrection)) {
            hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        }
        if (!TextUtils.isEmpty(margin)) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
