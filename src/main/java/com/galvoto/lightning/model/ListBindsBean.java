package com.galvoto.lightning.model;

import java.util.List;

/**
 * The account's third-party binds after binding or unbinding one.
 */
public class ListBindsBean {

    private List<BindsBean> Binds;

    public List<BindsBean> getBinds() {
        return Binds;
    }

    public void setBinds(List<BindsBean> Binds) {
        this.Binds = Binds;
    }
}
