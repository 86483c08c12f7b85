/*
 * Bundles a Filter of search criteria with an int LastId into one Serializable value. The outer
 * class has no getters or setters, so its two fields are set only by the constructors and read
 * only through toString. Filter is a static nested class, so it can be built on its own and then
 * handed to either constructor.
 */
package com.galvoto.lightning.model.train;

import java.io.Serializable;


public class SearchPublicBean implements Serializable{

    private Filter Filters;
    /**
     * Uses its int default of 0 when the one-argument constructor is used.
     */
    private int LastId;

    public SearchPublicBean(Filter filters, int lastId) {
        Filters = filters;
        LastId = lastId;
    }

    /**
     * Leaves LastId at 0; to send any other value, use the two-argument constructor.
     */
    public SearchPublicBean(Filter filters) {
        Filters = filters;
    }

    @Override
    public String toString() {
        return "SearchPublicBean{" +
                "Filters=" + Filters +
                ", LastId=" + LastId +
                '}';
    }

    /**
     * Static nested class: it is built as new SearchPublicBean.Filter(...) without any outer
     * instance, and serializing it does not pull in a SearchPublicBean.
     */
    public static class Filter implements Serializable{
        private String Keyword;
        private int PartId;
        private int ProjectId;
        private int TargetId;
        private int ProfileId;

        /**
         * Leaves Keyword null and TargetId and ProfileId at 0. For example, new Filter(3, 5)
         * prints Filter{Keyword='null', PartId=3, ProjectId=5, TargetId=0, ProfileId=0}.
         */
        public Filter(int partId, int projectId) {
            PartId = partId;
            ProjectId = projectId;
        }

        public Filter(String keyword, int partId, int projectId, int targetId, int profileId) {
            Keyword = keyword;
            PartId = partId;
            ProjectId = projectId;
            TargetId = targetId;
            ProfileId = profileId;
        }

        public String getKeyword() {
            return Keyword;
        }

        public void setKeyword(String keyword) {
            Keyword = keyword;
        }

        public int getPartId() {
            return PartId;
        }

        public void setPartId(int partId) {
            PartId = partId;
        }

        public int getProjectId() {
            return ProjectId;
        }

        public void setProjectId(int projectId) {
            ProjectId = projectId;
        }

        public int getTargetId() {
            return TargetId;
        }

        public void setTargetId(int targetId) {
            TargetId = targetId;
        }

        public int getProfileId() {
            return ProfileId;
        }

        public void setProfileId(int profileId) {
            ProfileId = profileId;
        }

        @Override
        public String toString() {
            return "Filter{" +
                    "Keyword='" + Keyword + '\'' +
                    ", PartId=" + PartId +
                    ", ProjectId=" + ProjectId +
                    ", TargetId=" + TargetId +
                    ", ProfileId=" + ProfileId +
                    '}';
        }
    }
}
