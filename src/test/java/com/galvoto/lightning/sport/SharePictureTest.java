/*
 * Drives the share-picture flow on the phone's screens. Two red and blue album photos are faked
 * through the media store, and the camera screen's left-right button opens the split screen. The
 * test fills the split screen's two preview slots with those photos, using touch and swipe helpers
 * that also advance the main looper. It then checks the picture handed to the edit screen: it must
 * be square, red on its left half and blue on its right. Last, it sets up GL ES 2 and a pooled
 * AsyncTask executor so the edit screen can open and show its title.
 */
package com.galvoto.lightning.sport;

import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.nextIntent;
import static com.galvoto.lightning.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Rows;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.CustomCameraActivity;
import com.galvoto.lightning.activity.EditPictureActivity;
import com.galvoto.lightning.activity.SplitScreenActivity;
import com.galvoto.lightning.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.List;

/** Share a record's picture: two photos of the phone's album joined into one. */
@RunWith(RobolectricTestRunner.class)
public class SharePictureTest {

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /** A finger's tap on the view; the tap counts once no second tap follows. */
    private static void fingerTap(View v) {
        // The down and up events share the same downTime t, and the up comes 50 ms later, so the
        // view sees one short press at (10, 10).
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling the main looper for 400 ms of fake time runs any tap handling the view posted
        // with a delay; the caller's next step then sees the tap's effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** A finger's swipe on the bar under the preview: up slides the preview away for the photo grid below it, down brings it back. */
    private static void swipe(View bar, boolean up) {
        // For up, the finger goes down at y=30 and lifts at y=-60, a 90 px move upward in 50 ms;
        // for down, the two y values swap, so the move is 90 px downward.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, up ? 30 : -60, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, up ? -60 : 30, 0));
        // The 600 ms idle lets whatever the swipe posted on the main looper finish before the next
        // tap on the grid or preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void twoPhotosAreJoined() throws Exception {
        OutdoorRunTest.signedIn("13900001671");
        // the phone's camera album: path and album name of each photo
        Rows.serve(MediaStore.AUTHORITY, null, new Object[]{Rows.photo("left.jpg", 300, 200, Color.RED), "Camera"},
                new Object[]{Rows.photo("right.jpg", 300, 200, Color.BLUE), "Camera"});
        Activity camera = Screens.launch(CustomCameraActivity.class);
        tap(camera, R.id.iv_left_right);
        Activity split = next();
        assertEquals(SplitScreenActivity.class, split.getClass());
        GridView grid = split.findViewById(R.id.gv_photo);
        // The grid fills from the faked album asynchronously, so the test waits for both rows
        // before it picks.
        Screens.waitUntil(() -> grid.getAdapter().getCount() == 2);
        // Next is not clickable while no photos have been picked.
        assertFalse(split.findViewById(R.id.tv_next).isClickable());
        View bar = split.findViewById(R.id.rl_navigation);
        // Slide the preview away, pick the red photo for the first slot, bring the preview back,
        // then tap the second slot so the next pick fills it.
        swipe(bar, true);
        Screens.tapRow(grid, 0);
        swipe(bar, false);
        fingerTap(split.findViewById(R.id.pv_picture_two));
        // Slide the preview away again and pick the blue photo, so both slots are filled before
        // Next is tapped.
        swipe(bar, true);
        Screens.tapRow(grid, 1);
        tap(split, R.id.tv_next);
        Intent edit = nextIntent();
        assertEquals(EditPictureActivity.class.getName(), edit.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<String> joined = (List<String>) edit.getSerializableExtra("bitmapUrl");
        Bitmap picture = BitmapFactory.decodeFile(Uri.parse(joined.get(0)).getPath());
        int w = picture.getWidth();
        // Two 300x200 photos side by side give a square: width equals height.
        assertEquals(w, picture.getHeight());
        // Points sit at the middle of each half; with w=600 they are (150, 300) and (450, 300).
        // near() removes JPEG colour noise before comparing.
        assertEquals(Color.RED, near(picture.getPixel(w / 4, w / 2)));
        assertEquals(Color.BLUE, near(picture.getPixel(w * 3 / 4, w / 2)));
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // The high 16 bits of reqGlEsVersion hold the major version, so 0x20000 reports GL ES 2.0.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // the edit screen's GPUImage loads wait for a GL surface: off AsyncTask's serial queue (see PictureTest)
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The edit intent is started for real here, after the GL and executor setup above.
        Activity shown = next(edit);
        // The title ends with full-width brackets around 1/1: one joined picture, and it is the
        // first.
        assertTrue(Screens.texts(shown).contains(shown.getString(R.string.tv_edit_picture) + "（1/1）"));
    }

    /** The pure colour closest to a JPEG pixel. */
    private static int near(int pixel) {
        // Each channel above 128 becomes 255 and any other becomes 0; for example (250, 12, 8)
        // maps to pure red, and a value of exactly 128 maps to 0.
        return Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0, Color.blue(pixel) > 128 ? 255 : 0);
    }
}
