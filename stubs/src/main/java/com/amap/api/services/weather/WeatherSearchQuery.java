// Stand-in for the AMap (Gaode) search SDK, which no registry serves: a weather query.
package com.amap.api.services.weather;

public class WeatherSearchQuery {
}
