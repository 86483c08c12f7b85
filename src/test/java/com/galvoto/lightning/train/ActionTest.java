/*
 * Robolectric tests of the action editor and the screens it opens. A publish without a video is
 * refused, an existing action passed in the intent is renamed and saved on the server, the body
 * picture of the muscle choice is dragged, and a recording's waveform follows a slow drag. Server
 * state is set up through Screens.call with a session and checked through Training. Touches are
 * MotionEvents dispatched to the window's decor view, so they reach the target view through normal
 * dispatch.
 */
package com.galvoto.lightning.train;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.train.CreateActionActivity;
import com.galvoto.lightning.community.FeedTest;
import com.galvoto.lightning.model.train.ResUserTrainingActionBean;
import com.galvoto.lightning.server.Training;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Creating an action. */
@RunWith(RobolectricTestRunner.class)
public class ActionTest {

    /** An action without its video is not saved: the screen asks for the video and nothing reaches the server. */
    @Test
    public void actionNeedsVideo() throws Exception {
        Train.signIn("13900005201");
        // The server's action count before the attempt; it must be unchanged afterwards.
        int before = Training.actionCount();
        Activity create = launch(CreateActionActivity.class);
        type(create, R.id.et_action_name, "Lunge");
        tap(create, R.id.tv_publish_video_released);
        assertEquals(create.getString(R.string.tv_not_upload_video), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Training.actionCount());
    }

    /**
     * The owner's action, opened for editing as the action library opens it (that screen stops before, see the README):
     * a new title saved reaches the server's action, and the screen closes with the action for its details.
     */
    @Test
    public void editedActionSaved() throws Exception {
        Train.signIn("13900074011");
        String[] me = FeedTest.session("13900074011");
        // Creates the action through the API and reads its id from Result.Action.Id in the answer.
        int id = Screens.call("/v2/Training/Action/Create", new JSONObject().put("Title", "Lunge 74011").put("PartId", 3).put("VideoUrl", "video/74011.mp4")
                .put("ImageUrl", "image/74011.jpg").put("MuscleParts", "{\"3\":1}").put("IsShow", 1), me).getJSONObject("Result").getJSONObject("Action").getInt("Id");
        // Fetches the stored action and re-serializes the first result, so Gson can map it into
        // the bean the screen reads from the extra.
        String stored = Screens.call("/Training/Action/Id", new JSONObject().put("Ids", new JSONArray().put(id)), me).getJSONArray("Result").getJSONObject(0).toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateActionActivity.class)
                .putExtra("resUserTrainingActionBean", new Gson().fromJson(stored, ResUserTrainingActionBean.class));
        Activity edit = Robolectric.buildActivity(CreateActionActivity.class, intent).setup().get();
        type(edit, R.id.et_action_name, "Walking lunge 74011");
        tap(edit, R.id.tv_publish_video_released);
        // The publish tap opens a dialog; its tv_second view is tapped to go on.
        tap(Screens.dialogView(R.id.tv_second));
        // Saving is asynchronous, so the test waits for the screen to finish before it checks the
        // server.
        Screens.waitUntil(edit::isFinishing);
        assertEquals("Walking lunge 74011", Training.action(id).get("Title").getAsString());
        assertEquals(201, shadowOf(edit).getResultCode());
        assertEquals(id, shadowOf(edit).getResultIntent().getIntExtra("ActionId", 0));
    }

    /** One finger dragged over the body picture of the muscle choice pans it; the screen stays and Done hands back the parts. */
    @Test
    public void bodyPictureDragged() throws Exception {
        Train.signIn("13900041101");
        Activity create = launch(CreateActionActivity.class);
        tap(create, R.id.tv_main_body);
        Activity body = Screens.next();
        View picture = body.findViewById(R.id.mImg);
        // Bitmap.createBitmap throws for a zero width or height, so the picture must already be
        // laid out here.
        picture.draw(new Canvas(Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888))); // its first frame, as the phone draws it
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        // The picture's centre in window coordinates, the coordinates the decor view's dispatch
        // uses.
        float x = at[0] + picture.getWidth() / 2f, y = at[1] + picture.getHeight() / 2f;
        View window = body.getWindow().getDecorView();
        // Down at the centre, a move 30 px right at 50 ms, and up there at 100 ms: a single-finger
        // pan.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x + 30, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x + 30, y, 0));
        tap(body, R.id.tv_released);
        assertEquals(201, shadowOf(body).getResultCode());
    }
    /** A slow finger on the waveform of a new recording moves its time marks as far as the finger goes. */
    @Test
    public void waveformFollowsSlowFinger() throws Exception {
        Train.signIn("13900041102");
        Activity create = launch(CreateActionActivity.class);
        // The permission is granted before the recorder screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        tap(create, R.id.rl_audio_empty);
        Activity record = Screens.next();
        tap(record, R.id.iv_sound_record);
        // Recording runs for one real second between the two taps, so the waveform has a 00:01
        // mark to find.
        long until = System.currentTimeMillis() + 1000;
        Screens.waitUntil(() -> System.currentTimeMillis() > until);
        tap(record, R.id.iv_sound_record);
        View wave = record.findViewById(R.id.marv);
        float before = markX(wave, "00:01");
        int[] at = new int[2];
        wave.getLocationInWindow(at);
        float x = at[0] + 100, y = at[1] + wave.getHeight() / 2f;
        View window = record.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 0.5 px, 20 ms apart, add up to 10 px at 400 ms; the up event at 500 ms
        // also ends at x + 10.
        for (int i = 1; i <= 20; i++) window.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, MotionEvent.ACTION_MOVE, x + 0.5f * i, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, x + 10, y, 0));
        // The mark must move by the same 10 px as the finger, within 0.5 px.
        assertEquals(before + 10, markX(wave, "00:01"), 0.5f);
    }

    /** Where the waveform draws the time mark. */
    private static float markX(View wave, String mark) {
        // A one-element array lets the anonymous Canvas write the result; NaN remains if the mark
        // is never drawn, and the assertion then fails.
        float[] x = {Float.NaN};
        // Only the four-argument String overload of drawText is overridden, so text drawn through
        // other overloads is not seen.
        wave.draw(new Canvas(Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float tx, float ty, Paint paint) {
                // When the mark is drawn more than once, the last position wins.
                if (text.equals(mark)) x[0] = tx;
            }
        });
        return x[0];
    }
}
