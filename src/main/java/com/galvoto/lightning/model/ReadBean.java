/*
 * Holds a total count and a list of CircularBean entries; getCircular creates and stores an empty
 * ArrayList when none is set, so it never returns null.
 */
package com.galvoto.lightning.model;

import java.util.ArrayList;
import java.util.List;

public class ReadBean {

    private int total;
    private List<CircularBean> circular;

    public List<CircularBean> getCircular() {
        if (circular == null) circular = new ArrayList<>();
        return circular;
    }

    public void setCircular(List<CircularBean> circular) {
        this.circular = circular;
    }

    public int getTotal() {
        return total;
    }

    /**
     * total is set on its own and is not derived from the list, so it can differ from
     * getCircular().size(), for example total 40 while the list holds 10.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * This is a non-static inner class, so entries are created through an enclosing ReadBean, as
     * in read.new CircularBean().
     */
    public class CircularBean{

        private int Id;
        private String Title;
        private String ImageUrl;
        private int Count;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }
    }
}
