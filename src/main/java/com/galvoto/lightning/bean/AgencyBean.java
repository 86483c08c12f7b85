/*
 * Holds an agency's contact, address, opening-hours, media, description, license and state fields,
 * plus a nested Renew record and lists of tag and facility links.
 */
package com.galvoto.lightning.bean;

import java.util.List;

public class AgencyBean {

    public int Id;

    public String Name;
    public String Phone;
    public String ContactPerson;
    public String ContactPhone;
    public String Address1;
    public String Address2;

    public String OpenDay;
    public String OpenTime;
    public String CloseTime;
    public String CoverUrl;
    public String VideoUrl;
    public String Images;
    public String SceneImage;
    public String Decription;

    public String License;

    public int State;

    public RenewBean Renew;

    public List<TagsBean> Tags;
    public List<FacilitiesBean> Facilities;

    /**
     * The constructor is package-private, so code outside this package cannot create an instance
     * with new.
     */
    AgencyBean() {
    }

    /**
     * Repeats most of the agency's own fields, but it carries facilities and tags as plain strings
     * (Facility, AgencyTag) rather than lists.
     */
    public static class RenewBean {

        public int Id;

        public String Name;
        public String Phone;
        public String ContactPerson;
        public String ContactPhone;
        public String Address1;
        public String Address2;
        public String OpenDay;
        public String OpenTime;
        public String CloseTime;
        public String CoverUrl;
        public String VideoUrl;
        public String Images;
        public String SceneImage;
        public String Facility;
        public String Decription;
        public String AgencyTag;
        public String License;
        public int State;
    }

    /**
     * A link entry with its own Id and created and updated timestamps that wraps a TagBean holding
     * the tag's Id and Title.
     */
    public static class TagsBean {
        public String Created;

        public int Id;

        public TagBean Tag;

        public String Updated;

        public static class TagBean {
            public int Id;

            public String Title;
        }
    }

    /**
     * A link entry with its own Id and timestamps that wraps a FacilityBean holding an Id, a Title
     * and an Image.
     */
    public static class FacilitiesBean {

        public String Created;

        public FacilityBean Facility;

        public int Id;

        public String Updated;

        public static class FacilityBean {

            public int Id;

            public String Title;

            public String Image;
        }
    }
}
