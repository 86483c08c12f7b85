package com.galvoto.lightning.train;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.train.CreateActionActivity;
import com.galvoto.lightning.server.Training;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J42: creating an action. */
@RunWith(RobolectricTestRunner.class)
public class ActionTest {

    /** An action without its video is not saved: the screen asks for the video and nothing reaches the server. */
    @Test
    public void actionNeedsVideo() throws Exception {
        Train.signIn("13900005201");
        int before = Training.actionCount();
        Activity create = launch(CreateActionActivity.class);
        type(create, R.id.et_action_name, "Lunge");
        tap(create, R.id.tv_publish_video_released);
        assertEquals(create.getString(R.string.tv_not_upload_video), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Training.actionCount());
    }
}
