/*
 * Copies a time range from an MP4 into a new MP4 using MediaExtractor and MediaMuxer, without
 * decoding. process and clip both go through run, which does the copy on a new thread and posts
 * success or failure to the main looper; process only changes which callback methods are reported
 * to. The copy first finds the earliest sync-sample time at or before the start across all tracks
 * and uses it as a shared zero point. It then writes each track's samples up to the end time, with
 * times shifted by that point.
 */
package com.galvoto.lightning.utils;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;

import com.galvoto.lightning.bean.ClipBean;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Cuts a clip out of an MP4 audio or video file without re-encoding: every audio and video track
 * of ClipBean's source is copied from the key frame at or before start to start + duration
 * (milliseconds) into ClipBean's output, with times starting at 0. The work runs on a background
 * thread; the callback is told on the main thread.
 */
public class ClipProcessor {

    /**
     * Reports through ClipCallback.onClipped / onClipError.
     */
    public static void process(Context context, final ClipBean clip, final ClipCallback callback) {
        // This wrapper turns run's onSuccess/onFailure into onClipped/onClipError, so a caller of
        // process only needs to override that pair.
        run(context, clip, new ClipCallback() {
            @Override
            public void onSuccess(String output) {
                callback.onClipped(output);
            }

            @Override
            public void onFailure(String error) {
                callback.onClipError(error);
            }
        });
    }

    /**
     * Reports through ClipCallback.onSuccess / onFailure.
     */
    public static void clip(Context context, ClipBean clip, ClipCallback callback) {
        run(context, clip, callback);
    }

    private static void run(Context context, final ClipBean clip, final ClipCallback callback) {
        // The handler is bound to the main looper, so both results reach the callback on the main
        // thread, whatever thread called run.
        final Handler handler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    cut(clip);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(clip.getOutPath());
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    // IO and runtime errors from the extractor or muxer both end in onFailure;
                    // String.valueOf turns a null message into the text "null" rather than passing
                    // null.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private static void cut(ClipBean clip) throws IOException {
        // ClipBean times are in milliseconds and the media APIs use microseconds; start 2000 with
        // duration 5000 gives startUs 2,000,000 and endUs 7,000,000.
        long startUs = clip.getStart() * 1000L;
        long endUs = startUs + clip.getDuration() * 1000L;
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(clip.getSrcPath());
            muxer = new MediaMuxer(clip.getOutPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] muxerTracks = new int[trackCount];
            // The sample buffer starts at 1 MiB and grows to the largest max input size any copied
            // track declares, so no declared sample size is larger than the buffer.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Only audio and video tracks are added; other tracks are marked -1 and skipped in
                // both later loops.
                if (mime != null && (mime.startsWith("audio/") || mime.startsWith("video/"))) {
                    muxerTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                } else {
                    muxerTracks[i] = -1;
                }
            }
            // This first pass only measures: it takes the earliest seek-landing time over all
            // copied tracks, so every track is shifted by the same amount and audio and video stay
            // in step.
            long baseUs = -1;
            for (int i = 0; i < trackCount; i++) {
                if (muxerTracks[i] < 0) {
                    continue;
                }
                extractor.selectTrack(i);
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                long time = extractor.getSampleTime();
                // A negative time means the track has no sample at that point, so it does not
                // affect the base.
                if (time >= 0 && (baseUs < 0 || time < baseUs)) {
                    baseUs = time;
                }
                extractor.unselectTrack(i);
            }
            // start runs only after every addTrack call, which MediaMuxer requires.
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int i = 0; i < trackCount; i++) {
                if (muxerTracks[i] < 0) {
                    continue;
                }
                extractor.selectTrack(i);
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                // If no track gave a base time, each track falls back to its own first written
                // sample as zero.
                long firstUs = baseUs;
                while (true) {
                    int size = extractor.readSampleData(buffer, 0);
                    long time = extractor.getSampleTime();
                    // The loop stops at the end of the track or at the first sample past endUs; a
                    // sample exactly at endUs is still written.
                    if (size < 0 || time > endUs) {
                        break;
                    }
                    if (firstUs < 0) {
                        firstUs = time;
                    }
                    info.offset = 0;
                    info.size = size;
                    info.presentationTimeUs = time - firstUs;
                    // Only the sync flag is carried over, mapped to the muxer's key-frame flag.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(muxerTracks[i], buffer, info);
                    extractor.advance();
                }
                extractor.unselectTrack(i);
            }
            // stop is reached only when the whole copy succeeded, while the finally block releases
            // the muxer and extractor on every path.
            muxer.stop();
        } finally {
            if (muxer != null) {
                muxer.release();
            }
            extractor.release();
        }
    }
}
