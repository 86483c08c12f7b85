/*
 * Describes one account row: a title, an icon resource with its width, height and right margin,
 * and a description. Instances come only from Builder.builder(), because both constructors are
 * private. Every getter reads through the stored Builder instead of copying its values.
 */
package com.galvoto.lightning.bean;

public class MyAccountBean {

    private MyAccountBean() {

    }

    private MyAccountBean(Builder builder) {
        this.builder = builder;
    }

    /**
     * This is the same Builder object that made the bean, so setDescription writes into it. Any
     * further calls on that Builder after builder() also change this bean's values.
     */
    private Builder builder;

    public String getTitle() {
        return builder.title;
    }

    public int getIcon() {
        return builder.icon;
    }

    public int getIconWidth() {
        return builder.iconWidth;
    }

    public int getIconHeight() {
        return builder.iconHeight;
    }

    public int getRightMargin() {
        return builder.rightMargin;
    }

    public String getDescription() {
        return builder.description;
    }

    public void setDescription(String description) {
        builder.description = description;
    }

    public static class Builder {
        private String title;
        private int icon;
        private int iconWidth;
        private int iconHeight;
        private int rightMargin;
        private String description;

        public Builder() {

        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Sets all four icon values together; there is no method that sets one of them alone.
         */
        public Builder icon(int icon, int iconWidth, int iconHeight, int rightMargin) {
            this.icon = icon;
            this.iconWidth = iconWidth;
            this.iconHeight = iconHeight;
            this.rightMargin = rightMargin;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public MyAccountBean builder() {
            return new MyAccountBean(this);
        }

    }
}
