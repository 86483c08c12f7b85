/*
 * Serializable group of StickyExampleBean items with a title and a type string.
 */
package com.galvoto.lightning.bean;

import java.io.Serializable;
import java.util.List;

public class SelectLibBean implements Serializable {

    public String title;    // 数据名称
    public String type;     // 数据类型
    public List<StickyExampleBean> itemBeans;   // 数据集

    /**
     * Returns true when itemBeans is null as well as when it is empty, so callers need no separate
     * null check.
     */
    public boolean isEmpty() {
        if (itemBeans == null || itemBeans.size() == 0) {
            return true;
        }
        return false;
    }
}
