// Stand-in for the AMap (Gaode) search SDK, which no registry serves: weather search (no weather service here; nothing is asked).
package com.amap.api.services.weather;

public class WeatherSearch {
}
