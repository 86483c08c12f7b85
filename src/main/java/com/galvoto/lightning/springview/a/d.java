package com.galvoto.lightning.springview.a;

import android.content.Context;

import com.galvoto.lightning.springview.header.SpringHeader;

/**
 * The pull-down header under the short name that some screens give it.
 */
public class d extends SpringHeader {

    public d(Context context) {
        super(context);
    }
}
