// Stand-in for the MobAPI SDK, which no registry serves: hands out its APIs (only Weather is asked for).
package com.mob.mobapi;

import com.mob.mobapi.apis.Weather;

public class MobAPI {
    public static API getAPI(String name) {
        return "Weather".equals(name) ? new Weather() : null;
    }
}
