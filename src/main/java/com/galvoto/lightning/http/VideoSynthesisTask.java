/*
 * Builds the output by copying compressed samples from one or two MediaExtractors into a
 * MediaMuxer, with no decoding or re-encoding. run picks the sound source, mux adds the tracks and
 * copies them, and selectTrack chooses the first track of the wanted kind. After mux, run waits
 * until a listener is present before it reports. start and synthesize do the same thing: each
 * starts a new thread.
 */
package com.galvoto.lightning.http;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.galvoto.lightning.bean.VideoEditBean;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Puts an edited video together in the background: the picture of the recorded video with, as its
 * sound, the chosen background music when there is one and its volume is above 0, else the
 * video's own sound when its volume is above 0, else none. The music is cut at the video's
 * length. The result is an MP4 beside the video; the listener gets its path (on the worker
 * thread), or the original video's path when the tracks can't be joined. The listener may be set
 * after the task has started.
 */
public class VideoSynthesisTask implements Runnable {

    private static final String TAG = "VideoSynthesisTask";
    private final VideoEditBean bean;
    /**
     * volatile, so the worker thread sees a listener that another thread sets while run is
     * waiting.
     */
    private volatile OnSynthesisListener listener;

    public VideoSynthesisTask(VideoEditBean bean) {
        this.bean = bean;
    }

    public void setOnSynthesisListener(OnSynthesisListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(this).start();
    }

    public void synthesize() {
        start();
    }

    @Override
    public void run() {
        String videoPath = bean.getVideoPath();
        String result = videoPath;
        // Named after the current time in milliseconds, so repeated runs in one folder do not
        // overwrite each other.
        File out = new File(new File(videoPath).getParentFile(), "synthesis_" + System.currentTimeMillis() + ".mp4");
        try {
            String soundPath = null;
            // Only whether a volume is above 0 matters here; mux copies the chosen samples
            // unchanged.
            if (bean.getMusicPath() != null && bean.getMusicVolume() > 0) {
                soundPath = bean.getMusicPath();
            } else if (bean.getVideoVolume() > 0) {
                // The video is its own sound source here, so mux opens the same file in a second
                // extractor for its audio track.
                soundPath = videoPath;
            }
            mux(videoPath, soundPath, out.getPath());
            result = out.getPath();
        } catch (Exception e) {
            Log.e(TAG, "synthesis failed", e);
            out.delete();
        }
        OnSynthesisListener l = listener;
        // Polls every 20 ms until a listener is set. If the thread is interrupted, it ends without
        // telling anyone.
        while (l == null) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            l = listener;
        }
        // Both callbacks get the same path and do nothing by default, so a listener can override
        // either one.
        l.onFinished(result);
        l.onSynthesized(result);
    }

    private static void mux(String videoPath, String soundPath, String outPath) throws IOException {
        MediaExtractor video = new MediaExtractor();
        MediaExtractor sound = null;
        MediaMuxer muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            video.setDataSource(videoPath);
            int videoTrack = selectTrack(video, "video/");
            MediaFormat videoFormat = video.getTrackFormat(videoTrack);
            // KEY_DURATION is in microseconds. For a 10 s video it is 10,000,000, so music samples
            // stamped later than that are dropped. Without the key, nothing is cut.
            long duration = videoFormat.containsKey(MediaFormat.KEY_DURATION) ? videoFormat.getLong(MediaFormat.KEY_DURATION) : Long.MAX_VALUE;
            // Tracks must be added before muxer.start(); the indexes returned here are the ones
            // the copy loops write to.
            int outVideo = muxer.addTrack(videoFormat);
            int outSound = -1;
            if (soundPath != null) {
                sound = new MediaExtractor();
                sound.setDataSource(soundPath);
                int soundTrack = selectTrack(sound, "audio/");
                outSound = muxer.addTrack(sound.getTrackFormat(soundTrack));
            }
            muxer.start();
            // The whole video track is written first, then the sound track.
            copy(video, muxer, outVideo, duration);
            if (sound != null) {
                copy(sound, muxer, outSound, duration);
            }
            muxer.stop();
        } finally {
            muxer.release();
            video.release();
            if (sound != null) {
                sound.release();
            }
        }
    }

    /**
     * Picks the first track whose MIME starts with the prefix; for example, "audio/mp4a-latm"
     * matches "audio/". Selecting it makes readSampleData return that track's samples.
     */
    private static int selectTrack(MediaExtractor extractor, String mimePrefix) throws IOException {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                return i;
            }
        }
        throw new IOException("no " + mimePrefix + " track");
    }

    private static void copy(MediaExtractor extractor, MediaMuxer muxer, int track, long duration) {
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            info.size = extractor.readSampleData(buffer, 0);
            // A negative size means the extractor has no more samples. A sample stamped after
            // duration ends the copy, which cuts longer music at the video's length.
            if (info.size < 0 || extractor.getSampleTime() > duration) {
                break;
            }
            // readSampleData fills the buffer from offset 0, so every sample starts there.
            info.offset = 0;
            info.presentationTimeUs = extractor.getSampleTime();
            info.flags = extractor.getSampleFlags();
            muxer.writeSampleData(track, buffer, info);
            extractor.advance();
        }
    }

    public interface OnSynthesisListener {
        default void onFinished(String videoPath) {
        }

        default void onSynthesized(String videoPath) {
        }
    }
}
