package com.galvoto.lightning.people;

import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.community.FeedTest;
import com.galvoto.lightning.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Levels (J30) from the my tab, from the profile the sign-in stored. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /** J30: my level screen shows the signed-in profile's level and the next one. */
    @Test
    public void myLevel() throws Exception {
        Activity main = FeedTest.signIn("13900003001");
        tap(main, R.id.ll_my);
        tap(main, R.id.rl_my_level);
        Activity level = Screens.next();
        waitUntil(() -> "Lv.1".equals(((TextView) level.findViewById(R.id.tv_level)).getText().toString()));
        assertEquals("Lv.2", ((TextView) level.findViewById(R.id.tv_endnum)).getText().toString());
    }
}
