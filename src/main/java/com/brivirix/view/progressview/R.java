package com.brivirix.view.progressview;

public final class R {

    public static final class attr {
        public static final int backgroundColor = 2130968639;
        public static final int max = 2130968923;
        public static final int progress = 2130968965;
        public static final int progressColor = 2130968971;
        public static final int text = 2130969058;
        public static final int textColor = 2130969069;
        public static final int textGravity = 2130969074;
        public static final int textGravityPadding = 2130969075;
        public static final int textOverColor = 2130969076;
        public static final int textSize = 2130969077;
    }

    public static final class id {
        public static final int left = 2131296868;
        public static final int right = 2131297163;
    }

    public static final class string {
        public static final int app_name = 2131690175;
    }

    public static final class styleable {
        public static final int[] ProgressView = {2130968639, 2130968923, 2130968965, 2130968971, 2130969058, 2130969069, 2130969074, 2130969075, 2130969076, 2130969077};
        public static final int ProgressView_backgroundColor = 0;
        public static final int ProgressView_max = 1;
        public static final int ProgressView_progress = 2;
        public static final int ProgressView_progressColor = 3;
        public static final int ProgressView_text = 4;
        public static final int ProgressView_textColor = 5;
        public static final int ProgressView_textGravity = 6;
        public static final int ProgressView_textGravityPadding = 7;
        public static final int ProgressView_textOverColor = 8;
        public static final int ProgressView_textSize = 9;
    }
}
