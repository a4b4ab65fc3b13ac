/*
 * Saves and restores the map centre and zoom for each screen group in private SharedPreferences
 * named after the group. savePosition stores the centre, the zoom and the time of saving.
 * restorePosition waits until the MapView surface has a width and then applies the stored values,
 * or falls back to a default when the save is older than ten minutes or missing. KARTEN_AUSSICHTEN
 * is never saved and always opens on a fixed view fitted to the map extent.
 */
package de.weldaro.ixvilin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import de.weldaro.ixvilin.map.MapProjection;
import de.weldaro.ixvilin.views.map.MapControl;
import de.weldaro.ixvilin.views.map.MapView;

public class MapPositionUtil {

    public enum Group {NORMAL, COAST, SEA, AVALANCHES, KARTEN_AUSSICHTEN}

    private static void applyStoredPosition(MapControl control, Group group) {
        if (group == Group.KARTEN_AUSSICHTEN) {
            float x = MapProjection.lonToX(10.3);
            float y = MapProjection.latToY(50.8);
            float dwidth = 0.5f * control.getWidth();
            float dheight = 0.5f * control.getHeight();
            // Each zoom is the distance from the point to the nearer edge of the map space divided
            // by half the view size. For example, x 9000 in a 1000-wide view gives min(9000, 9000)
            // / 500 = 18.
            float zoomX = Math.min(x, 18000 - x) / dwidth;
            float zoomY = Math.min(y, 15120 - y) / dheight;
            // Each factor is widened by the padding relative to the view size, and the smaller one
            // is used.
            control.moveTo(x, y, Math.min(zoomX * ((control.getWidth() + control.getBoundsPaddingRight() + control.getBoundsPaddingLeft()) / control.getWidth()), zoomY *((control.getHeight() + control.getBoundsPaddingTop() + control.getBoundsPaddingBottom()) / control.getHeight())));
        } else {
            SharedPreferences preferences = control.getContext().getSharedPreferences("map_preferences_" + group.name(), Context.MODE_PRIVATE);
            long lastAppPause = preferences.getLong("lastAppPause", -1);
            // The limit is 600000 ms. A missing timestamp reads as -1, so the difference is huge
            // and the defaults apply.
            if (System.currentTimeMillis() - lastAppPause > 10 * 60 * 1000) {
                if (group == Group.COAST || group == Group.SEA) {
                    control.resetView();
                } else {
                    // The zoom is divided by screen density. At density 3 the target is 3, giving
                    // 1.5 on the user's location and 3.6 on the fallback point.
                    float targetZoom = 9.0f / control.getResources().getDisplayMetrics().density;
                    Location location = LocationUtil.lastKnownLocation(control.getContext());
                    if (location != null) {
                        //noinspection SuspiciousNameCombination
                        control.moveTo(MapProjection.lonToX(location.getLongitude()), MapProjection.latToY(location.getLatitude()), targetZoom * 0.5f);
                    } else {
                        control.moveTo(MapProjection.lonToX(10.3), MapProjection.latToY(50.8), targetZoom * 1.2f);
                    }
                }
            } else {
                // Within ten minutes the stored values are used; 0, 0 and 1 apply only when a key
                // is absent.
                control.moveTo(preferences.getFloat("x", 0), preferences.getFloat("y", 0), preferences.getFloat("zoom", 1));
            }
        }
    }

    public static void restorePosition(final MapControl control, final Group group) {
        // Controls that are not a MapView are ignored.
        if (!(control instanceof MapView)) {
            return;
        }
        MapView mapView = (MapView) control;
        // The position is applied only once the surface has been measured; the runnable posts
        // itself again every 100 ms until the width is nonzero.
        if (mapView.getSurfaceWidth() == 0) {
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    if (((MapView) control).getSurfaceWidth() == 0) {
                        ((MapView) control).postDelayed(this, 100);
                    } else {
                        applyStoredPosition(control, group);
                    }
                }
            });
        } else {
            applyStoredPosition(control, group);
        }
    }

    public static void savePosition(MapControl control, Group group) {
        if (group == Group.KARTEN_AUSSICHTEN) {
            return;
        }
        if (control instanceof MapView) {
            SharedPreferences.Editor editor = control.getContext().getSharedPreferences("map_preferences_" + group.name(), Context.MODE_PRIVATE).edit();
            editor.putFloat("zoom", control.getZoom());
            // Stores the centre of the padded visible area in map units. With left 100, zoom 2,
            // width 1000, left padding 100 and right padding 0, this gives 100 + 900 + 200 = 1200,
            // the value later passed to moveTo.
            editor.putFloat("x", control.getCoordLeft()
                    + control.getZoom() * (control.getWidth() - control.getBoundsPaddingLeft() - control.getBoundsPaddingRight()) / 2f
                    + control.getZoom() * control.getBoundsPaddingLeft());
            editor.putFloat("y", control.getCoordTop()
                    + control.getZoom() * (control.getHeight() - control.getBoundsPaddingTop() - control.getBoundsPaddingBottom()) / 2f
                    + control.getZoom() * control.getBoundsPaddingTop());
            // Restore reads this timestamp to apply the ten-minute rule.
            editor.putLong("lastAppPause", System.currentTimeMillis());
            // apply writes asynchronously, so the caller does not wait for disk.
            editor.apply();
        }
    }
}
