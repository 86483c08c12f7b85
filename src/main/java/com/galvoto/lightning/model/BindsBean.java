/*
 * Wraps one Type string with a constructor, a getter and a setter.
 */
package com.galvoto.lightning.model;

/**
 * 第三方绑定的实体类
 */

public class BindsBean {

    /**
     * Type : Facebook
     */

    private String Type;

    public BindsBean(String type) {
        Type = type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getType() {
        return Type;
    }

    @Override
    public String toString() {
        // The output starts with Binds rather than the class name.
        return "Binds{" +
                "Type='" + Type + '\'' +
                '}';
    }
}
