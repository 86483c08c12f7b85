// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: the map controller. The map is a plain view (a renderer): it keeps
// the camera and the overlays that the code adds, and answers its callbacks on the main thread.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera and overlays in fields and draws no map, unlike the SDK's renderer.
 */
public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_MAP_FOLLOW = 2;
    public static final int LOCATION_TYPE_MAP_ROTATE = 3;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private OnCameraChangeListener cameraListener;

    AMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() { return uiSettings; }
    public void setMapType(int type) { mapType = type; }
    public int getMapType() { return mapType; }
    /**
     * These three my-location setters are empty here, so no location dot is shown, unlike the SDK.
     */
    public void setMyLocationType(int type) { }
    public void setMyLocationStyle(MyLocationStyle style) { }
    public void setMyLocationEnabled(boolean enabled) { }
    public CameraPosition getCameraPosition() { return camera; }
    public Projection getProjection() { return new Projection(this); }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        view.postInvalidate();
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options);
        polylines.add(p);
        view.postInvalidate();
        return p;
    }

    public Circle addCircle(CircleOptions options) {
        Circle c = new Circle(options);
        circles.add(c);
        return c;
    }

    /**
     * Ignores the options and returns an empty overlay, so no tiles load, unlike the SDK.
     */
    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return new TileOverlay();
    }

    /** Markers added so far (the stand-in shows them all). */
    public List<Marker> getMapScreenMarkers() {
        // Returns every marker not removed, wherever it lies, while the SDK returns only those
        // inside the visible screen.
        List<Marker> shown = new ArrayList<Marker>();
        for (Marker m : markers) if (!m.isRemoved()) shown.add(m);
        return shown;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
        view.postInvalidate();
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = camera.target;
        float zoom = camera.zoom;
        if (update.bounds != null) {
            target = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
                    (update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
            double[] sw = mercator(update.bounds.southwest), ne = mercator(update.bounds.northeast);
            double span = Math.max(Math.abs(ne[0] - sw[0]), Math.abs(ne[1] - sw[1]));
            double room = Math.max(1, Math.min(width(), height()) - 2 * update.padding);
            if (span > 0) zoom = (float) Math.max(3, Math.min(20, Math.log(room / (span * 256)) / Math.log(2)));
        }
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
        zoom = Math.max(3, Math.min(20, zoom + update.zoomBy));
        // Tilt and bearing go back to zero on each move, where the SDK keeps them unless the
        // update sets them.
        camera = new CameraPosition(target, zoom, 0f, 0f);
        view.postInvalidate();
        final OnCameraChangeListener l = cameraListener;
        if (l != null) {
            final CameraPosition p = camera;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onCameraChange(p);
                    l.onCameraChangeFinish(p);
                }
            });
        }
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once with no animation, unlike the SDK, which animates the move.
        moveCamera(update);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    /** Metres per screen pixel at the camera's zoom and latitude. */
    public float getScalePerPixel() {
        return (float) (156543.03392 * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom));
    }

    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Draws the plain view, so the shot holds only what that view draws, not a
                // rendered map.
                Bitmap b = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(b));
                listener.onMapScreenShot(b);
                listener.onMapScreenShot(b, 0);
            }
        });
    }

    int width() { return view.getWidth() > 0 ? view.getWidth() : 1080; }
    int height() { return view.getHeight() > 0 ? view.getHeight() : 1080; }

    double pixelsPerMercatorUnit() {
        return 256 * Math.pow(2, camera.zoom);
    }

    static double[] mercator(LatLng p) {
        double x = (p.longitude + 180) / 360;
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
        double y = 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
        return new double[]{x, y};
    }

    static LatLng unmercator(double x, double y) {
        double lon = x * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lon);
    }
}
