package com.galvoto.lightning.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Speaks a voice cue for an event of a training: 0 the previous action, 1 the next action,
 * 2 pause, 3 the training finished, 4 the training given up, 5 an action done. The cues are mp3
 * clips of the assets in the language's folder, as PlayAudioUtil plays them (sound_zh/ for "zh",
 * sound_en/ otherwise); a new cue stops the one still playing, and a clip that cannot be read is
 * skipped.
 */
public class TrainEventReporter {
    /**
     * The clip of each event, by event number; the names are hidden in the code as given.
     */
    private static final String[] CLIPS = {"", "", "", "", "", ""};
    private static TrainEventReporter instance;
    private MediaPlayer player;

    public static TrainEventReporter getInstance() {
        if (instance == null) {
            instance = new TrainEventReporter();
        }
        return instance;
    }

    public void report(Context context, int event, String languageCode) {
        if (event < 0 || event >= CLIPS.length) {
            return;
        }
        release();
        String folder = "zh".equals(languageCode) ? "sound_zh/" : "sound_en/";
        try {
            AssetFileDescriptor fd = context.getAssets().openFd(folder + CLIPS[event] + ".mp3");
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release();
                }
            });
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    /**
     * Stops the cue that is playing, if any.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
