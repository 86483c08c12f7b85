package com.galvoto.lightning.activity.train;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvoto.lightning.R;

/**
 * Extracts 8 frames in the background. Each is published to the main thread, where it is added to
 * the strip and to frames.
 */
class FrameExtractTask extends AsyncTask<Void, Bitmap, Void> {
    final FrameStripLayoutListener this$1;
    final int val$interval;
    final int val$frameSize;

    FrameExtractTask(FrameStripLayoutListener listener, int interval, int frameSize) {
        this.this$1 = listener;
        this.val$interval = interval;
        this.val$frameSize = frameSize;
    }

    @Override
    protected void onProgressUpdate(Bitmap... bitmaps) {
        super.onProgressUpdate(bitmaps);
        Bitmap bitmap = bitmaps[0];
        // Null frames are skipped, so the view and frames stay aligned with each other but may
        // hold fewer than 8 entries.
        if (bitmap != null) {
            View frameView = LayoutInflater.from(this.this$1.activity).inflate(R.layout.frame_item, null);
            ImageView imageView = frameView.findViewById(R.id.thumbnail);
            imageView.setImageBitmap(bitmap);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.val$frameSize, this.val$frameSize);
            this.this$1.activity.frameList.addView(frameView, params);
            this.this$1.activity.frames.add(bitmap);
            if (this.this$1.firstFrame) {
                this.this$1.activity.coverBitmap = bitmap;
                this.this$1.activity.coverImage.setImageBitmap(bitmap);
                this.this$1.activity.chooseImageView.setImageBitmap(bitmap);
                this.this$1.firstFrame = false;
            }
        }

    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (int index = 0; index < 8; ++index) {
            // The time is in microseconds: index * interval ms * 1000, plus 1 µs. For a 2000 ms
            // interval that is 1, 2000001, 4000001, and so on.
            Bitmap bitmap = this.this$1.activity.retriever.getFrameAtTime((long) (index * this.val$interval) * 1000L + 1L, 2);
            this.publishProgress(bitmap);
        }

        return null;
    }
}
