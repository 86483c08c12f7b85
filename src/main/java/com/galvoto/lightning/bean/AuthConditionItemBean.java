/*
 * A display item for one condition, built through its Builder, that holds an icon resource with
 * its size and margins, a styled name and an integer check value. The item keeps a reference to
 * the Builder instead of copying its fields. Every getter therefore reads the builder's fields and
 * setCheck writes into it, so items built from one Builder share that state.
 */
package com.galvoto.lightning.bean;

import android.text.SpannableString;

public class AuthConditionItemBean {

    private Builder builder;

    private AuthConditionItemBean(Builder builder) {
        this.builder = builder;
    }

    private AuthConditionItemBean() {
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

    public int getIconMarginLeft() {
        return builder.iconMarginLeft;
    }

    public int getIconMarginRight() {
        return builder.iconMarginRight;
    }

    public SpannableString getName() {
        return builder.name;
    }

    public int getCheck() {
        return builder.check;
    }

    public void setCheck(int check) {
        builder.check = check;
    }

    public static class Builder {

        private int icon;
        private int iconWidth;
        private int iconHeight;
        private int iconMarginLeft;
        private int iconMarginRight;

        private SpannableString name;

        private int check;

        /**
         * Sets all five icon values at once. Every Builder setter returns this so calls can chain.
         */
        public Builder icon(int icon, int iconWidth, int iconHeight, int iconMarginLeft, int iconMarginRight) {
            this.icon = icon;
            this.iconWidth = iconWidth;
            this.iconHeight = iconHeight;
            this.iconMarginLeft = iconMarginLeft;
            this.iconMarginRight = iconMarginRight;
            return this;
        }

        public Builder name(SpannableString name) {
            this.name = name;
            return this;
        }

        public Builder check(int check) {
            this.check = check;
            return this;
        }

        /**
         * Terminal call of the chain. Any field that was not set keeps its default of 0 or null.
         */
        public AuthConditionItemBean builder() {
            return new AuthConditionItemBean(this);
        }
    }
}
