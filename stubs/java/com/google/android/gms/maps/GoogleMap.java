// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK, needs Google Play services): no tiles, only the
// camera; moving it (moveCamera, or a drag on SupportMapFragment's view) tells the camera-idle listener once it rests.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCameraIdleListener idleListener;
    private final Runnable idle = () -> {
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    };
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;

    GoogleMap() {
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * Only stores the type; the real map redraws its tiles in the new style, and this stub draws
     * no tiles.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        rested();
    }

    /** A drag by (dx, dy) dp moves the camera the other way, by the degrees a dp spans at its zoom. */
    void drag(float dx, float dy) {
        LatLng target = cameraPosition.target;
        double degrees = 360 / (256 * Math.pow(2, cameraPosition.zoom));
        double latitude = target.latitude + dy * degrees * Math.cos(Math.toRadians(target.latitude));
        cameraPosition = new CameraPosition(new LatLng(Math.max(-85, Math.min(85, latitude)),
                (target.longitude - dx * degrees + 540) % 360 - 180), cameraPosition.zoom);
    }

    /** The camera has stopped: the idle listener hears of it after the current work on the main thread. */
    void rested() {
        handler.removeCallbacks(idle);
        handler.post(idle);
    }
}
