/*
 * Checks the weather and air quality that the main screen shows for simulated GPS fixes, using
 * stations put into the static MainArea.stations list. station appends each JsonObject both to
 * that shared list and to this test's added list. The @After hook then removes exactly those, so
 * no station outlives its test. Both fix overloads build a GPS Location whose extras carry the
 * city, district and city code, and hand it to the shadow LocationManager.
 */
package com.galvoto.lightning.main;

import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.MainActivity;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.MainArea;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The motion tab shows the weather and air quality of the located city. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * Stations this test instance put into the shared list, for noStations to take back out.
     */
    private final List<JsonObject> added = new ArrayList<>();

    @After
    public void noStations() {
        // Runs after each test, also when it failed, so later tests see only their own stations.
        MainArea.stations.removeAll(added);
    }

    private void station(String city, String district, double lat, double lng, int aqi, String weather, double temperature) {
        JsonObject s = new JsonObject();
        s.addProperty("City", city);
        s.addProperty("District", district);
        s.addProperty("Latitude", lat);
        s.addProperty("Longitude", lng);
        s.addProperty("Aqi", aqi);
        s.addProperty("Weather", weather);
        s.addProperty("Temperature", temperature);
        added.add(s);
        MainArea.stations.add(s);
    }

    private static void fix(Activity main, double lat, double lng, String city, String district) {
        // For fixes where the city code plays no part, an empty one is sent.
        fix(main, lat, lng, city, district, "");
    }

    private static void fix(Activity main, double lat, double lng, String city, String district, String cityCode) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        // City, district and city code travel in the fix's extras under these keys.
        Bundle address = new Bundle();
        address.putString("city", city);
        address.putString("district", district);
        address.putString("cityCode", cityCode);
        fix.setExtras(address);
        // Delivers the fix to the listeners registered with the location manager.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * In China the weather is asked by city and district, abroad (the next start, located once
     * more) by the coordinates; the air quality by the point.
     */
    @Test
    public void weatherOfTheLocatedCity() throws Exception {
        station("上海市", "浦东新区", 31.22, 121.54, 88, "多云", 18);
        station("北京市", "朝阳区", 39.92, 116.44, 57, "晴", 12);
        station("Paris", "", 48.85, 2.35, 31, "Clouds", 9.5);
        Activity main = MainScreen.signIn("13900001521");
        // The fix is about 0.01 degree from the Beijing station and bears its city and district.
        fix(main, 39.93, 116.45, "北京市", "朝阳区");
        waitUntil(() -> Screens.texts(main).contains("晴"));
        // Air quality 57 and temperature 12 come from the Beijing station, the temperature shown
        // with the degree sign appended.
        assertTrue(Screens.texts(main).containsAll(java.util.Arrays.asList("57", "12℃")));
        fix(main, 48.86, 2.34, "Paris", "Paris");
        // The Paris fix comes before a fresh MainActivity launch, which must show the Paris
        // station, with 9.5 keeping its decimal.
        Activity again = Screens.launch(MainActivity.class);
        waitUntil(() -> Screens.texts(again).contains("Clouds"));
        assertTrue(Screens.texts(again).containsAll(java.util.Arrays.asList("31", "9.5℃")));
    }

    /** The first located fix puts the network's country and the fix's city code in the profile. */
    @Test
    public void locatedCityGoesToTheProfile() throws Exception {
        Activity main = MainScreen.signIn("13900062002");
        // Network country cn and city code 0571 must end up in the profile as CN:0571, upper case
        // and joined by a colon.
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("cn");
        fix(main, 30.25, 120.15, "杭州市", "西湖区", "0571");
        JsonObject me = Accounts.profileById(Accounts.account("13900062002").profileId);
        waitUntil(() -> me.has("CityCode") && me.get("CityCode").getAsString().equals("CN:0571"));
    }
}
