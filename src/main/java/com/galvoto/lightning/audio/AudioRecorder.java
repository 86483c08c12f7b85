package com.galvoto.lightning.audio;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records the microphone into an AAC file in an MP4 container at path, through MediaRecorder.
 * Use: prepare, start, stop, release; getMaxAmplitude may be read while recording.
 */
public class AudioRecorder {
    private MediaRecorder recorder;
    private String path;

    public AudioRecorder(String path) {
        this.path = path;
        recorder = new MediaRecorder();
    }

    public void prepare() throws IOException {
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(96000);
        recorder.setOutputFile(path);
        recorder.prepare();
    }

    public void start() {
        recorder.start();
    }

    /**
     * A recording too short to hold any audio makes MediaRecorder throw; the file is then left
     * as it is.
     */
    public void stop() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        recorder.release();
    }

    /**
     * The largest absolute sample (0 to 32767) since the last call.
     */
    public int getMaxAmplitude() {
        return recorder.getMaxAmplitude();
    }
}
