/*
 * Holds a ranking result: a list of Ranking entries plus rank, rank_per and score for the outer
 * bean, all set only through setters. Unlike PuplarityBean, score here is a String, and getList
 * returns the stored list as is, so it is null until setList is called.
 */
package com.galvoto.lightning.model;

import java.util.List;

public class RankingBean {
    private List<Ranking> list;
    private int rank;
    private double rank_per;
    private String score;

    public List<Ranking> getList() {
        return list;
    }

    public void setList(List<Ranking> list) {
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * This is a non-static inner class, so an entry needs an enclosing RankingBean to be created,
     * e.g. ranking.new Ranking(). SexType and RankPer are Strings and Score is a double, so
     * numeric use of RankPer needs parsing, such as Double.parseDouble, which throws
     * NumberFormatException on non-numeric text.
     */
    public class Ranking{
        private int Id;
        private String NickName;
        private String PhotoUrl;
        private String Sex;
        private String SexType;
        private int Level;
        private double Score;
        private String RankPer;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public String getPhotoUrl() {
            return PhotoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            PhotoUrl = photoUrl;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String sex) {
            Sex = sex;
        }

        public String getSexType() {
            return SexType;
        }

        public void setSexType(String sexType) {
            SexType = sexType;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int level) {
            Level = level;
        }

        public double getScore() {
            return Score;
        }

        public void setScore(double score) {
            Score = score;
        }

        public String getRankPer() {
            return RankPer;
        }

        public void setRankPer(String rankPer) {
            RankPer = rankPer;
        }
    }
}
