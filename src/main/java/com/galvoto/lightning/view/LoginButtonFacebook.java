/*
 * A Facebook LoginButton that, when inflated from XML, uses one mipmap image as both its
 * background and its left compound drawable. Code-created instances keep the default look.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.login.widget.LoginButton;
import com.galvoto.lightning.R;

/**
 * FacebookBtn
 */

public class LoginButtonFacebook extends LoginButton {
    public LoginButtonFacebook(Context context) {
        super(context);
    }

    public LoginButtonFacebook(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.mipmap.bg_facebook_login);
        setCompoundDrawablesWithIntrinsicBounds(R.mipmap.bg_facebook_login, 0, 0, 0);

    }
}
