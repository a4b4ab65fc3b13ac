/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore): the Android map view that the app's
 * de.weldaro.ixvilin.map.WWMapView builds on. No code names this class; the name is the stand-in's.
 * It shows nothing (an empty FrameLayout) and holds the MapInterface with camera, scheduler and
 * layers. The view size is the camera's viewport; setupMap ties onResume/onPause to a lifecycle.
 */
package io.ralmetra.mapscore.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.ralmetra.mapscore.shared.map.MapCameraInterface;
import io.ralmetra.mapscore.shared.map.MapInterface;

public class MapView extends FrameLayout {
    private final MapInterface mapInterface;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mapInterface = new MapInterface(context.getResources().getDisplayMetrics().xdpi);
    }

    /** Resumes and pauses the map with the lifecycle (until it is destroyed). */
    public void setupMap(Lifecycle lifecycle) {
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    onResume();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    onPause();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    public MapInterface getMapInterface() {
        return mapInterface;
    }

    public MapInterface requireMapInterface() {
        return mapInterface;
    }

    public MapCameraInterface getCamera() {
        return mapInterface.getCamera();
    }

    public void onResume() {
        mapInterface.getScheduler().resume();
    }

    public void onPause() {
        mapInterface.getScheduler().pause();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mapInterface.getCamera().setViewportSize(w, h);
    }
}
