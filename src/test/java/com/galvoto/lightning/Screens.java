package com.galvoto.lightning;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.http.OSSClients;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.server.StandInServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app's screens as a user does, for the tests and the start runner. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper (where the app's network answers land) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The app's network clients are static and keep the Context they were built with, where the
     * session cookie is kept; each test has a new application, so they are built again for it
     * (and the album it read from the phone is read again).
     */
    private static void freshClients() {
        for (Class<?> c : new Class<?>[]{RetrofitHelper.class, OSSClients.class, com.galvoto.lightning.mychange.net.ApiClient.class, com.galvoto.lightning.http.ApiClient.class,
                com.galvoto.lightning.http.MusicApi.class, com.galvoto.lightning.http.PhotoUpAlbumHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    try {
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }

    private static Object clientsApp;

    /** Opens a screen; the user has allowed the permissions the app asks for (location, storage, camera). */
    public static <T extends Activity> T launch(Class<T> screen) {
        if (clientsApp != RuntimeEnvironment.getApplication()) {
            freshClients();
            clientsApp = RuntimeEnvironment.getApplication();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Waits for the next screen the app starts and returns its intent. */
    public static Intent nextIntent() {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next screen the app starts and opens it. */
    public static Activity next() {
        return next(nextIntent());
    }

    /** Opens the screen of a started intent. */
    @SuppressWarnings("unchecked")
    public static Activity next(Intent intent) {
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Touches the field (focus moves to it) and types the text. */
    public static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        field.requestFocus();
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a view the way a finger can: brings it into the window as a user scrolls (then a frame),
     * and taps it only when it is shown, enabled and clickable, has a size (10 px high, an image 10 px wide) and lies whole in the window.
     */
    public static void tap(View view) {
        assertTrue("not tappable: " + view, scrolledIn(view) && view.isEnabled() && view.isClickable()
                && view.getWidth() > 0 && view.getHeight() >= 10 && !(view instanceof ImageView && view.getWidth() < 10));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final java.time.Duration FRAME = java.time.Duration.ofMillis(16);

    /** Brings the view into the window as a user scrolls to it (then a frame) and tells whether it lies whole in the window. */
    public static boolean scrolledIn(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(FRAME);
        return inWindow(view);
    }

    /** On the people screen that the screen's last tap opened, picks the named user, who is listed first, and hands the pick back to the screen. */
    public static void pickPerson(Activity screen, String name) {
        Intent picker = nextIntent();
        Activity who = next(picker);
        ListView people = who.findViewById(R.id.country_lvcountry);
        waitUntil(() -> texts(people).contains(name));
        tap(people.getChildAt(0).findViewById(R.id.rl_item));
        tap(who, R.id.tv_finishback);
        shadowOf(screen).receiveResult(picker, shadowOf(who).getResultCode(), shadowOf(who).getResultIntent());
    }

    /** Taps a list's row as a finger does: the list is scrolled to it, and it is tapped only where it lies whole in the window. */
    public static void tapRow(android.widget.AdapterView<?> list, int position) {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("no row " + position + " in " + list, row != null);
        assertTrue("row not in the window: " + position, scrolledIn(row) && row.getHeight() >= 10);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** The texts a user sees on the screen (an empty field shows its hint in brackets). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The views of a type on the screen (shown or not), in tree order. */
    public static <T extends View> List<T> views(Activity screen, Class<T> type) {
        return views(screen.getWindow().getDecorView(), type);
    }

    /** The views of a type under the root (shown or not), in tree order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        List<View> todo = new ArrayList<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            View v = todo.remove(0);
            if (type.isInstance(v)) out.add(type.cast(v));
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return out;
    }

    /** Whether the whole view lies inside the window (shown, and none of it clipped). */
    public static boolean inWindow(View v) {
        Rect r = new Rect();
        return v.isShown() && v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight();
    }

    /** Lets a pager's slide end as a phone's frames would (the test draws none) and returns the page it shows. */
    public static int slid(ViewPager pager) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        pager.computeScroll();
        return pager.getCurrentItem();
    }

    /** The dialog on top, or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Waits for a shown dialog that holds the view (not whichever dialog is latest, e.g. a loading one) and returns the view. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T dialogView(int id) {
        View[] view = new View[1];
        waitUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i).isShowing() && (view[0] = shown.get(i).findViewById(id)) != null) return true;
            }
            return false;
        });
        return (T) view[0];
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString().trim();
            if (text.isEmpty() && t instanceof EditText && t.getHint() != null) text = "[" + t.getHint() + "]";
            if (!text.isEmpty()) out.add(text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /**
     * Calls the server stand-in directly (test setup: an account that exists before the test).
     * Returns the answer's envelope; the session cookie it set goes to cookie[0] when given.
     */
    public static JSONObject call(String path, JSONObject body, String[] cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.shared().base() + path.substring(1)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (cookie != null && cookie[0] != null) c.setRequestProperty("Cookie", cookie[0]);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(buf);
        }
        String set = c.getHeaderField("Set-Cookie");
        if (cookie != null && set != null) cookie[0] = set.split(";")[0];
        return new JSONObject(buf.toString(StandardCharsets.UTF_8));
    }

    /** A phone account with a complete profile, made through the server's own sign-up. */
    public static void phoneAccount(String phone, String password) throws Exception {
        call("/SendSmsCode", new JSONObject().put("zone", "86").put("phone", phone), null);
        String[] cookie = new String[1];
        call("/v2/Signup", new JSONObject().put("AccountId", phone).put("Password", password).put("Type", "Phone")
                .put("ZoneCode", "86").put("VerifyCode", com.galvoto.lightning.server.Accounts.smsCode("86", phone)), cookie);
        call("/Profile", new JSONObject().put("NickName", "runner" + phone.substring(7)).put("Sex", "Male")
                .put("SexType", 0).put("Objective", 1), cookie);
    }
}
