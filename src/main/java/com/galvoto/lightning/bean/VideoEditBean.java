/*
 * Bundles the choices for editing one video: the source path, the chosen audio track by index and
 * by path, separate volumes for video and music, and a default length, cover image and music path.
 * It is Serializable and has only String, int and float fields, so an instance serializes whole.
 * The single constructor takes all eight values, and the setters let later edits overwrite them
 * one at a time.
 */
package com.galvoto.lightning.bean;

import java.io.Serializable;

public class VideoEditBean implements Serializable{
    private String videoPath;//视频路径
    /**
     * musicId and musicPath are set separately, so code that changes the chosen track should
     * update both to keep them in step.
     */
    private int musicId;//选择的音频下标
    private String musicPath;//选择的音频路径
    /**
     * Both volumes are floats stored as given, with no clamping to a range.
     */
    private float videoVolume;//视频音量
    private float musicVolume;//音乐音量
    private String videoTime;//默认视频时长
    private String videoImage;//默认图片路径
    /**
     * Nothing here enforces the note about an empty value. The emptiness test is left to callers.
     */
    private String initMusicPath;//默认音乐路径，为空就为不带音乐

    public VideoEditBean(String videoPath, int musicId, String musicPath, float videoVolume, float musicVolume, String videoTime, String videoImage, String initMusicPath) {
        this.videoPath = videoPath;
        this.musicId = musicId;
        this.musicPath = musicPath;
        this.videoVolume = videoVolume;
        this.musicVolume = musicVolume;
        this.videoTime = videoTime;
        this.videoImage = videoImage;
        this.initMusicPath = initMusicPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public float getVideoVolume() {
        return videoVolume;
    }

    public void setVideoVolume(float videoVolume) {
        this.videoVolume = videoVolume;
    }

    public float getMusicVolume() {
        return musicVolume;
    }

    public void setMusicVolume(float musicVolume) {
        this.musicVolume = musicVolume;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public String getInitMusicPath() {
        return initMusicPath;
    }

    public void setInitMusicPath(String initMusicPath) {
        this.initMusicPath = initMusicPath;
    }

    @Override
    public String toString() {
        return "VideoEditBean{" +
                "videoPath='" + videoPath + '\'' +
                ", musicId=" + musicId +
                ", musicPath='" + musicPath + '\'' +
                ", videoVolume=" + videoVolume +
                ", musicVolume=" + musicVolume +
                ", videoTime='" + videoTime + '\'' +
                ", videoImage='" + videoImage + '\'' +
                ", initMusicPath='" + initMusicPath + '\'' +
                '}';
    }
}
