package com.galvoto.lightning.train;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.train.CreateTrainingActivity;
import com.galvoto.lightning.server.Training;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J43: creating a training (its part, project and target lists read hidden tables, see the report). */
@RunWith(RobolectricTestRunner.class)
public class CreateTest {

    /** A training with a title but no cover is not published: the screen asks for the cover and nothing reaches the server. */
    @Test
    public void trainingNeedsCover() throws Exception {
        Train.signIn("13900005421");
        int before = Training.groupCount();
        Activity create = launch(CreateTrainingActivity.class);
        type(create, R.id.et_action_name, "Morning mobility");
        tap(create, R.id.tv_create_training_released);
        assertEquals(create.getString(R.string.tv_not_upload_cover), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Training.groupCount());
    }
}
