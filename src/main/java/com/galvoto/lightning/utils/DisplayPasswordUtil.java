/*
 * Wires an eye icon to an EditText so each tap switches the password between shown and masked and
 * swaps the icon image. getInstant returns a lazily created shared instance. passwordVisible
 * installs a new click listener on the icon at every call, and the listener's own flag decides
 * what the next tap does.
 */
package com.galvoto.lightning.utils;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvoto.lightning.R;

/**
 * One shared instance; each field it has been attached to keeps its own isHide state.
 */
public class DisplayPasswordUtil {
    /**
     * Written by passwordVisible, but the click listener declares its own isHide, so onClick never
     * reads this field.
     */
    private boolean isHide;

    private static DisplayPasswordUtil instant;

    public static DisplayPasswordUtil getInstant() {
        // Created on the first call and then reused for the rest of the process.
        if (instant == null) {
            instant = new DisplayPasswordUtil();
        }
        return instant;
    }

    /**
     * color picks the icon set: 0 for the default images, 1 for the white ones. Any other value
     * still toggles the text but leaves the icon unchanged. A second call on the same ImageView
     * replaces its previous listener.
     */
    public void passwordVisible(ImageView clickPicture, EditText displayPassword, int color) {
        // Each call gives the attached icon its own isHide set to true, so the next tap on that
        // icon reveals its password.
        isHide = true;

        clickPicture.setOnClickListener(new View.OnClickListener() {
            private boolean isHide = true;
            @Override
            public void onClick(View v) {
                // true means the text is currently masked, so this branch reveals it.
                if (isHide) {
                    switch (color) {
                        case 0:
                            clickPicture.setBackgroundResource(R.mipmap.seepassword);  // 显示密码可见图标
                            break;
                        case 1:
                            clickPicture.setBackgroundResource(R.mipmap.white_seepassword);
                            break;
                    }
                    // HideReturnsTransformationMethod shows the characters as typed.
                    displayPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码

                    displayPassword.setSelection(displayPassword.getText().length());  // 将光标移至文字末尾
                    isHide = !isHide;
                } else {
                    switch (color) {
                        case 0:
                            clickPicture.setBackgroundResource(R.mipmap.noseepassword);  // 显示密码隐藏图标
                            break;
                        case 1:
                            clickPicture.setBackgroundResource(R.mipmap.white_noseepassword);
                            break;
                    }
                    displayPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());  // 隐藏密码

                    displayPassword.setSelection(displayPassword.getText().length());  // 将光标移至文字末尾
                    isHide = !isHide;
                }
            }
        });
    }
}
