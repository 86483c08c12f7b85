// Stand-in for the AMap (Gaode) search SDK, which no registry serves: a live-weather answer.
package com.amap.api.services.weather;

public class LocalWeatherLive {
}
