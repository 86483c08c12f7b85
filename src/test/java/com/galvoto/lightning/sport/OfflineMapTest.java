/*
 * Drives the offline map screen as a user would: a signed-in user goes from the my tab through
 * settings to the offline map list, expands the fourth group and taps that group's second city.
 * The download is then checked twice, through a new OfflineMapManager's reported state and through
 * the downloaded tab.
 */
package com.galvoto.lightning.sport;

import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.main.MainScreen;
import com.galvoto.lightning.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Offline maps: the settings lead to the province list; a city downloads and is listed as downloaded. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    @Test
    public void cityDownloads() throws Exception {
        Activity main = OutdoorRunTest.signedIn("13900001641");
        tap(main, R.id.ll_my);
        tap(main, R.id.iv_setting);
        Activity settings = next();
        tap(settings, R.id.rl_offline_map);
        Activity offline = next();
        ExpandableListView list = Screens.views(offline, ExpandableListView.class).get(0);
        // the overview, the municipalities, Hong Kong and Macau, then the provinces of several cities
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        // the user opens Guangdong and taps the row of Shenzhen under it
        Screens.tapRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3)));
        // The flat position counts group headers and expanded children, so it is taken after the
        // tap that expands group 3.
        int at = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 1));
        list.setSelection(at);
        // Runs the queued main-thread work so the list lays out its rows at the selection before
        // getChildAt reads them.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // getChildAt indexes only the rows on screen, hence the offset from the first visible
        // position.
        View city = list.getChildAt(at - list.getFirstVisiblePosition());
        assertEquals("深圳市", MainScreen.seen((TextView) city.findViewById(R.id.name)).getText().toString());
        tap(city);
        // A new manager is built on each poll, and waitUntil repeats until it reports SUCCESS for
        // the city.
        waitUntil(() -> new OfflineMapManager(offline, null).getItemByCityName("深圳市").getState() == OfflineMapStatus.SUCCESS);
        tap(offline, R.id.downloaded_list_text);
        assertTrue(MainScreen.shows(offline, "深圳市"));
        // The downloaded list holds exactly one city, the one tapped.
        assertEquals(1, new OfflineMapManager(offline, null).getDownloadOfflineMapCityList().size());
    }
}
