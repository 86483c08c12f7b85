/*
 * Holds a ranking result: the outer bean's own rank, rank_per and score, plus a list of
 * PuplarityListBean entries. getList creates an empty ArrayList on first call when none is set, so
 * callers get a list they can add to, and later calls return that same list.
 */
package com.galvoto.lightning.model;

import java.util.ArrayList;
import java.util.List;

public class PuplarityBean {

    private int rank;
    private double rank_per;
    private int score;
    private List<PuplarityListBean> list;

    public List<PuplarityListBean> getList() {
        // Because of this lazy creation, getList never returns null, even after setList(null): the
        // next getList call replaces null with a fresh empty list.
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public void setList(List<PuplarityListBean> list) {
        this.list = list;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public double getRank_per() {
        return rank_per;
    }

    public void setRank_per(double rank_per) {
        this.rank_per = rank_per;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * This is a non-static inner class, so each entry can only be created through an enclosing
     * instance, as in bean.new PuplarityListBean(). Its Score is an int and RankPer a double,
     * matching the outer score and rank_per types.
     */
    public class PuplarityListBean {

        private int Id;
        private String NickName;
        private String PhotoUrl;
        private String Sex;
        private int SexType;
        private int Level;
        private int Score;
        private double RankPer;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getPhotoUrl() {
            return PhotoUrl;
        }

        public void setPhotoUrl(String PhotoUrl) {
            this.PhotoUrl = PhotoUrl;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public int getSexType() {
            return SexType;
        }

        public void setSexType(int SexType) {
            this.SexType = SexType;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public double getRankPer() {
            return RankPer;
        }

        public void setRankPer(double RankPer) {
            this.RankPer = RankPer;
        }
    }
}
