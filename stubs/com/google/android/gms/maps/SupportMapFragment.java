package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls. Its view is a plain View standing for the map's drawing
 * surface; getView() gives the map's size to the projection, and a tap on it reaches the map's
 * marker or map click listener.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext()) {
            private float downX;
            private float downY;

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                        map.tap(new Point(Math.round(event.getX()), Math.round(event.getY())));
                    }
                }
                return true;
            }
        };
    }

    /**
     * Like the real one, calls back later on the main thread, never from inside this call.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
