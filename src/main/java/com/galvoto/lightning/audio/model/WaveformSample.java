package com.galvoto.lightning.audio.model;

/**
 * One point of a waveform: the loudness (in dB, 0 for silence, about 90 at full scale) of the
 * decoded audio that starts at time (microseconds).
 */
public class WaveformSample {
    private long time;
    private float amplitude;

    public WaveformSample(long time, float amplitude) {
        this.time = time;
        this.amplitude = amplitude;
    }

    public long getTime() {
        return time;
    }

    public float getAmplitude() {
        return amplitude;
    }
}
