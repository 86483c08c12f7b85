package com.galvoto.lightning.mychange.mvp.apply;

import com.galvoto.lightning.bean.AuthApplyBean;

/**
 * The talent application's conditions were loaded.
 */
public interface ApplyDataListener {
    void onDataLoaded(AuthApplyBean applyBean);
}
