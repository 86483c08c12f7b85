/*
 * Robolectric tests that drive the training-creation screen through the shared screen helpers,
 * each signing in a phone-number account first. One test checks that publishing without a cover
 * leaves the server's group count unchanged. Another walks the cover through a chain of screens
 * (picker, album, crop editor, preview) and hands each result back by hand. Others open a stored
 * training for editing and check that the recording waveform advances only when the screen's
 * thread is free.
 */
package com.galvoto.lightning.train;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.nextIntent;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Rows;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.train.CreateTrainingActivity;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.server.Training;
import com.galvoto.lightning.view.MyAudioRecordView;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Creating a training (its part, project and target lists read hidden tables). */
@RunWith(RobolectricTestRunner.class)
public class CreateTest {

    /** A training with a title but no cover is not published: the screen asks for the cover and nothing reaches the server. */
    @Test
    public void trainingNeedsCover() throws Exception {
        Train.signIn("13900005421");
        // The count is read before the screen opens, so the last check can show that pressing
        // publish made no group.
        int before = Training.groupCount();
        Activity create = launch(CreateTrainingActivity.class);
        type(create, R.id.et_action_name, "Morning mobility");
        tap(create, R.id.tv_create_training_released);
        // The toast is compared with the resource string, so the check follows the app's own
        // wording.
        assertEquals(create.getString(R.string.tv_not_upload_cover), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Training.groupCount());
    }

    /** The cover: picked in the album, cropped, used; the training screen keeps it and asks for the next field. */
    @Test
    public void coverFromAlbum() throws Exception {
        Train.signIn("13900005491");
        // The media provider answers with one green 600×400 photo, so any crop from its middle
        // should decode as green.
        Rows.serve(MediaStore.AUTHORITY, null, new Object[]{Rows.photo("beach.jpg", 600, 400, Color.GREEN)});
        Activity create = launch(CreateTrainingActivity.class);
        tap(create, R.id.rl_cover);
        Intent camera = nextIntent();
        Activity select = next(camera);
        tap(select, R.id.iv_openpicture);
        Intent pick = nextIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album's answer is delivered by hand as an image content URI ending in id 7.
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7)));
        Intent crop = nextIntent();
        Activity edit = next(crop);
        tap(edit, R.id.id_action_clip);
        Intent preview = nextIntent();
        Activity show = next(preview);
        tap(show, R.id.tv_use);
        // Results go back innermost first: preview to editor, editor to picker, picker to the
        // create screen. Each reads the result its child has just set.
        shadowOf(edit).receiveResult(preview, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        shadowOf(select).receiveResult(crop, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Intent picked = shadowOf(select).getResultIntent();
        shadowOf(create).receiveResult(camera, shadowOf(select).getResultCode(), picked);
        // The file is found by joining the "path" and "name" extras directly, so "path" must
        // already end with a separator.
        Bitmap cover = BitmapFactory.decodeFile(picked.getStringExtra("path") + picked.getStringExtra("name"));
        int pixel = cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2);
        // Each channel is rounded to 0 or 255 at the 128 mark, so JPEG noise does not matter; for
        // example, (12, 240, 5) becomes (0, 255, 0), which is Color.GREEN.
        assertEquals(Color.GREEN, Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0, Color.blue(pixel) > 128 ? 255 : 0));
        assertEquals(View.GONE, create.findViewById(R.id.ll_train_cover).getVisibility());
        type(create, R.id.et_action_name, "Beach sprints");
        tap(create, R.id.tv_create_training_released);
        // With a cover and a title, publishing now stops at the target check, which shows the
        // cover was accepted.
        assertEquals(create.getString(R.string.tv_not_fill_in_target), ShadowToast.getTextOfLatestToast());
    }

    /** A saved training whose action kept its default weight (0, no unit) opens for editing with that action and its weight. */
    @Test
    public void editTrainingWithDefaultWeight() throws Exception {
        Train.signIn("13900066001");
        String[] me = Train.other("13900066001");
        int id = Train.training(me, "Core circuit", 1, Train.action(me, "Dead bug"));
        // The group is fetched by id and its first Result is turned back into JSON, so Gson builds
        // the bean from what the server stored.
        String stored = Screens.call("/Training/Group/Id", new JSONObject().put("Ids", new JSONArray().put(id)), me).getJSONArray("Result").getJSONObject(0).toString();
        Activity edit = next(new Intent(RuntimeEnvironment.getApplication(), CreateTrainingActivity.class)
                .putExtra("resUserTrainingGroupBean", new Gson().fromJson(stored, ResUserTrainingGroupBean.class)));
        RecyclerView rows = edit.findViewById(R.id.rv_action);
        // Rows are bound after the screen opens, so the check waits for exactly one.
        Screens.waitUntil(() -> rows.getChildCount() == 1);
        // A weight of 0 with no unit must still show as "0".
        assertEquals("0", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_weight)).getText().toString());
        Train.shows(rows.getChildAt(0), "Dead bug");
    }

    /** The training's audio: recording moves the waveform, on the screen's own thread only (while that thread is busy, the waveform waits). */
    @Test
    public void recordingMovesWaveformOnScreenThread() throws Exception {
        Train.signIn("13900045011");
        Activity create = launch(CreateTrainingActivity.class);
        // The permission is granted before the audio tap, so the recording screen opens without
        // asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(create, R.id.rl_audio_empty);
        Activity record = next();
        MyAudioRecordView wave = record.findViewById(R.id.marv);
        // The same button starts recording here and stops it at the end.
        tap(record, R.id.iv_sound_record);
        int shown = wave.getIndex();
        Thread.sleep(300); // the timer ticks a dozen times meanwhile
        // The sleep blocks the test's own thread, so the index must not have moved yet.
        assertEquals(shown, wave.getIndex());
        // Once the helper lets queued work run, the index must rise above the value first read.
        Screens.waitUntil(() -> wave.getIndex() > shown);
        tap(record, R.id.iv_sound_record);
    }
}
