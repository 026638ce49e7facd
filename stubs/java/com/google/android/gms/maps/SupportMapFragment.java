// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps SDK, needs Google Play services): a plain
// map-coloured view; dragging it moves the GoogleMap's camera, which rests when the finger lifts.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private float lastX;
    private float lastY;

    /** The map is ready as soon as the fragment exists, so the callback comes at once. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // Called before getMapAsync returns, unlike the SDK, which calls back later on the main
        // thread.
        callback.onMapReady(map);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFFE5E3DF);
        float density = getResources().getDisplayMetrics().density;
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                map.drag((event.getX() - lastX) / density, (event.getY() - lastY) / density);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                map.rested();
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        });
        return view;
    }
}
