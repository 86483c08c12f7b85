/*
 * Groups search results into three lists, content, subject and user, each holding its own inner
 * type. Each getter stores a fresh empty ArrayList when its field is null, so callers can iterate
 * or add without null checks, and what they add stays in the bean. The three inner classes are
 * non-static, so each instance is tied to an enclosing SearchBean.
 */
package com.galvoto.lightning.model;

import java.util.ArrayList;
import java.util.List;

public class SearchBean {

    private List<ContentBean> content;

    private List<SubjectBean> subject;

    private List<UserBean> user;


    /**
     * If content was never set, or was set to null, this stores a new empty list and returns it.
     * The next call returns that same list.
     */
    public List<ContentBean> getContent() {
        if (content==null){
            content=new ArrayList<>();
        }
        return content;
    }

    /**
     * Accepts null; the next getContent call then replaces it with a new empty list.
     */
    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public List<SubjectBean> getSubject() {
        if (subject==null){
            subject=new ArrayList<>();
        }
        return subject;
    }

    public void setSubject(List<SubjectBean> subject) {
        this.subject = subject;
    }

    public List<UserBean> getUser() {
        if (user==null){
            user=new ArrayList<>();
        }
        return user;
    }

    public void setUser(List<UserBean> user) {
        this.user = user;
    }



   /**
    * Because this is an inner class, building one directly needs an outer instance, as in
    * searchBean.new ContentBean().
    */
   public class ContentBean {

        private int Id;
        private String Title;
        private String Body;
        private String ImageUrl;
        private String ContentUrl;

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

        public String getBody() {
            return Body;
        }

        public void setBody(String Body) {
            this.Body = Body;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public String getContentUrl() {
            return ContentUrl;
        }

        public void setContentUrl(String ContentUrl) {
            this.ContentUrl = ContentUrl;
        }
    }

   /**
    * Follows the same pattern as ContentBean. Keyword is stored as given, with no trimming or case
    * change.
    */
   public class SubjectBean {

        private int Id;
        private String Keyword;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getKeyword() {
            return Keyword;
        }

        public void setKeyword(String Keyword) {
            this.Keyword = Keyword;
        }
    }

   /**
    * Holds the same three fields as SearchUserInfoBean, but as an inner class.
    */
   public class UserBean {

        private int Id;
        private String NickName;
        private String PhotoUrl;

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
    }
}
