package com.galvoto.lightning.audio;

/**
 * Reads the loudness of a running recording for the waveform, in dB on the same scale as
 * WaveformDecoder's samples (0 for silence, about 90 at full scale).
 */
public class AmplitudeSampler {
    private AudioRecorder recorder;

    public AmplitudeSampler(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * The loudness since the last call.
     */
    public float getAmplitude() {
        int max = recorder.getMaxAmplitude();
        if (max <= 1) {
            return 0f;
        }
        return (float) (20 * Math.log10(max));
    }
}
