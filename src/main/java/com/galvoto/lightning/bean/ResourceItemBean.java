/*
 * Describes an item with an icon plus its width, height and bottom margin, a name given as text or
 * as nameId, a name color string, an Android Intent and a click listener. Values are gathered on
 * the nested Builder, builder() wraps that Builder in a new item, and every getter reads straight
 * from it. The item keeps the Builder by reference, so setter calls made after builder() also
 * change items already built.
 */
package com.galvoto.lightning.bean;

import android.content.Intent;
import android.view.View;

public class ResourceItemBean {

    private Builder builder;

    private ResourceItemBean(Builder builder) {
        this.builder = builder;
    }

    private ResourceItemBean() {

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

    public int getIconMarginBottom() {
        return builder.iconMarginBottom;
    }

    public String getName() {
        return builder.name;
    }


    public String getNameColor() {
        return builder.nameColor;
    }

    public int getNameId() {
        return builder.nameId;
    }

    public Intent getIntent() {
        return builder.intent;
    }

    public View.OnClickListener getOnClickListener() {
        return builder.onClickListener;
    }

    public static class Builder {
        private int icon;
        private int iconWidth;
        private int iconHeight;
        private int iconMarginBottom;
        private String name;
        private String nameColor;
        private int nameId;
        private Intent intent;
        private View.OnClickListener onClickListener;

        public Builder() {
        }

        /**
         * Sets all four icon values at once; the one-argument icon(int) below changes only the
         * icon and leaves width, height and margin as they were, which is 0 if never set.
         */
        public Builder icon(int icon, int iconWidth, int iconHeight, int iconMarginBottom) {
            this.icon = icon;
            this.iconWidth = iconWidth;
            this.iconHeight = iconHeight;
            this.iconMarginBottom = iconMarginBottom;
            return this;
        }

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder nameId(int nameId) {
            this.nameId = nameId;
            return this;
        }

        /**
         * Stores the color as a String, with no parsing or check at this point.
         */
        public Builder nameColor(String color) {
            this.nameColor = color;
            return this;
        }

        public Builder intent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public Builder listener(View.OnClickListener listener) {
            this.onClickListener = listener;
            return this;
        }

        public ResourceItemBean builder() {
            return new ResourceItemBean(this);
        }
    }
}
