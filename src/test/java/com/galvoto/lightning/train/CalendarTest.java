package com.galvoto.lightning.train;

import static com.galvoto.lightning.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.train.ShareTrainResultActivity;
import com.galvoto.lightning.activity.train.TrainCalendarActivity;
import com.galvoto.lightning.model.train.DateWeekBean;
import com.tencent.tauth.Tencent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The plan's calendar, opened as the plan screen opens it (MyPlanActivity stops before). */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /** Today's cell in the calendar's month, once the month's days are shown. */
    public static View today(Activity calendar) {
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        RecyclerView days = calendar.findViewById(R.id.rv_month_days);
        View[] cell = new View[1];
        Screens.waitUntil(() -> {
            for (int i = 0; i < days.getChildCount(); i++) {
                TextView number = days.getChildAt(i).findViewById(R.id.tv_day);
                if (number.getText().toString().equals(today)) cell[0] = days.getChildAt(i);
            }
            return cell[0] != null;
        });
        return cell[0];
    }

    /** Today's trainings of the plan show when today is tapped; share opens the calendar's share page. */
    @Test
    public void planCalendar() throws Exception {
        String[] coach = Train.other("13900005411");
        int training = Train.training(coach, "Lunch squats", 1, Train.action(coach, "Air squat"));
        Train.signIn("13900005412");
        // the plan's week as the plan screen hands it over: Monday first, dates "yyyy-MM-dd%", today's training in its day
        Calendar day = Calendar.getInstance();
        int todayIndex = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        day.add(Calendar.DAY_OF_MONTH, -todayIndex);
        List<DateWeekBean> week = new ArrayList<>();
        JSONArray items = new JSONArray();
        for (int i = 0; i < 7; i++) {
            week.add(new DateWeekBean(true, day.get(Calendar.DAY_OF_MONTH), i == todayIndex ? 1 : 0, 0, 0,
                    String.format(Locale.US, "%1$tY-%1$tm-%1$td%%", day)));
            items.put(new JSONObject().put("GroupId", i == todayIndex ? new JSONArray().put(training) : new JSONArray()).put("DayOfWeek", ""));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainCalendarActivity.class)
                .putExtra("Items", items.toString()).putExtra("PlanId", 0).putExtra("IsBlocked", 0)
                .putExtra("ListDate", (Serializable) week);
        Activity calendar = Robolectric.buildActivity(TrainCalendarActivity.class, intent).setup().get();

        tap(today(calendar));
        // the screen shows the day's trainings 50 ms after the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Train.shows(calendar.findViewById(R.id.rv_total_calendar), "Lunch squats");

        tap(calendar, R.id.rl_data_share);
        Activity share = Screens.next();
        Train.shows(share, String.format(Locale.US, "%1$tY/%1$tm/%1$td", Calendar.getInstance()));
        assertTrue(Screens.scrolledIn(share.findViewById(R.id.iv_delete))); // the cover's camera, below the banner, scrolls into the window
    }

    /** The calendar's shared picture (the JPEG a share to QQ saves) is as wide as the window, on a light background. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // legacy graphics draw no background into the picture
    public void sharedPictureReads() throws Exception {
        Train.signIn("13900067001");
        Activity calendar = Robolectric.buildActivity(TrainCalendarActivity.class, new Intent(RuntimeEnvironment.getApplication(), TrainCalendarActivity.class)
                .putExtra("Items", "[]").putExtra("ListDate", new ArrayList<DateWeekBean>())).setup().get();
        tap(calendar, R.id.rl_data_share);
        Activity share = Screens.next();
        tap(share, R.id.iv_share);
        Tencent.lastShared = null;
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_share_qq));
        Screens.waitUntil(() -> Tencent.lastShared != null);
        byte[] jpeg = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(Tencent.lastShared.getString("imageLocalUrl")));
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertTrue(picture.getWidth() + " px", picture.getWidth() >= share.getWindow().getDecorView().getWidth());
        assertTrue(Color.luminance(picture.getPixel(picture.getWidth() - 1, 0)) > 0.8f);
    }

    /** A finished training's share page, made again as a turned phone makes it, shows its photo card once. */
    @Test
    public void sharePageRecreated() throws Exception {
        Train.signIn("13900066002");
        ActivityController<ShareTrainResultActivity> share = Robolectric.buildActivity(ShareTrainResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareTrainResultActivity.class).putExtra("GroupTitle", "Evening core")
                        .putExtra("TotalTrainingTime", 600).putExtra("Date", "2024-05-01 18:00:00").putExtra("TrainingInfo", "[]")).setup();
        share.recreate();
        Train.shows(share.get(), "Evening core");
        assertEquals(1, Collections.frequency(Screens.texts(share.get()), "Evening core"));
    }
}
