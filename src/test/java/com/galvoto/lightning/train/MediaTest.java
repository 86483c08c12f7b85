package com.galvoto.lightning.train;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.ShowBannerVideoActivity;
import com.galvoto.lightning.activity.train.MusicListActivity;
import com.galvoto.lightning.activity.train.VideoEditActivity;
import com.galvoto.lightning.bean.VideoEditBean;
import com.galvoto.lightning.server.Training;
import com.galvoto.lightning.utils.cache.CachePaths;
import com.galvoto.lightning.videoplayer.player.AudioPlayer;
import com.galvoto.lightning.wallet.Wallets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** The background music list of the video screens. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /** The server's music shows with its artist, length and the total. */
    @Test
    public void musicList() throws Exception {
        Train.signIn("13900005101");
        Training.addMusic("Sunrise", "Band", 120, "sunrise sound".getBytes());
        Activity music = launch(MusicListActivity.class);
        Train.shows(music, "Sunrise", "Band", "00:02:00", Training.musicCount() + music.getString(R.string.tv_publish_video_count_music));
    }

    /** A chosen track is downloaded and comes back to the video edit screen, whose volume panel then has the music; a track the server lacks saves no file. */
    @Test
    public void chosenMusicReachesVideoEdit() throws Exception {
        Train.signIn("13900005102");
        Training.addMusic("Evening", "Choir", 90, "evening sound".getBytes());
        int lost = Training.addMusic("Lost", "Choir", 60, null);
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[16]);
        // the phone's player reads the clip as 20 s of video
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(video)), new ShadowMediaPlayer.MediaInfo(20000, 0));
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        Activity edit = Screens.next(new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class).putExtra("filePath", video.getPath()));
        tap(edit, R.id.ll_music);
        tap(edit, R.id.iv_add_music);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        Activity music = Screens.next(pick.intent);
        waitUntil(() -> Wallets.row(music, "Evening") != null && Wallets.row(music, "Lost") != null); // a row below the window is scrolled to
        tap(Wallets.row(music, "Lost"));
        waitUntil(() -> Screens.scrolledIn(Wallets.row(music, "Lost").findViewById(R.id.tv_choose))); // the tapped row, bound again, shows its choose button
        tap(Wallets.row(music, "Lost").findViewById(R.id.tv_choose));
        tap(Wallets.row(music, "Evening"));
        waitUntil(() -> Screens.scrolledIn(Wallets.row(music, "Evening").findViewById(R.id.tv_choose))); // the tapped row, bound again, shows its choose button
        tap(Wallets.row(music, "Evening").findViewById(R.id.tv_choose));
        waitUntil(music::isFinishing);
        Intent chosen = shadowOf(music).getResultIntent();
        assertFalse(new File(CachePaths.getMusicDir(), lost + ".mp3").exists());
        // and the downloaded track as 90 s of sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(chosen.getStringExtra("musicPath")), null), new ShadowMediaPlayer.MediaInfo(90000, 0));
        shadowOf(edit).receiveResult(pick.intent, shadowOf(music).getResultCode(), chosen);
        tap(edit, R.id.iv_add_voice);
        assertFalse(Screens.texts(edit).contains(edit.getString(R.string.label_tv_no_add_music)));
        assertTrue(edit.findViewById(R.id.rl_volume_music).isShown());
    }

    /** Leaving a video with background music pauses the music with the video; coming back plays it again. */
    @Test
    public void bannerVideoMusicPausesWithScreen() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "banner.mp4");
        File music = new File(RuntimeEnvironment.getApplication().getFilesDir(), "banner.mp3");
        Files.write(video.toPath(), new byte[16]);
        Files.write(music.toPath(), new byte[16]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.getPath())), new ShadowMediaPlayer.MediaInfo(20000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(music.getPath()), null), new ShadowMediaPlayer.MediaInfo(90000, 0));
        VideoEditBean clip = new VideoEditBean(video.getPath(), 1, music.getPath(), 0.5f, 0.5f, "00:20", "", music.getPath());
        ActivityController<ShowBannerVideoActivity> screen = Robolectric.buildActivity(ShowBannerVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowBannerVideoActivity.class).putExtra("videoEditBean", clip)).setup();
        AudioPlayer player = ReflectionHelpers.getField(screen.get(), "mediaPlayer");
        waitUntil(player::isPlaying);
        screen.pause();
        assertFalse(player.isPlaying());
        screen.resume();
        waitUntil(player::isPlaying);
    }

    /** A clip whose file names no length opens the video edit screen, which shows the length its player reads. */
    @Test
    public void clipWithoutLengthTagOpens() throws Exception {
        Train.signIn("13900095003");
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "untagged.mp4");
        Files.write(video.toPath(), new byte[16]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(video)), new ShadowMediaPlayer.MediaInfo(20000, 0));
        Activity edit = Screens.next(new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class).putExtra("filePath", video.getPath()));
        waitUntil(() -> ReflectionHelpers.getField(edit, "retriever") != null); // the frame strip's first layout has read the file
        TextView duration = edit.findViewById(R.id.tw_video_duration);
        assertEquals("00:20", duration.getText().toString());
        assertTrue(Screens.scrolledIn(duration));
    }
}
