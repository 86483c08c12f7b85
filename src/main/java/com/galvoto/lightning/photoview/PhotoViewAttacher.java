package com.galvoto.lightning.photoview;

/**
 * Scale levels and the tap listener of the app's PhotoView. The zooming itself is done by the
 * PhotoView library (uk.co.senab.photoview) that PhotoView extends.
 */
public class PhotoViewAttacher {

    /**
     * Scale at which the picture covers the view (the CENTER_CROP base of the library).
     */
    public static float mNowScale = 1.0f;

    /**
     * Scale at which the whole picture fits inside the view; set by PhotoView when a picture is
     * shown.
     */
    public static float mMinScale = 1.0f;

    /**
     * Called on a tap on the picture while the split-screen listener is on.
     */
    public interface OnItemClickListener {
        void onItemClickListener();
    }
}
