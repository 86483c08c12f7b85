package com.galvoto.lightning.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encoding of the account, password and access token that are kept in the "password"
 * preferences for the next auto-login. encode and decode are each other's inverse; either
 * returns null when its input cannot be handled (for example decode of the "null" placeholder).
 */
public class AESUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    // 16 bytes: AES-128
    private static final String KEY = "com.galvoto.ltng";

    public static String encode(String content) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF_8), ALGORITHM));
            byte[] result = cipher.doFinal(content.getBytes(UTF_8));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decode(String content) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF_8), ALGORITHM));
            byte[] result = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(result, UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
