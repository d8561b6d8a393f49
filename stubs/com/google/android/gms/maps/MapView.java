// Stand-in for the Google Maps SDK renderer's MapView (called members only). A plain FrameLayout
// that layouts can inflate. Unlike the real one, which never calls back without Google Play
// services, getMapAsync hands its one GoogleMap to the callback, posted on the main thread as the
// SDK does. The lifecycle calls are recorded by name ("onCreate", "onResume", ...) in
// getLifecycleCalls() for tests.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();
    private final List<String> lifecycleCalls = new ArrayList<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        lifecycleCalls.add("onCreate");
    }

    public void onResume() {
        lifecycleCalls.add("onResume");
    }

    public void onPause() {
        lifecycleCalls.add("onPause");
    }

    public void onDestroy() {
        lifecycleCalls.add("onDestroy");
    }

    public void onLowMemory() {
        lifecycleCalls.add("onLowMemory");
    }

    public List<String> getLifecycleCalls() {
        return lifecycleCalls;
    }
}
