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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.CustomCameraActivity;
import com.galvoto.lightning.activity.EditPictureActivity;
import com.galvoto.lightning.activity.SplitScreenActivity;
import com.galvoto.lightning.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Share a record's picture (J15): two photos of the phone's album joined into one. */
@RunWith(RobolectricTestRunner.class)
public class SharePictureTest {

    /** The phone's photo album (MediaStore's images): path and album name of each photo. */
    public static class Album extends ContentProvider {
        static final List<String[]> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] p : photos) c.addRow(p);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /** A photo taken with the phone, in its camera album. */
    private static void photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Album.photos.add(new String[]{file.getPath(), "Camera"});
    }

    /** A finger's tap on the view; the tap counts once no second tap follows. */
    private static void fingerTap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void twoPhotosAreJoined() throws Exception {
        OutdoorRunTest.signedIn("13900001671");
        Album.photos.clear();
        photo("left.jpg", Color.RED);
        photo("right.jpg", Color.BLUE);
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        Activity camera = Screens.launch(CustomCameraActivity.class);
        tap(camera, R.id.iv_left_right);
        Activity split = next();
        assertEquals(SplitScreenActivity.class, split.getClass());
        GridView grid = split.findViewById(R.id.gv_photo);
        Screens.waitUntil(() -> grid.getAdapter().getCount() == 2);
        assertFalse(split.findViewById(R.id.tv_next).isClickable());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        fingerTap(split.findViewById(R.id.pv_picture_two));
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        tap(split, R.id.tv_next);
        Intent edit = nextIntent();
        assertEquals(EditPictureActivity.class.getName(), edit.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<String> joined = (List<String>) edit.getSerializableExtra("bitmapUrl");
        Bitmap picture = BitmapFactory.decodeFile(Uri.parse(joined.get(0)).getPath());
        int w = picture.getWidth();
        assertEquals(w, picture.getHeight());
        assertEquals(Color.RED, near(picture.getPixel(w / 4, w / 2)));
        assertEquals(Color.BLUE, near(picture.getPixel(w * 3 / 4, w / 2)));
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        Activity shown = next(edit);
        assertTrue(Screens.texts(shown).contains(shown.getString(R.string.tv_edit_picture) + "（1/1）"));
    }

    /** The pure colour closest to a JPEG pixel. */
    private static int near(int pixel) {
        return Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0, Color.blue(pixel) > 128 ? 255 : 0);
    }
}
