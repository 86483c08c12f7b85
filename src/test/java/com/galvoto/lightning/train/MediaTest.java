package com.galvoto.lightning.train;

import static com.galvoto.lightning.Screens.launch;

import android.app.Activity;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.train.MusicListActivity;
import com.galvoto.lightning.server.Training;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J46: the background music list of the video screens. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /** J46: the server's music shows with its artist, length and the total. */
    @Test
    public void musicList() throws Exception {
        Train.signIn("13900005101");
        Training.addMusic("Sunrise", "Band", 120);
        Activity music = launch(MusicListActivity.class);
        Train.shows(music, "Sunrise", "Band", "00:02:00", Training.musicCount() + music.getString(R.string.tv_publish_video_count_music));
    }
}
