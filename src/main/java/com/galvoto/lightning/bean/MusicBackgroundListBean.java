/*
 * Describes one background music track: id, title, address, artist, play time, cover and a list of
 * style entries, plus three flags (isClick, isChoose, isPlay) that do not appear in the sample
 * record. Each style entry is a StyleBean, which holds a style number and a nested TitleBean
 * carrying its display text. All fields are private and are reached through getters and setters.
 * getStyle is the only accessor that fills in a missing value.
 */
package com.galvoto.lightning.bean;

import java.util.ArrayList;
import java.util.List;

public class MusicBackgroundListBean {

    /**
     * Id: 1,
     * Title: "music1",//标题
     * Url: "",//音乐地址
     * Artist: "",//作者
     * PlayTime: 20,//音乐时长
     * CoverUrl: "",//头像
     * Style: [{Style:5,Title:{Title:"小清新"}}]//风格集合
     */

    private int Id;
    private String Title;
    private String Url;
    private String Artist;
    private int PlayTime;
    private String CoverUrl;
    /**
     * May be null after construction, so read it through getStyle, which substitutes an empty
     * list.
     */
    private List<StyleBean> Style;
    //选中
    private boolean isClick;
    //选择中
    private boolean isChoose;
    /**
     * Like isClick and isChoose, this flag changes only through the constructor or its setter;
     * nothing else in the class touches it.
     */
    private boolean isPlay;


    /**
     * Takes every field, including the three flags, so callers must state the initial flag values
     * explicitly.
     */
    public MusicBackgroundListBean(int id, String title, String url, String artist, int playTime, String coverUrl,
                                   List<StyleBean> style, boolean isClick, boolean isChoose,boolean isPlay) {
        Id = id;
        Title = title;
        Url = url;
        Artist = artist;
        PlayTime = playTime;
        CoverUrl = coverUrl;
        Style = style;
        this.isClick = isClick;
        this.isChoose = isChoose;
        this.isPlay=isPlay;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getArtist() {
        return Artist;
    }

    public void setArtist(String artist) {
        Artist = artist;
    }

    public int getPlayTime() {
        return PlayTime;
    }

    public void setPlayTime(int playTime) {
        PlayTime = playTime;
    }

    public String getCoverUrl() {
        return CoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        CoverUrl = coverUrl;
    }

    /**
     * Unlike the other getters, this replaces a null Style with an empty ArrayList and keeps it,
     * so repeated calls return the same list.
     */
    public List<StyleBean> getStyle() {
        if(Style==null){
            Style=new ArrayList<>();
        }
        return Style;
    }

    public void setStyle(List<StyleBean> style) {
        Style = style;
    }

    /**
     * The setters for the three flags are named setClick, setChoose and setPlay, matching the
     * getters isClick, isChoose and isPlay rather than the field names.
     */
    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    @Override
    public String toString() {
        return "MusicBackgroundListBean{" +
                "Id=" + Id +
                ", Title='" + Title + '\'' +
                ", Url='" + Url + '\'' +
                ", Artist='" + Artist + '\'' +
                ", PlayTime=" + PlayTime +
                ", CoverUrl='" + CoverUrl + '\'' +
                ", Style=" + Style +
                ", isClick=" + isClick +
                ", isChoose=" + isChoose +
                ", isPlay=" + isPlay +
                '}';
    }

    /**
     * StyleBean is a non-static inner class, so each instance needs an enclosing
     * MusicBackgroundListBean, and each TitleBean in turn needs an enclosing StyleBean.
     */
    public class StyleBean {
        private int Style;
        private TitleBean Title;

        public StyleBean(int style, TitleBean title) {
            Style = style;
            Title = title;
        }

        public int getStyle() {
            return Style;
        }

        public void setStyle(int style) {
            Style = style;
        }

        public TitleBean getTitle() {
            return Title;
        }

        public void setTitle(TitleBean title) {
            Title = title;
        }

        @Override
        public String toString() {
            return "StyleBean{" +
                    "Style=" + Style +
                    ", Title=" + Title +
                    '}';
        }

        /**
         * Mirrors the sample record, where a style's title is nested as Title:{Title:...} instead
         * of being a plain string.
         */
        public class TitleBean {
            private String Title;

            public TitleBean(String title) {
                Title = title;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            @Override
            public String toString() {
                return "TitleBean{" +
                        "Title='" + Title + '\'' +
                        '}';
            }
        }
    }
}
