/*
 * Maps a style type to a fixed set of five hex color strings for text, lines, unit text and a
 * gradient, held in a ColorDrawBean. The values use #RRGGBB or #AARRGGBB form.
 */
package com.galvoto.lightning.utils;

public class ColorDrawUtils {

    public static ColorDrawBean setColor(int type) {
        // Any type other than 0 or 1 matches no case and returns null, so callers must check.
        ColorDrawBean colorBean=null;

        switch (type) {
            case 0:
                // Each style's two gradient colors share RGB and differ only in alpha, 00
                // (transparent) at the start and ff (opaque) at the end, so the gradient fades one
                // color in.
                colorBean = new ColorDrawBean("#999999", "#999999", "#b3b3b3", "#00ffffff", "#ffffffff");
                break;
            case 1:
                colorBean = new ColorDrawBean("#ffffff", "#454545", "#dcdcdc", "#00393939", "#ff393939");
                break;
        }

        return colorBean;
    }

    /**
     * Mutable holder; setColor builds a new instance on each call, so setters affect only that
     * instance.
     */
    public static class ColorDrawBean {
        private String textColor;
        private String lineColor;
        private String textUnitColor;
        private String gradientColor;
        private String gradientColor_end;


        public ColorDrawBean(String textColor, String lineColor, String textUnitColor, String gradientColor, String gradientColor_end) {
            this.textColor = textColor;
            this.lineColor = lineColor;
            this.textUnitColor = textUnitColor;
            this.gradientColor = gradientColor;
            this.gradientColor_end = gradientColor_end;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        public String getTextUnitColor() {
            return textUnitColor;
        }

        public void setTextUnitColor(String textUnitColor) {
            this.textUnitColor = textUnitColor;
        }

        public String getGradientColor() {
            return gradientColor;
        }

        public void setGradientColor(String gradientColor) {
            this.gradientColor = gradientColor;
        }

        public String getGradientColor_end() {
            return gradientColor_end;
        }

        public void setGradientColor_end(String gradientColor_end) {
            this.gradientColor_end = gradientColor_end;
        }
    }
}
