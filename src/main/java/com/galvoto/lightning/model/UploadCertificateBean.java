/*
 * Groups the upload details for an image cover and a video into one object. Each part is an inner,
 * non-static class holding request, id, upload address and upload auth strings, and the cover also
 * holds an image URL. Each part is filled by its constructor and can be changed through its
 * setters. The outer constructor takes parts that are already built, and toString chains the outer
 * output with each part's own toString.
 */
package com.galvoto.lightning.model;

public class UploadCertificateBean {

    /**
     * May be null, since nothing here checks it; toString then prints cover=null.
     */
    private ImageCoverBean cover;
    private VideoBean video;

    /**
     * Both parts are inner classes, so they must be created from some UploadCertificateBean
     * instance first, for example holder.new VideoBean(...), before being passed in here. This
     * object keeps them by reference.
     */
    public UploadCertificateBean(ImageCoverBean cover, VideoBean video) {
        this.cover = cover;
        this.video = video;
    }

    public ImageCoverBean getCover() {
        return cover;
    }

    public void setCover(ImageCoverBean cover) {
        this.cover = cover;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    @Override
    public String toString() {
        return "UploadCertificateBean{" +
                "cover=" + cover +
                ", video=" + video +
                '}';
    }

    /**
     * Each VideoBean holds a hidden reference to the enclosing UploadCertificateBean it was
     * created from, which need not be the one it is later stored in.
     */
    public class VideoBean {
        /**
         * All four arguments are Strings in a fixed order, so passing UploadAuth and UploadAddress
         * swapped compiles and stores them under the wrong names.
         */
        public VideoBean(String RequestId, String VideoId, String UploadAddress, String UploadAuth) {
            this.RequestId = RequestId;
            this.VideoId = VideoId;
            this.UploadAddress = UploadAddress;
            this.UploadAuth = UploadAuth;
        }

        private String RequestId;
        private String VideoId;
        private String UploadAddress;
        private String UploadAuth;

        public String getRequestId() {
            return RequestId;
        }

        /**
         * Parameter and field share a name, so the this. prefix is required for the write to land
         * on the field; the same holds for every setter in both inner classes.
         */
        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        public String getVideoId() {
            return VideoId;
        }

        public void setVideoId(String VideoId) {
            this.VideoId = VideoId;
        }

        public String getUploadAddress() {
            return UploadAddress;
        }

        public void setUploadAddress(String UploadAddress) {
            this.UploadAddress = UploadAddress;
        }

        public String getUploadAuth() {
            return UploadAuth;
        }

        public void setUploadAuth(String UploadAuth) {
            this.UploadAuth = UploadAuth;
        }

        @Override
        public String toString() {
            // Every field, including UploadAuth, is written into the returned string, and null
            // values are shown as 'null' in quotes.
            return "VideoBean{" +
                    "RequestId='" + RequestId + '\'' +
                    ", VideoId='" + VideoId + '\'' +
                    ", UploadAddress='" + UploadAddress + '\'' +
                    ", UploadAuth='" + UploadAuth + '\'' +
                    '}';
        }
    }

    public class ImageCoverBean {
        /**
         * The five String arguments come in the order RequestId, ImageId, ImageURL, UploadAddress,
         * UploadAuth. Nothing is validated, so empty or null values are stored as given.
         */
        public ImageCoverBean(String RequestId, String ImageId, String ImageURL, String UploadAddress, String UploadAuth) {
            this.RequestId = RequestId;
            this.ImageId = ImageId;
            this.ImageURL = ImageURL;
            this.UploadAddress = UploadAddress;
            this.UploadAuth = UploadAuth;
        }

        private String RequestId;
        private String ImageId;
        private String ImageURL;
        private String UploadAddress;
        private String UploadAuth;

        public String getRequestId() {
            return RequestId;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        public String getImageId() {
            return ImageId;
        }

        public void setImageId(String ImageId) {
            this.ImageId = ImageId;
        }

        public String getImageURL() {
            return ImageURL;
        }

        public void setImageURL(String ImageURL) {
            this.ImageURL = ImageURL;
        }

        public String getUploadAddress() {
            return UploadAddress;
        }

        public void setUploadAddress(String UploadAddress) {
            this.UploadAddress = UploadAddress;
        }

        public String getUploadAuth() {
            return UploadAuth;
        }

        public void setUploadAuth(String UploadAuth) {
            this.UploadAuth = UploadAuth;
        }

        @Override
        public String toString() {
            return "ImageCoverBean{" +
                    "RequestId='" + RequestId + '\'' +
                    ", ImageId='" + ImageId + '\'' +
                    ", ImageURL='" + ImageURL + '\'' +
                    ", UploadAddress='" + UploadAddress + '\'' +
                    ", UploadAuth='" + UploadAuth + '\'' +
                    '}';
        }
    }
}
