/*
 * Holds a checked flag and a list of CalendarBean entries named weekBean.
 */
package com.galvoto.lightning.bean;

import java.util.List;

public class PartnerDataAnalysisNewCalendarBean {
   public boolean checked;//是否选中
    public List<CalendarBean> weekBean;
}
