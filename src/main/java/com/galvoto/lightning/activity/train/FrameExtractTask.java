/*
 * Pulls FRAME_COUNT thumbnails from the activity's retriever on a background thread and appends
 * each one to the cover-picking strip on the UI thread. doInBackground samples frames spaced
 * interval milliseconds apart and publishes them one at a time. onProgressUpdate inflates a square
 * view of frameSize pixels, adds it to frameList, records the bitmap in frames, and makes the
 * first non-null bitmap the cover.
 */
package com.galvoto.lightning.activity.train;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvoto.lightning.R;

class FrameExtractTask extends AsyncTask<Void, Bitmap, Void> {
    final FrameStripLayoutListener listener;
    final int interval;
    final int frameSize;

    FrameExtractTask(FrameStripLayoutListener listener, int interval, int frameSize) {
        this.listener = listener;
        this.interval = interval;
        this.frameSize = frameSize;
    }

    @Override
    protected void onProgressUpdate(Bitmap... bitmaps) {
        super.onProgressUpdate(bitmaps);
        // Each publishProgress call passes exactly one bitmap. getFrameAtTime can return null, and
        // those frames are skipped, so frames may end up with fewer than FRAME_COUNT entries.
        Bitmap bitmap = bitmaps[0];
        if (bitmap != null) {
            View frameView = LayoutInflater.from(this.listener.activity).inflate(R.layout.frame_item, null);
            ImageView imageView = frameView.findViewById(R.id.thumbnail);
            imageView.setImageBitmap(bitmap);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.frameSize, this.frameSize);
            this.listener.activity.frameList.addView(frameView, params);
            this.listener.activity.frames.add(bitmap);
            if (this.listener.firstFrame) {
                this.listener.activity.coverBitmap = bitmap;
                this.listener.activity.coverImage.setImageBitmap(bitmap);
                this.listener.activity.chooseImageView.setImageBitmap(bitmap);
                this.listener.firstFrame = false;
            }
        }

    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (int index = 0; index < VideoEditActivity.FRAME_COUNT; ++index) {
            // Time is in microseconds. With interval 1250 ms, index 2 requests 2500000 + 1 µs.
            // OPTION_CLOSEST_SYNC returns the nearest sync frame, so neighbouring thumbnails can
            // repeat.
            Bitmap bitmap = this.listener.activity.retriever.getFrameAtTime((long) (index * this.interval) * 1000L + 1L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            this.publishProgress(bitmap);
        }

        return null;
    }
}
