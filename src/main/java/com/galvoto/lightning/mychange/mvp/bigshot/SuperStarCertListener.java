package com.galvoto.lightning.mychange.mvp.bigshot;

import com.galvoto.lightning.bean.SuperStarBean;

/**
 * The big-shot (super star) certification: its data was loaded, or a request was answered with
 * the server's code (0 accepted).
 */
public interface SuperStarCertListener {

    void onCertLoaded(SuperStarBean superStarData);

    void onCertState(int type);
}
