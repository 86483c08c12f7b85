/*
 * Robolectric tests drive the app's picture screens: the filter and sticker edit screen, the
 * sticker library, the album picker and the crop-and-rotate editor. The sticker tests share a
 * setup path. stickerTables adds sticker reference rows and version rows to the server's static
 * tables, sign-in syncs them, stickersSynced polls the local database until both tables are
 * filled, and editScreen then opens EditPictureActivity on the file that picture writes. Screens
 * are chained by capturing each started intent with Screens.nextIntent, launching it with
 * Screens.next, and handing the child's result back by hand with receiveResult. webPictures swaps
 * Glide's URL loader and must be undone in a finally block, because Glide's registry outlives the
 * test.
 */
package com.galvoto.lightning.community;

import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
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
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.galvoto.lightning.R;
import com.galvoto.lightning.Rows;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.CustomCameraActivity;
import com.galvoto.lightning.activity.EditPictureActivity;
import com.galvoto.lightning.activity.PhotoEditingActivity;
import com.galvoto.lightning.activity.ShowImageActivity;
import com.galvoto.lightning.activity.SplitScreenActivity;
import com.galvoto.lightning.activity.StickerLibraryActivity;
import com.galvoto.lightning.bean.PhotoUpImageItem;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.main.MainScreen;
import com.galvoto.lightning.people.PagesTest;
import com.galvoto.lightning.photoview.PhotoView;
import com.galvoto.lightning.photoview.PhotoViewAttacher;
import com.galvoto.lightning.server.Common;
import com.galvoto.lightning.server.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Editing a picture with the app's editing screens on a picture file the test writes. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /**
     * Writes a 600×400 solid blue JPEG at quality 90 as lake.jpg in the app's cache directory.
     * Every call overwrites the same path, so all callers in a test read the same file.
     */
    private static File picture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lake.jpg");
        Bitmap source = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }

    /**
     * Takes alternating key/value arguments; each value goes through String.valueOf, so row("id",
     * 2001) stores "2001" as a string. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException, and a key that is not a String throws ClassCastException.
     */
    private static JsonObject row(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        return o;
    }

    /** The server's sticker tables, synced to the app at sign-in: "Race day" with one sticker, then sets 2002 to 2005 of 2 to 5 stickers. */
    private static synchronized void stickerTables() {
        // Both tables are put in the same call, so checking the item table alone makes repeat
        // calls from later tests do nothing; this keeps the rows from being added twice to the
        // shared static maps.
        if (Common.refRows.containsKey("ref_water_mark_item")) return;
        Common.refRows.put("ref_water_mark_category", new ArrayList<>(Arrays.asList(row("id", 2001, "sort", 1, "title", "Race day",
                "description", "Medals and bibs", "language_code", "en", "state", 1, "date", "2026-01-01"))));
        Common.refRows.put("ref_water_mark_item", new ArrayList<>(Arrays.asList(row("id", 20011, "category_id", 2001, "sort", 1,
                "image_url", "https://example.org/medal.png", "date", "2026-01-01"))));
        // For each set, sort and sticker count are set − 2000. For example, set 2003 gets sort 3,
        // description "3 stickers" and item ids 20031 to 20033. The totals come to 1+2+3+4+5 = 15
        // items in 5 categories, the counts stickersSynced waits for.
        for (int set = 2002; set <= 2005; set++) {
            Common.refRows.get("ref_water_mark_category").add(row("id", set, "sort", set - 2000, "title", "Set " + set,
                    "description", (set - 2000) + " stickers", "language_code", "en", "state", 1, "date", "2026-01-01"));
            for (int n = 1; n <= set - 2000; n++) Common.refRows.get("ref_water_mark_item").add(row("id", set * 10 + n, "category_id", set,
                    "sort", n, "image_url", "https://example.org/sticker" + set + "-" + n + ".png", "date", "2026-01-01"));
        }
        // The version rows name the two tables with version 1, which is what makes sign-in fetch
        // them.
        Common.versions.add(row("Id", 2001, "Name", "ref_water_mark_category", "Version", 1, "JsonUrl", ""));
        Common.versions.add(row("Id", 2002, "Name", "ref_water_mark_item", "Version", 1, "JsonUrl", ""));
    }

    /** Waits for both sticker tables, which the sign-in syncs with two requests of their own. */
    private static void stickersSynced() {
        // 15 and 5 are the item and category totals that stickerTables builds. A new UserDB is
        // opened on each poll, so every check reads the current table contents.
        waitUntil(() -> new UserDB(RuntimeEnvironment.getApplication(), "ref_water_mark_item").findListValue("select image_url from ref_water_mark_item", 0).size() == 15
                && new UserDB(RuntimeEnvironment.getApplication(), "ref_water_mark_category").findListValue("select title from ref_water_mark_category", 0).size() == 5);
    }

    /** Signs in (the sticker tables synced) and opens the edit screen on the test's picture. */
    private static Activity editScreen(String phone) throws Exception {
        stickerTables();
        FeedTest.signIn(phone);
        stickersSynced();
        // reqGlEsVersion 0x20000 reports OpenGL ES 2.0 support to code that checks the device
        // configuration before using GPUImage.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // each of the edit screen's GPUImage loads waits 3 s for a GL surface that Robolectric never makes: off AsyncTask's
        // app-wide serial queue they hold up no later test's album read
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The edit screen receives a list holding one file URI, which the title check in
        // filterAndStickers reads as picture 1 of 1.
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(Uri.fromFile(picture()).toString()));
        return Screens.next(new Intent(RuntimeEnvironment.getApplication(), EditPictureActivity.class)
                .putExtra("bitmapCode", 1).putExtra("bitmapUrl", pictures));
    }

    /** Glide reads every web picture (the stickers' pictures are on the web) as the test's picture. */
    private static void webPictures(Context context) throws Exception {
        // The bytes are read once; each fetch wraps them in a new stream. getId returns the URL,
        // so every sticker keeps its own cache key even though they all decode to the same
        // picture.
        byte[] png = java.nio.file.Files.readAllBytes(picture().toPath());
        Glide.get(context).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            public ModelLoader<GlideUrl, InputStream> build(Context c, GenericLoaderFactory f) {
                return (url, w, h) -> new DataFetcher<InputStream>() {
                    public InputStream loadData(Priority p) { return new ByteArrayInputStream(png); }
                    public void cleanup() { }
                    public String getId() { return url.toStringUrl(); }
                    public void cancel() { }
                };
            }
            public void teardown() { }
        });
    }

    /**
     * On the edit screen a filter is chosen for the picture, its thumbnail marked; a sticker
     * set added in the sticker library is offered with its stickers back on the edit screen.
     */
    @Test
    public void filterAndStickers() throws Exception {
        Activity edit = editScreen("13900002001");
        // "（1/1）" uses full-width brackets and marks the first of one picture.
        assertTrue(Screens.texts(edit).contains(edit.getString(R.string.tv_edit_picture) + "（1/1）"));
        tap(edit, R.id.ll_navigation_filter);
        ViewGroup filters = edit.findViewById(R.id.linear_layout);
        // Nine filter thumbnails are expected. Tapping the first child of the fourth entry should
        // make its third child, the mark, visible.
        assertEquals(9, filters.getChildCount());
        tap(((ViewGroup) filters.getChildAt(3)).getChildAt(0));
        assertEquals(View.VISIBLE, ((ViewGroup) filters.getChildAt(3)).getChildAt(2).getVisibility());
        tap(edit, R.id.ll_navigation_sticker);
        tap(edit, R.id.iv_sticker_library);
        // The intent is captured before launching so the same request can be passed to
        // receiveResult when the library closes. Results are not carried back between activities
        // here unless they are delivered by hand.
        Intent library = Screens.nextIntent();
        Activity stickers = Screens.next(library);
        ListView sets = stickers.findViewById(R.id.lv_sticker_library);
        assertTrue(Screens.texts(sets).contains("Race day"));
        tap(sets.getChildAt(0).findViewById(R.id.tv_sticker));
        tap(stickers, R.id.iv_back);
        shadowOf(edit).receiveResult(library, shadowOf(stickers).getResultCode(), shadowOf(stickers).getResultIntent());
        AdapterView<?> titles = edit.findViewById(R.id.hlv_sticker);
        // Once "Race day" is added, the title strip has two entries. Its row at index 1 shows that
        // set's single sticker, item 20011.
        assertEquals(2, titles.getAdapter().getCount());
        Screens.tapRow(titles, 1);
        assertEquals(1, ((RecyclerView) edit.findViewById(R.id.rv_sticker)).getAdapter().getItemCount());
    }

    /**
     * A sticker of a set is chosen, the set is closed in the sticker library, and the library is
     * opened and left once more: the edit screen comes back with its own stickers.
     */
    @Test
    public void stickerOfClosedSet() throws Exception {
        Activity edit = editScreen("13900042001");
        tap(edit, R.id.ll_navigation_sticker);
        webPictures(edit);
        try {
            // Visit 0 adds "Race day" and selects its sticker. Visit 1 taps the same set again to
            // close it. Visit 2 opens and leaves the library without a tap, which checks that the
            // edit screen still rebuilds correctly.
            for (int visit = 0; visit < 3; visit++) {
                tap(edit, R.id.iv_sticker_library);
                Intent library = Screens.nextIntent();
                Activity stickers = Screens.next(library);
                ListView sets = stickers.findViewById(R.id.lv_sticker_library);
                if (visit < 2) tap(sets.getChildAt(0).findViewById(R.id.tv_sticker)); // "Race day" added, then closed
                tap(stickers, R.id.iv_back);
                shadowOf(edit).receiveResult(library, shadowOf(stickers).getResultCode(), shadowOf(stickers).getResultIntent());
                if (visit == 0) {
                    Screens.tapRow(edit.findViewById(R.id.hlv_sticker), 1);
                    RecyclerView row = edit.findViewById(R.id.rv_sticker);
                    // The sticker picture loads through Glide off the main thread, so the test
                    // waits until the row's single child exists and is scrolled into view before
                    // tapping it.
                    waitUntil(() -> row.getChildCount() == 1 && Screens.scrolledIn(row.getChildAt(0).findViewById(R.id.iv_sticker_picture)));
                    tap(row.getChildAt(0).findViewById(R.id.iv_sticker_picture));
                    assertTrue(row.getChildAt(0).findViewById(R.id.iv_choose).isShown());
                }
            }
        } finally {
            // Registers Glide's stock HTTP loader again. Because this runs in finally, later tests
            // in the same process get real URL loading even if an assertion above fails.
            Glide.get(edit).register(GlideUrl.class, InputStream.class, new HttpUrlGlideUrlLoader.Factory());
        }
        // With the set closed, one title is left and the sticker row is empty, so the sticker
        // chosen earlier no longer shows.
        assertEquals(1, ((AdapterView<?>) edit.findViewById(R.id.hlv_sticker)).getAdapter().getCount());
        assertEquals(0, ((RecyclerView) edit.findViewById(R.id.rv_sticker)).getAdapter().getItemCount());
    }

    /** Dragged to its last set, the sticker library shows in each row the stickers of that row's set. */
    @Test
    public void stickerSetsScrolled() throws Exception {
        stickerTables();
        FeedTest.signIn("13900064021");
        stickersSynced();
        Activity stickers = Screens.launch(StickerLibraryActivity.class);
        ListView sets = stickers.findViewById(R.id.lv_sticker_library);
        // The library is dragged at most 10 times, stopping once position 4, the fifth and last
        // set, is visible.
        for (int i = 0; i < 10 && sets.getLastVisiblePosition() < 4; i++) PagesTest.dragUp(stickers, sets);
        assertEquals(4, sets.getLastVisiblePosition());
        for (int i = 0; i < sets.getChildCount(); i++) {
            String description = ((TextView) sets.getChildAt(i).findViewById(R.id.tv_description)).getText().toString();
            // A description such as "3 stickers" is parsed to 3 and compared with that row's grid
            // child count. "Race day" has the description "Medals and bibs", so it is skipped.
            if (description.endsWith(" stickers")) assertEquals(description, Integer.parseInt(description.split(" ")[0]), ((GridView) sets.getChildAt(i).findViewById(R.id.mgv_sticker)).getChildCount());
        }
    }

    /** A photo taken twice from the album (its preview, then Next) comes back to the new post each time: two picture tiles beside the add tile. */
    @Test
    public void albumPicturesForAPost() throws Exception {
        Activity main = FeedTest.signIn("13900002002");
        // The media store returns one photo, in the "Camera" album.
        Rows.serve(MediaStore.AUTHORITY, null, new Object[]{Rows.photo("dunes.jpg", 600, 400, Color.YELLOW), "Camera"});
        Activity post = PostTest.postScreen(main);
        GridView tiles = post.findViewById(R.id.gv_picture);
        for (int n = 0; n < 2; n++) {
            // The last tile is always the add tile, so tapping it opens the album again on each
            // round.
            tap(tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.iv_picture));
            Intent album = Screens.nextIntent();
            Activity camera = Screens.next(album);
            waitUntil(() -> ((ImageView) camera.findViewById(R.id.pv_picture)).getDrawable() != null);
            GridView photos = camera.findViewById(R.id.gv_photo);
            waitUntil(() -> photos.getChildCount() > 0);
            assertTrue(FeedTest.onScreen(photos.getChildAt(0)));
            assertTrue(FeedTest.shownTexts(camera).contains(camera.getString(R.string.tv_continue)));
            tap(camera, R.id.tv_next);
            Intent edit = Screens.nextIntent();
            @SuppressWarnings("unchecked")
            ArrayList<String> picked = (ArrayList<String>) edit.getSerializableExtra("bitmapUrl");
            assertEquals(1, picked.size());
            // the edit screen's Next waits for GPUImage's GL thread: its answer, the picture, is given as it would
            shadowOf(camera).receiveResult(edit, 4, new Intent().putExtra("bitmapFilterUrl", picked));
            shadowOf(post).receiveResult(album, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
            // Runs the posted work so the post screen's grid refreshes before the next round reads
            // its last tile.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two picture tiles plus the add tile make 3, and each must have a non-zero height after
        // layout.
        assertEquals(3, tiles.getChildCount());
        for (int i = 0; i < 3; i++) assertTrue(tiles.getChildAt(i).findViewById(R.id.iv_picture).getHeight() > 0);
    }

    /** The album name opens the phone's albums, another album's photos fill the grid; a swipe up on the bar under the preview slides the preview away for more rows. */
    @Test
    public void otherAlbumAndSwipe() throws Exception {
        FeedTest.signIn("13900002003");
        // Five photos: one in "Camera" and four in "Trips". The grid first shows only the single
        // Camera photo.
        Object[][] photos = new Object[5][];
        photos[0] = new Object[]{Rows.photo("cat.jpg", 60, 40, Color.RED), "Camera"};
        for (int i = 1; i < 5; i++) photos[i] = new Object[]{Rows.photo("trip" + i + ".jpg", 60, 40, Color.GREEN), "Trips"};
        Rows.serve(MediaStore.AUTHORITY, null, photos);
        Activity camera = Screens.launch(CustomCameraActivity.class);
        GridView grid = camera.findViewById(R.id.gv_photo);
        waitUntil(() -> grid.getChildCount() == 1);
        // under the preview, Original and Split screen: the first fits the whole photo in the square, the second opens the split screen
        PhotoView preview = camera.findViewById(R.id.pv_picture);
        waitUntil(() -> preview.getDrawable() != null);
        View original = camera.findViewById(R.id.iv_original), split = camera.findViewById(R.id.iv_left_right);
        assertTrue(MainScreen.shows((View) original.getParent(), camera.getString(R.string.original)));
        assertTrue(MainScreen.shows((View) split.getParent(), camera.getString(R.string.label_iv_left_right)));
        tap(original);
        waitUntil(() -> {
            // Each poll moves the clock forward 16 ms, one frame, so the zoom animation runs step
            // by step until the scale settles.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // A minimum scale below 1 means the whole 60×40 photo is shrunk to fit the square, and
            // the preview must have reached that scale.
            return Math.abs(preview.getScale() - PhotoViewAttacher.mMinScale) < 0.01f && PhotoViewAttacher.mMinScale < 1;
        });
        tap(split);
        // Only the started intent's target class is checked; the split screen itself is never
        // launched.
        assertEquals(SplitScreenActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
        tap(camera, R.id.tv_open_photo_list);
        ListView albums = camera.findViewById(R.id.lv_album);
        waitUntil(() -> albums.getChildCount() == 2);
        assertTrue(FeedTest.onScreen(albums.getChildAt(1)));
        // Each album row shows its name and photo count, in the order the albums appear.
        assertEquals(Arrays.asList("Camera", "1", "Trips", "4"), Screens.texts(albums));
        Screens.tapRow(albums, 1);
        // Only three of the four Trips photos fit under the preview until the swipe below slides
        // it away.
        waitUntil(() -> grid.getChildCount() == 3);
        assertFalse(albums.isShown());
        assertEquals("Trips", ((TextView) camera.findViewById(R.id.tv_open_photo_list)).getText().toString());
        // The Trips grid begins with trip1.jpg, the first Trips row served.
        assertEquals(photos[1][0], ((PhotoUpImageItem) grid.getAdapter().getItem(0)).getImagePath());
        View bar = camera.findViewById(R.id.rl_navigation);
        // The finger goes down at y 30 and up at y −60 50 ms later, a 90-pixel upward swipe on the
        // bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, -60, 0));
        // Gives the preview's slide animation 600 ms to finish before the grid is measured again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(() -> grid.getChildCount() == 4);
        assertTrue(FeedTest.onScreen(grid.getChildAt(3)));
        // With the preview gone, the fourth photo is on screen and the Next button has moved off
        // it.
        assertFalse(FeedTest.onScreen(camera.findViewById(R.id.tv_next)));
    }

    /** The picture is turned, cropped and saved with the watermark; the preview's "use" hands the saved file back. */
    @Test
    public void cropRotateAndSave() throws Exception {
        // The editor gets the test picture as the intent's data URI, not through an extra.
        Activity edit = Screens.next(new Intent(RuntimeEnvironment.getApplication(), PhotoEditingActivity.class).setData(Uri.fromFile(picture())));
        tap(edit, R.id.iv_rotate);
        tap(edit, R.id.id_action_clip);
        Intent preview = Screens.nextIntent();
        assertEquals(ShowImageActivity.class.getName(), preview.getComponent().getClassName());
        // The saved file's path is the "path" extra followed directly by the "name" extra, so
        // "path" has to end with a separator.
        File saved = new File(preview.getStringExtra("path") + preview.getStringExtra("name"));
        assertTrue(saved.length() > 0);
        Activity show = Screens.next(preview);
        tap(show, R.id.tv_use);
        shadowOf(edit).receiveResult(preview, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        // Result code 2 and the saved file's name are passed back to whatever opened the editor,
        // and the editor finishes.
        assertEquals(2, shadowOf(edit).getResultCode());
        assertEquals(preview.getStringExtra("name"), shadowOf(edit).getResultIntent().getStringExtra("name"));
        assertTrue(edit.isFinishing());
    }
}
