/*
 * Waits for the frame strip's first layout pass, then opens the video with a fresh retriever,
 * derives the sampling interval and thumbnail size, and starts a FrameExtractTask on its own
 * thread pool.
 */
package com.galvoto.lightning.activity.train;

import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.ViewTreeObserver;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class FrameStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final VideoEditActivity activity;
   // the first extracted frame becomes the default cover
   boolean firstFrame;

   FrameStripLayoutListener(VideoEditActivity activity) {
      this.activity = activity;
      this.firstFrame = true;
   }

   @Override
   public void onGlobalLayout() {
      this.activity.retriever = new MediaMetadataRetriever();
      this.activity.retriever.setDataSource(this.activity.videoPath);
      // The duration arrives as a millisecond string. If it is null, interval is 0 and every frame
      // is requested at 1 µs.
      this.activity.durationText = this.activity.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      Log.i("VideoEditActivity", "new range: " + this.activity.durationText);
      int interval = this.activity.durationText == null ? 0 : Integer.valueOf(this.activity.durationText) / VideoEditActivity.FRAME_COUNT;
      // Removed before any other work, so later layout passes, including those caused by adding
      // thumbnails, do not start extraction again.
      this.activity.frameList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      // Integer division: a 1000 px track gives 125 px frames and frameTotalWidth 1000, while a
      // 1003 px track also gives 1000, leaving 3 px uncovered.
      int frameSize = this.activity.trackWidth / VideoEditActivity.FRAME_COUNT;
      this.activity.frameTotalWidth = (float)(frameSize * VideoEditActivity.FRAME_COUNT);
      Executor executor = Executors.newCachedThreadPool();
      (new FrameExtractTask(this, interval, frameSize)).executeOnExecutor(executor, new Void[0]);
   }
}
