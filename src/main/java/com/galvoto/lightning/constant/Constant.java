/*
 * Gathers app-wide constants: a request code, intent action and event strings, and the QQ_, WX_
 * and WB_ settings.
 */
package com.galvoto.lightning.constant;

public class Constant {


    public static final int REQUEST_CODE_REPORT_POSITION_INTERVAL = 1001;

    /**
     * Must stay declared above the fields built from it, since static fields initialize in textual
     * order and a forward reference here would not compile.
     */
    private static String action = "android.intent.action";
    /**
     * Joining with a dot gives, for example, "android.intent.action.MAIN_INFORMATION".
     */
    public static final String MAIN_INFORMATION=action+".MAIN_INFORMATION";
    public static final String MY_INFORMATION=action+".MY_INFORMATION";
    public static final String INFORMATION_INFORMATION=action+".INFORMATION_INFORMATION";


    public static final String EVENT_REFRESH_LANGUAGE = "EVENT_REFRESH_LANGUAGE";

    public static final String ACTION_UPLOAD_POSITION = action + "ACTION_UPLOAD_POSITION";

    /**
     * These settings are not final, so any code can reassign them at runtime before they are read.
     */
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static String WX_APP_ID ="YOUR_WX_APP_ID";
    public static String WX_APP_SECRET ="YOUR_WX_APP_SECRET";

    /**
     * 应用授权作用域，多个以逗号分隔。
     * 示例：email,direct_messages_read,direct_messages_write,
     * "friendships_groups_read,friendships_groups_write,statuses_to_me_read,
     * follow_app_official_microblog," + "invitation_write"
     */
    public static String WB_APP_ID = "YOUR_WB_APP_ID";
    public static String WB_REDIRECT_URL = "http://www.weibo.com";
    /**
     * The pieces are joined into one comma-separated string when the class initializes.
     */
    public static String WB_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";






}
