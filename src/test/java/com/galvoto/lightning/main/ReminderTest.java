/*
 * Drives the training reminder screen under Robolectric and checks the result in three places: the
 * profile fields the server account holds, the daily alarm in the shadow AlarmManager, and
 * notification 1, which firing that alarm posts. Each test signs in its own phone account and
 * opens the screen with reminderScreen. It toggles the switch and may pick a time with pickTime,
 * then waits for the server before it inspects alarms. serviceRemindsEachDay instead starts
 * AgainService through the boot broadcast and advances the shadow clock across two days.
 * ringsDailyAt and reminder read the alarms and notifications through the system services of the
 * app field.
 */
package com.galvoto.lightning.main;

import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.AgainService;
import com.galvoto.lightning.activity.MainActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.server.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

/** The training reminder, from the settings to the notification; the boot receiver's service. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Expected body of the reminder notification, compared with its EXTRA_TEXT each time an alarm
     * or the service fires.
     */
    private static final String TEXT = "准备好开始Again充能运动吧";
    /**
     * Application whose AlarmManager and NotificationManager shadows the instance helpers inspect;
     * the static helpers work through the activities instead.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the training reminder screen from the my tab's settings. */
    private static Activity reminderScreen(String phone) throws Exception {
        // Signs in, then walks my tab and its settings icon to the settings screen; each next()
        // takes the activity the preceding tap started, so the taps must stay in this order.
        Activity main = MainScreen.signIn(phone);
        tap(main, R.id.ll_my);
        tap(main, R.id.iv_setting);
        Activity settings = next();
        tap(settings, R.id.rl_training_reminder);
        return next();
    }

    private static String server(String phone, String key) {
        // Reads a field of the account's profile as the server holds it, always as a string, so
        // numeric fields are compared as "1" or "21".
        return Accounts.profileById(Accounts.account(phone).profileId).get(key).getAsString();
    }

    /** Picks the time in the screen's time picker. */
    private static void pickTime(Activity reminder, int hour, int minute) {
        tap(reminder, R.id.rl_date);
        TimePickerDialog picker = (TimePickerDialog) Screens.dialog();
        // updateTime only moves the picker; tapping the positive button is what passes the hour
        // and minute to the screen's time-set listener.
        picker.updateTime(hour, minute);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The alarm set is a daily one at the hour and minute (China time); fired, it brings the reminder. */
    private void ringsDailyAt(int hour, int minute) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Peeks at the soonest scheduled alarm without removing it; an interval of 86,400,000 ms
        // is exactly one day, so it must be a repeating alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(24 * 60 * 60 * 1000L, alarm.interval);
        // Reads the trigger time in GMT+8 whatever the machine's own zone, so a reminder at 21:15
        // must be stored as 13:15 UTC.
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        // Firing sends the alarm's intent; idling the main looper runs what that posts before the
        // notification is read.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TEXT, reminder().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    private Notification reminder() {
        // Notification posted with id 1, or null when none was posted, which the switched-off test
        // asserts.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** Reminder on and a time picked: the daily alarm is set and brings the notification that opens the app. */
    @Test
    public void reminderAtTheTimeSet() throws Exception {
        Activity reminder = reminderScreen("13900001511");
        assertEquals("07:30", MainScreen.seen((TextView) reminder.findViewById(R.id.tv_date)).getText().toString());
        tap(reminder, R.id.tb_training);
        pickTime(reminder, 21, 15);
        // Waits for the server to hold minute 15; the switch and the hour are then checked without
        // waiting, so they must be stored by then.
        waitUntil(() -> "15".equals(server("13900001511", "TrainingMinute")));
        assertEquals("1", server("13900001511", "NotiTraining"));
        assertEquals("21", server("13900001511", "TrainingHour"));
        assertEquals("21:15", MainScreen.seen((TextView) reminder.findViewById(R.id.tv_date)).getText().toString());

        ringsDailyAt(21, 15);
        // Tapping the notification must open MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(reminder().contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Switching the reminder on at the time shown sets the daily alarm for it, which brings the notification. */
    @Test
    public void switchedOnAtTheTimeShown() throws Exception {
        Activity reminder = reminderScreen("13900094011");
        assertEquals("07:30", MainScreen.seen((TextView) reminder.findViewById(R.id.tv_date)).getText().toString());
        tap(reminder, R.id.tb_training);
        // No time is picked, so the alarm must use the 07:30 already shown.
        waitUntil(() -> "1".equals(server("13900094011", "NotiTraining")));
        ringsDailyAt(7, 30);
    }

    /** The boot receiver's service reminds at the time set, and again at that time the next day (its clock is the test's). */
    @Test
    @Config(instrumentedPackages = "com.galvoto.lightning.activity.AgainService")
    public void serviceRemindsEachDay() throws Exception {
        Activity reminder = reminderScreen("13900001513");
        tap(reminder, R.id.tb_training);
        pickTime(reminder, 21, 15);
        // Here the wait is on the local Profile table, not on the server.
        waitUntil(() -> "15".equals(new UserDB(app, "Profile").find("TrainingMinute")));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not run started services itself, so the intent the boot receiver passed
        // to startService is taken and the service is created and started by hand.
        Robolectric.buildService(AgainService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(ShadowSystem.currentTimeMillis());
        at.set(Calendar.HOUR_OF_DAY, 21);
        at.set(Calendar.MINUTE, 15);
        // Next 21:15 in the default zone: at 22:00 it is tomorrow's, at 09:00 today's; the <= also
        // moves an exact 21:15 to tomorrow.
        if (at.getTimeInMillis() <= ShadowSystem.currentTimeMillis()) at.add(Calendar.DAY_OF_MONTH, 1);
        for (int day = 0; day < 2; day++) {
            // Moves the shadow clock exactly to the target; the idle then runs whatever the
            // service posted that is due by then.
            ShadowSystemClock.advanceBy(Duration.ofMillis(at.getTimeInMillis() - ShadowSystem.currentTimeMillis()));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(TEXT, reminder().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
            // the service's next check, a minute on
            ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
            shadowOf(Looper.getMainLooper()).idle();
            // The next target is a day on, so the next advance is 24 hours less the minute just
            // added.
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** With the reminder switched off, the alarm brings no notification. */
    @Test
    public void noReminderWhenSwitchedOff() throws Exception {
        Activity reminder = reminderScreen("13900001512");
        // The second tap switches the reminder back off.
        tap(reminder, R.id.tb_training);
        tap(reminder, R.id.tb_training);
        pickTime(reminder, 6, 0);
        // Waits for both the switched-off state and the new hour to reach the server before any
        // alarm is fired.
        waitUntil(() -> "0".equals(server("13900001512", "NotiTraining")) && "6".equals(server("13900001512", "TrainingHour")));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Fires whichever alarm is scheduled next; with the switch off it must post nothing.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reminder());
    }

}
