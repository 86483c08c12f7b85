/*
 * setSource must come first. It opens the file, picks the first audio track and keeps the
 * extractor, format and duration in fields. setListener starts a thread that runs decode() on that
 * extractor and releases it afterwards, whatever the outcome. decode() feeds compressed samples
 * into a MediaCodec decoder and drains PCM buffers in one polling loop until the end-of-stream
 * flag comes out, and loudness() reduces each buffer to one number. If anything throws, the stack
 * trace is printed and the listener is never called.
 */
package com.galvoto.lightning.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.galvoto.lightning.audio.model.WaveformSample;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the audio track of a file to 16-bit PCM with MediaCodec and gives one WaveformSample a
 * decoded buffer: its start time and its loudness in dB (20 * log10 of the buffer's peak), the
 * scale of AmplitudeSampler. setSource opens the file; setListener starts decoding on a
 * background thread and the listener is called there when the whole file is done.
 */
public class WaveformDecoder {
    /**
     * Each dequeue waits at most 10 ms, so the loop switches between feeding and draining without
     * blocking on either side.
     */
    private static final long TIMEOUT_US = 10000;
    private MediaExtractor extractor;
    private MediaFormat format;
    private long duration;

    public interface WaveformListener {
        /**
         * @param duration the track's length in microseconds
         */
        void onDecoded(List<WaveformSample> list, long duration);
    }

    public void setSource(String path) throws IOException {
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
        } catch (IOException | RuntimeException e) {
            extractor.release();
            throw e;
        }
        // Only the first track whose MIME type starts with "audio/" is used. Any later audio
        // tracks are ignored.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat f = extractor.getTrackFormat(i);
            String mime = f.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                extractor.selectTrack(i);
                format = f;
                // Stays 0 when the format carries no duration.
                duration = f.containsKey(MediaFormat.KEY_DURATION) ? f.getLong(MediaFormat.KEY_DURATION) : 0;
                return;
            }
        }
        extractor.release();
        throw new IOException("no audio track in " + path);
    }

    public void setListener(final WaveformListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<WaveformSample> list;
                try {
                    list = decode();
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    // Runs whether decode succeeded or threw, so the extractor is released exactly
                    // once, here.
                    extractor.release();
                }
                listener.onDecoded(list, duration);
            }
        }).start();
    }

    private List<WaveformSample> decode() throws IOException {
        List<WaveformSample> list = new ArrayList<>();
        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        try {
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        // Returns a negative size once the track is exhausted. An empty buffer
                        // flagged end-of-stream is then queued so the decoder can flush.
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // The extractor's sample time travels with the buffer and comes back
                            // as info.presentationTimeUs. It becomes the sample's time.
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // Negative results, such as try-again or format-changed, are skipped, and the loop
                // polls again.
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out >= 0) {
                    // A buffer with no data adds no sample, though its flags are still checked.
                    if (info.size > 0) {
                        ByteBuffer buffer = codec.getOutputBuffer(out);
                        // Position and limit are set to the bytes that are valid, and the PCM is
                        // read as little-endian 16-bit values.
                        buffer.position(info.offset);
                        buffer.limit(info.offset + info.size);
                        list.add(new WaveformSample(info.presentationTimeUs, loudness(buffer.order(ByteOrder.LITTLE_ENDIAN))));
                    }
                    // The buffer must go back to the codec, or the decoder runs out of output
                    // buffers. Nothing is rendered.
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                }
            }
            codec.stop();
        } finally {
            codec.release();
        }
        return list;
    }

    private static float loudness(ByteBuffer pcm) {
        // All channels are interleaved, so the peak covers every channel of the buffer.
        int peak = 0;
        while (pcm.remaining() >= 2) {
            // getShort is widened to int before abs, so -32768 gives 32768 and not a negative
            // value.
            int v = Math.abs(pcm.getShort());
            if (v > peak) {
                peak = v;
            }
        }
        // A peak of 0 or 1 gives 0, so log10 never sees 0. A peak of 32768 gives about 90.3, and
        // 1000 gives 60.
        return peak <= 1 ? 0f : (float) (20 * Math.log10(peak));
    }
}
