// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: map controls (nothing is drawn for them).
package com.amap.api.maps;

public final class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) { }
    public void setZoomControlsEnabled(boolean enabled) { }
    public void setAllGesturesEnabled(boolean enabled) { }
    public void setScaleControlsEnabled(boolean enabled) { }
    public void setCompassEnabled(boolean enabled) { }
    public void setRotateGesturesEnabled(boolean enabled) { }
    public void setTiltGesturesEnabled(boolean enabled) { }
    public void setZoomGesturesEnabled(boolean enabled) { }
    public void setScrollGesturesEnabled(boolean enabled) { }
    public void setLogoLeftMargin(int margin) { }
    public void setLogoBottomMargin(int margin) { }
    public void setLogoPosition(int position) { }
}
