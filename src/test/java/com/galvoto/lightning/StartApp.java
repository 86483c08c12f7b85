package com.galvoto.lightning;

import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.activity.StartActivity;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.StandInServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the server stand-in, launches StartActivity under
 * Robolectric and follows the screens it opens, printing each one's class and visible texts. At
 * the sign-in screen it registers a stand-in account as a user would (phone, the SMS code the
 * server sent, password, then nickname and gender) and goes on to MainActivity; then it starts the
 * app a second time, which signs in again with the saved account. Not part of the test run
 * (surefire excludes it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final String PHONE = "13900000001";
    private static final String PASSWORD = "start123";

    @Test
    public void run() throws Exception {
        System.out.println("Server stand-in at " + StandInServer.shared().base());
        show(Screens.launch(StartActivity.class));
        show(next());                                   // SplashActivity, which opens the guide
        Activity guide = show(next());                  // GuidePageActivity
        ViewPager pager = guide.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false); // swiped to the last page
        Screens.waitUntil(() -> true);
        show(guide);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View sup = pager.getChildAt(i).findViewById(R.id.sup);
            if (sup.isShown()) tap(sup);                // the last page's button
        }
        Activity splash = show(next());                 // SplashActivity, with its sign-in button
        tap(splash, R.id.tv_splash_login);
        Activity login = show(next());                  // LoginActivity
        tap(login, R.id.tv_mobileregister);
        Activity register = show(next());               // MobileRegisterActivity
        type(register, R.id.et_phonenumber, PHONE);
        tap(register, R.id.tv_code_button);
        waitUntil(() -> Accounts.smsCode("86", PHONE) != null);
        System.out.println("   (SMS code sent to " + PHONE + ": " + Accounts.smsCode("86", PHONE) + ")");
        type(register, R.id.et_code, Accounts.smsCode("86", PHONE));
        type(register, R.id.et_password, PASSWORD);
        tap(register, R.id.rl_isRead);
        show(register);
        tap(register, R.id.rl_register_gender_next);
        Activity first = show(next());                  // RegisterFirstActivity
        type(first, R.id.et_nickname, "Runner");
        tap(first, R.id.iv_man);
        show(first);
        tap(first, R.id.rl_register_gender_next);
        show(next());                                   // MainActivity
        System.out.println("-- the app is started again: it signs in with the saved account");
        show(Screens.launch(StartActivity.class));
        show(next());                                   // MainActivity
    }

    private static Activity show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
        List<String> texts = Screens.texts(screen);
        for (String text : texts) System.out.println("   " + text.replace('\n', ' '));
        if (texts.isEmpty()) System.out.println("   (no texts shown)");
        Dialog dialog = Screens.dialog();
        if (dialog != null) {
            System.out.println("   dialog:");
            for (String text : Screens.texts(dialog.getWindow().getDecorView())) System.out.println("     " + text);
        }
        return screen;
    }
}
