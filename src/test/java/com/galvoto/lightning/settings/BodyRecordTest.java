package com.galvoto.lightning.settings;

import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.Settings;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Body data: a weight added on the body record screen, kept on the server and locally. */
@RunWith(RobolectricTestRunner.class)
public class BodyRecordTest {

    private static List<JsonObject> bodiesOf(String phone) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject b : Settings.bodies) {
            if (b.get("ProfileId").getAsInt() == Accounts.account(phone).profileId) own.add(b);
        }
        return own;
    }

    private static void addWeight(ListView list, String value) {
        tap(list.getChildAt(0).findViewById(R.id.tv_add_data));
        EditText field = Screens.dialogView(R.id.et_datainfo);
        field.setText(value);
        tap(Screens.dialogView(R.id.tv_save));
    }

    /** The texts the chart draws whole inside itself. */
    private static List<String> drawnInside(View chart) {
        List<String> inside = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                float half = paint.measureText(text) / 2; // the chart centres its texts on x
                if (x - half >= 0 && x + half <= chart.getWidth() && y + paint.ascent() >= 0 && y + paint.descent() <= chart.getHeight()) inside.add(text);
            }
        });
        return inside;
    }

    /** The points the chart draws, left to right. */
    private static List<float[]> points(View chart) {
        List<float[]> points = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                points.add(new float[]{x, y});
            }
        });
        points.sort((a, b) -> Float.compare(a[0], b[0]));
        return points;
    }

    /** A finger held on a point of the chart: the date cells over the chart take the touch. */
    private static void hold(Activity body, View chart, float[] point) {
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        body.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + point[0], at[1] + point[1], 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The delete question a held finger brings up. */
    private static String asked() {
        return ((TextView) Screens.dialogView(R.id.tv_title_dialog)).getText().toString();
    }

    /** A weight is added, drawn on the chart with no "No data yet" beside it, and a second one the same day replaces it; held on the chart, it is deleted by OK. */
    @Test
    public void addWeight() throws Exception {
        Activity main = SignedIn.main("13900035001", "body1234");
        tap(main, R.id.ll_my);
        tap(main, R.id.rl_bodyrecord);
        Activity body = next();
        ListView list = body.findViewById(R.id.lv_body_data);
        addWeight(list, "66.5");
        waitUntil(() -> bodiesOf("13900035001").size() == 1);
        assertEquals("66.5", bodiesOf("13900035001").get(0).get("Value").getAsString());
        waitUntil(() -> new UserDB(RuntimeEnvironment.getApplication(), "BodyHistory").findFieldValue("select * from BodyHistory", "Value").size() == 1);
        View chart = list.getChildAt(0).findViewById(R.id.line_chart);
        String noData = body.getString(R.string.label_rl_help_empty);
        waitUntil(() -> drawnInside(chart).contains("66.5kg")); // the day's first weight over its point
        assertTrue(Screens.scrolledIn(chart) && !Screens.texts(list.getChildAt(0)).contains(noData));
        addWeight(list, "70.2"); // a float the app sends widened to a double (70.19999694824219)
        waitUntil(() -> "70.2".equals(bodiesOf("13900035001").get(0).get("Value").getAsString()));
        assertEquals(1, bodiesOf("13900035001").size());
        waitUntil(() -> drawnInside(chart).contains("70.2kg")); // the saved weight's value over its point on the chart
        assertTrue(Screens.scrolledIn(chart));
        hold(body, chart, points(chart).get(0));
        assertThat(asked(), containsString("70.2kg"));
        tap(Screens.dialogView(R.id.btn_sure_dialog));
        waitUntil(() -> bodiesOf("13900035001").isEmpty() && !chart.isShown());
        assertTrue(Screens.scrolledIn(list.getChildAt(0).findViewById(R.id.rl_help_empty)) && Screens.texts(list.getChildAt(0)).contains(noData));
    }

    /**
     * Weights on two days (yesterday's 70.2 synced from the server, today's 68.4 added): the highest is labelled 70.2,
     * a finger held on each day's point asks about that day's record, and after today's is deleted, about yesterday's.
     */
    @Test
    public void holdEachDay() throws Exception {
        Activity main = SignedIn.main("13900065001", "body1234");
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", "13900065001").put("password", "body1234"), cookie);
        String day = LocalDate.now().minusDays(1).toString();
        JSONObject kept = Screens.call("/Body/Add", new JSONObject().put("Type", 0).put("Value", 70.2).put("Date", day), cookie).getJSONObject("Result");
        ContentValues values = new ContentValues();
        for (String key : new String[]{"Id", "ProfileId", "Type", "Date", "Value"}) values.put(key, kept.getString(key));
        new UserDB(RuntimeEnvironment.getApplication(), "BodyHistory").addToRepeat(values);
        tap(main, R.id.ll_my);
        tap(main, R.id.rl_bodyrecord);
        Activity body = next();
        ListView list = body.findViewById(R.id.lv_body_data);
        addWeight(list, "68.4");
        View chart = list.getChildAt(0).findViewById(R.id.line_chart);
        waitUntil(() -> points(chart).size() == 2);
        TextView max = list.getChildAt(0).findViewById(R.id.tv_max);
        assertTrue(Screens.scrolledIn(max) && Screens.scrolledIn(chart));
        assertEquals("70.2", max.getText().toString()); // the highest weight's label in the row
        String yesterday = day.replace("-", "/") + " weight 70.2kg", today = LocalDate.now().toString().replace("-", "/") + " weight 68.4kg";
        hold(body, chart, points(chart).get(0));
        assertThat(asked(), containsString(yesterday));
        tap(Screens.dialogView(R.id.btn_cancel_dialog));
        hold(body, chart, points(chart).get(1));
        assertThat(asked(), containsString(today));
        tap(Screens.dialogView(R.id.btn_sure_dialog));
        waitUntil(() -> bodiesOf("13900065001").size() == 1 && points(chart).size() == 1);
        hold(body, chart, points(chart).get(0));
        assertThat(asked(), containsString(yesterday));
    }

    /** The dates the row's date strip shows in the window. */
    private static List<String> shownDates(RecyclerView dates) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < dates.getChildCount(); i++) {
            if (dates.getChildAt(i).getGlobalVisibleRect(new Rect())) shown.add(((TextView) dates.getChildAt(i).findViewById(R.id.tv_date)).getText().toString());
        }
        return shown;
    }

    /** After a weight is added, the chest row dragged back to an older day stays on it while a waist is added below. */
    @Test
    public void chestRowStaysWhereDragged() throws Exception {
        SignedIn.main("13900064031", "body1234");
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", "13900064031").put("password", "body1234"), cookie);
        UserDB kept = new UserDB(RuntimeEnvironment.getApplication(), "BodyHistory");
        for (int d = 3; d >= 1; d--) {
            JSONObject chest = Screens.call("/Body/Add", new JSONObject().put("Type", 2).put("Value", 90 + d).put("Date", LocalDate.now().minusDays(d).toString()), cookie).getJSONObject("Result");
            ContentValues values = new ContentValues();
            for (String key : new String[]{"Id", "ProfileId", "Type", "Date", "Value"}) values.put(key, chest.getString(key));
            kept.addToRepeat(values);
        }
        Activity body = Screens.launch(com.galvoto.lightning.activity.BodyRecordDataActivity.class);
        ListView list = body.findViewById(R.id.lv_body_data);
        addWeight(list, "66.5");
        waitUntil(() -> kept.findFieldValue("select * from BodyHistory", "Value").size() == 4); // the app has taken the answer in
        list.setSelection(2);
        waitUntil(() -> list.getFirstVisiblePosition() == 2);
        RecyclerView chest = list.getChildAt(0).findViewById(R.id.rv_data);
        List<String> newest = shownDates(chest);
        Rect strip = new Rect();
        chest.getGlobalVisibleRect(strip);
        long t = SystemClock.uptimeMillis();
        body.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, strip.left + 10, strip.exactCenterY(), 0));
        for (int i = 1; i <= 10; i++) body.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, strip.left + 10 + 25 * i, strip.exactCenterY(), 0));
        body.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, strip.left + 260, strip.exactCenterY(), 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        List<String> dragged = shownDates(chest);
        assertTrue(!dragged.equals(newest)); // an older day in sight
        list.setSelection(3);
        waitUntil(() -> list.getFirstVisiblePosition() == 3);
        tap(list.getChildAt(0).findViewById(R.id.tv_add_data));
        ((EditText) Screens.dialogView(R.id.et_datainfo)).setText("80");
        tap(Screens.dialogView(R.id.tv_save));
        waitUntil(() -> kept.findFieldValue("select * from BodyHistory", "Value").size() == 5);
        list.setSelection(2);
        waitUntil(() -> list.getFirstVisiblePosition() == 2);
        assertEquals(dragged, shownDates(chest));
    }

    /** A weight outside 10–300 kg is refused on the screen and never sent; the add dialog's parts lie apart, each whole in the window. */
    @Test
    public void weightOutOfRangeRefused() throws Exception {
        SignedIn.main("13900035002", "body1234");
        Activity body = Screens.launch(com.galvoto.lightning.activity.BodyRecordDataActivity.class);
        ListView list = body.findViewById(R.id.lv_body_data);
        addWeight(list, "400");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tv_entered_is_exceptions), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, bodiesOf("13900035002").size());
        List<Rect> apart = new ArrayList<>();
        for (int id : new int[]{R.id.tv_add_title, R.id.tv_add_suffix, R.id.et_datainfo, R.id.rl_close, R.id.tv_save}) {
            View part = Screens.dialogView(id);
            Rect at = new Rect();
            assertTrue(Screens.inWindow(part) && part.getGlobalVisibleRect(at));
            for (Rect other : apart) assertTrue(at + " over " + other, !Rect.intersects(at, other));
            apart.add(at);
        }
    }
}
