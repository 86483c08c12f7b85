/*
 * Copies the audio track of several MP4 files into one output file. Each path gets its own
 * MediaExtractor, which is released before the next path is opened. Samples are read into one
 * shared buffer and written to a single MediaMuxer. The muxer is created and started only when the
 * first file with an audio track is reached. offsetUs carries each file's length forward so that
 * times keep growing across files. Any failure is printed and stops the loop, and the finally
 * block still stops and releases the muxer so the samples written so far are finalised.
 */
package com.galvoto.lightning.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Joins MP4 audio files (AAC, as AudioRecorder and ClipProcessor write them) one after another
 * into one file, without re-encoding: the audio track's samples of each file are copied in list
 * order, each file's times shifted to follow the one before. The first file's track format is
 * the output's. Runs on the calling thread.
 */
public class AudioMerger {

    /**
     * Writes dir/name; a path that does not exist is skipped.
     */
    public static void merge(File dir, List<String> paths, String name) {
        // Stays null until a file with an audio track is found, so if no path yields audio, no
        // output file is created at all.
        MediaMuxer muxer = null;
        MediaExtractor extractor = null;
        int track = -1;
        // Running start time of the current file in the output, in microseconds, summed over the
        // files already copied.
        long offsetUs = 0;
        // One 1 MiB buffer is reused for every sample; each sample is written out before the next
        // read overwrites it.
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            for (String path : paths) {
                if (!new File(path).exists()) {
                    continue;
                }
                extractor = new MediaExtractor();
                extractor.setDataSource(path);
                int audio = audioTrack(extractor);
                // A file without any audio track is released and skipped, and it adds nothing to
                // offsetUs.
                if (audio < 0) {
                    extractor.release();
                    extractor = null;
                    continue;
                }
                extractor.selectTrack(audio);
                // The output track is added only once, from the first usable file; later files
                // reuse that same track index.
                if (muxer == null) {
                    muxer = new MediaMuxer(new File(dir, name).getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    track = muxer.addTrack(extractor.getTrackFormat(audio));
                    muxer.start();
                }
                // Keeps the last sample time as a fallback length for when the format has no
                // duration.
                long lastUs = 0;
                while (true) {
                    int size = extractor.readSampleData(buffer, 0);
                    if (size < 0) {
                        break;
                    }
                    lastUs = extractor.getSampleTime();
                    info.offset = 0;
                    info.size = size;
                    // Example: the first file lasts 5,000,000 µs, so a second-file sample at
                    // 20,000 µs is written at 5,020,000 µs.
                    info.presentationTimeUs = offsetUs + lastUs;
                    // Every sample is written as a key frame; the extractor's own sample flags are
                    // not copied.
                    info.flags = MediaCodec.BUFFER_FLAG_KEY_FRAME;
                    muxer.writeSampleData(track, buffer, info);
                    extractor.advance();
                }
                MediaFormat format = extractor.getTrackFormat(audio);
                // Prefers the track's declared duration. Without one it adds only the last
                // sample's start time, so the next file begins at that point.
                offsetUs += format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : lastUs;
                extractor.release();
                extractor = null;
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Non-null only when an exception left the current file's extractor open.
            if (extractor != null) {
                extractor.release();
            }
            if (muxer != null) {
                // stop() can throw, for example when no sample was written; release() still runs
                // afterwards.
                try {
                    muxer.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                muxer.release();
            }
        }
    }

    private static int audioTrack(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            // Only the first track whose MIME type starts with "audio/" is used, and -1 means none
            // was found.
            if (mime != null && mime.startsWith("audio/")) {
                return i;
            }
        }
        return -1;
    }
}
