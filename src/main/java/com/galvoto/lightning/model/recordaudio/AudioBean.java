/*
 * Holds one frame of recorded audio for drawing, together with the dialog box state tied to it.
 * All nine fields are set at once by the single constructor, which supplies no defaults, and each
 * then has a plain getter and setter; toString prints every field for logging.
 */
package com.galvoto.lightning.model.recordaudio;

/**
 * describe: 包装音频数据bean
 */
public class AudioBean {

    /**
     * 音频帧内平均音强
     */
    private int calibration;
    /**
     * 最大值
     */
    private float maxVoice;
    /**
     * maxVoiceX has no doc comment; the constructor takes it right after maxVoice, and the class
     * only stores and returns it.
     */
    private int maxVoiceX;
    /**
     * 绘制时间
     */
    private String newSeconds;

    /**
     * 当前时间
     */
    private long nowTime;
    /**
     * 对话框位置
     */
    private int position;
    /**
     * 对话框颜色
     */
    private int color;
    /**
     * 表示选中
     */
    private int choose;

    /**
     * 在哪个区域
     */
    private int chooseArea;

    /**
     * Parameter order differs from field order: newSeconds comes first, before calibration, so
     * positional callers must follow this list rather than the declarations.
     */
    public AudioBean(String newSeconds, int calibration, float maxVoice, int maxVoiceX, long nowTime, int position, int color, int choose, int chooseArea) {
        this.newSeconds = newSeconds;
        this.calibration = calibration;
        this.maxVoice = maxVoice;
        this.maxVoiceX = maxVoiceX;
        this.nowTime = nowTime;
        this.position = position;
        this.color = color;
        this.choose = choose;
        this.chooseArea = chooseArea;
    }

    public String getNewSeconds() {
        return newSeconds;
    }

    public void setNewSeconds(String newSeconds) {
        this.newSeconds = newSeconds;
    }

    public int getCalibration() {
        return calibration;
    }

    public void setCalibration(int calibration) {
        this.calibration = calibration;
    }

    public float getMaxVoice() {
        return maxVoice;
    }

    /**
     * Takes an int though the field and getMaxVoice use float; the value is widened on assignment,
     * so 57 is read back as 57.0 and no fraction can be set through this method.
     */
    public void setMaxVoice(int maxVoice) {
        this.maxVoice = maxVoice;
    }

    public int getMaxVoiceX() {
        return maxVoiceX;
    }

    public void setMaxVoiceX(int maxVoiceX) {
        this.maxVoiceX = maxVoiceX;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public int getChooseArea() {
        return chooseArea;
    }

    public void setChooseArea(int chooseArea) {
        this.chooseArea = chooseArea;
    }

    @Override
    public String toString() {
        // Fields appear in constructor order, with newSeconds inside single quotes; a null
        // newSeconds prints as 'null'.
        return "AudioBean{" +
                "newSeconds='" + newSeconds + '\'' +
                ", calibration=" + calibration +
                ", maxVoice=" + maxVoice +
                ", maxVoiceX=" + maxVoiceX +
                ", nowTime=" + nowTime +
                ", position=" + position +
                ", color=" + color +
                ", choose=" + choose +
                ", chooseArea=" + chooseArea +
                '}';
    }
}
