/*
 * Lists the device's pictures as albums without blocking the caller: doInBackground runs the
 * media-store query off the main thread and onPostExecute hands the result to the GetAlbumList
 * listener on the main thread. init must be called before execute, because readBuckets needs the
 * stored context. The album list is cached in a static field that all helpers share, so a later
 * helper can reuse an earlier query. A listener that is still null when the task finishes gets
 * nothing.
 */
package com.galvoto.lightning.http;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.galvoto.lightning.bean.PhotoUpImageBucket;
import com.galvoto.lightning.bean.PhotoUpImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store in the background and hands them on grouped
 * into albums (one bucket per folder, in order of each folder's newest picture, newest first
 * inside). execute(refresh): with false, albums read before are handed on again without a new
 * query. A helper runs once; getHelper() gives a new one each time.
 */
public class PhotoUpAlbumHelper extends AsyncTask<Boolean, Void, List<PhotoUpImageBucket>> {

    /**
     * Static, so every helper sees it; each listener gets this same list object until a refresh
     * replaces it.
     */
    private static List<PhotoUpImageBucket> buckets;

    private Context context;
    private GetAlbumList getAlbumList;

    public static PhotoUpAlbumHelper getHelper() {
        return new PhotoUpAlbumHelper();
    }

    public void init(Context context) {
        // Keeps the application context, not the caller's, so a long query does not hold a screen.
        this.context = context.getApplicationContext();
    }

    public void setGetAlbumList(GetAlbumList getAlbumList) {
        this.getAlbumList = getAlbumList;
    }

    @Override
    protected List<PhotoUpImageBucket> doInBackground(Boolean... params) {
        // Calling execute() with no argument counts as false, so a cached list is reused.
        boolean refresh = params.length > 0 && params[0];
        if (buckets == null || refresh) {
            buckets = readBuckets();
        }
        return buckets;
    }

    @Override
    protected void onPostExecute(List<PhotoUpImageBucket> list) {
        if (getAlbumList != null) {
            getAlbumList.getAlbumList(list);
        }
    }

    private List<PhotoUpImageBucket> readBuckets() {
        // LinkedHashMap keeps the order in which folders first appear. With rows sorted by
        // DATE_MODIFIED DESC, that first row is each folder's newest picture.
        Map<String, PhotoUpImageBucket> map = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    String name = cursor.getString(1);
                    // Rows with no file path are skipped, because an item without a path could not
                    // be shown.
                    if (path == null) {
                        continue;
                    }
                    // Keyed by display name alone, so two folders with the same name merge into
                    // one bucket. Pictures with a null name share the null key.
                    PhotoUpImageBucket bucket = map.get(name);
                    if (bucket == null) {
                        bucket = new PhotoUpImageBucket();
                        bucket.setBucketName(name);
                        bucket.setImageList(new ArrayList<PhotoUpImageItem>());
                        map.put(name, bucket);
                    }
                    PhotoUpImageItem item = new PhotoUpImageItem();
                    item.setImagePath(path);
                    bucket.getImageList().add(item);
                }
            } finally {
                cursor.close();
            }
        }
        // Gives an empty list when the query returns no cursor or finds no pictures.
        return new ArrayList<>(map.values());
    }

    public interface GetAlbumList {
        void getAlbumList(List<PhotoUpImageBucket> list);
    }
}
