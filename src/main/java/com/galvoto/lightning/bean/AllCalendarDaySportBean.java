/*
 * One day's sport entry keyed by guid and date. It holds calorie, run, action, error-count and
 * match figures, plus an icon and a title for display.
 */
package com.galvoto.lightning.bean;

public class AllCalendarDaySportBean {

    public String guid;
    public String date;
    public int type;
    public int state;
    public int calory;//卡路里
    public int runType;
    public int runDistance; // 跑步距离
    public int runTime; //跑步时长
    public int speed;
    public int runAction;
    public int actionTime;
    public int actionCount;
    public int errorCount;
    public int matchRank; //排名
    public int matchRoomId;
    public int actionGroup;

    public String icon;
    public String title;

    /**
     * Sets only the type; every other field keeps its default of zero or null.
     */
    public AllCalendarDaySportBean(int type) {
        this.type = type;
    }

    public AllCalendarDaySportBean() {
    }
}
