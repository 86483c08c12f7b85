/*
 * Describes one advert: two URLs, wait and total times, an Id, an app page and content pair, and
 * an int flag read through isVideoUrl. The eight-argument constructor fills every field, direct
 * getters and setters expose them, and toString lists them all. Nothing is parsed or validated, so
 * timing strings like those in the sample above stay as text for callers to interpret.
 */
package com.galvoto.lightning.model;

/**
 * 广告的实体类
 */

public class AdvertisingBean {

    /**
     * WaitTime : 0S
     * TotalTime : 3S
     * Id : 66
     */

    private String Url;
    private String AdUrl;
    private String WaitTime;
    private String TotalTime;
    /**
     * This Id is a String, unlike the int Id in the other beans of this package.
     */
    private String Id;
    private int IsVideoUrl;

    private String AppPage;
    private String AppContent;

    /**
     * Parameter order differs from field order: isVideoUrl comes last, after appContent.
     */
    public AdvertisingBean(String url, String adUrl, String waitTime, String totalTime, String id, String appPage, String appContent, int isVideoUrl) {
        Url = url;
        AdUrl = adUrl;
        WaitTime = waitTime;
        TotalTime = totalTime;
        Id = id;
        AppPage = appPage;
        AppContent = appContent;
        IsVideoUrl = isVideoUrl;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getAdUrl() {
        return AdUrl;
    }

    public void setAdUrl(String adUrl) {
        AdUrl = adUrl;
    }

    public String getWaitTime() {
        return WaitTime;
    }

    public void setWaitTime(String waitTime) {
        WaitTime = waitTime;
    }

    public String getTotalTime() {
        return TotalTime;
    }

    public void setTotalTime(String totalTime) {
        TotalTime = totalTime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAppPage() {
        return AppPage;
    }

    public void setAppPage(String appPage) {
        AppPage = appPage;
    }

    public String getAppContent() {
        return AppContent;
    }

    public void setAppContent(String appContent) {
        AppContent = appContent;
    }

    /**
     * Despite the is prefix, this returns the raw int, not a boolean.
     */
    public int isVideoUrl() {
        return IsVideoUrl;
    }

    public void setVideoUrl(int videoUrl) {
        IsVideoUrl = videoUrl;
    }

    @Override
    public String toString() {
        return "AdvertisingBean{" +
                "Url='" + Url + '\'' +
                ", AdUrl='" + AdUrl + '\'' +
                ", WaitTime='" + WaitTime + '\'' +
                ", TotalTime='" + TotalTime + '\'' +
                ", Id='" + Id + '\'' +
                ", AppPage='" + AppPage + '\'' +
                ", AppContent='" + AppContent + '\'' +
                ", IsVideoUrl=" + IsVideoUrl +
                '}';
    }
}
