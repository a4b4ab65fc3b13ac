/*
 * Checks WWMapView's layer ordering and its per-group camera state under Robolectric. The first
 * test sets a background, then adds an icon layer at index 10 and a vector layer at index 2. It
 * expects the layer list ordered by index with the background first. A second vector layer under
 * the same identifier takes the old one's slot, and resetState leaves only the background. The
 * second test saves a camera position under the COAST group, moves away, restores it and reads the
 * centre back in WGS84.
 */
package de.weldaro.ixvilin.map;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import io.ralmetra.mapscore.shared.map.LayerInterface;
import io.ralmetra.mapscore.shared.map.MapCameraInterface;
import io.ralmetra.mapscore.shared.map.coordinates.Coord;
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers;
import io.ralmetra.mapscore.shared.map.layers.icon.IconLayerInterface;
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.Tiled2dMapVectorLayerInterface;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WWMapViewTest {
    /**
     * The EPSG:4326 identifier, so the Coord values below are longitude x and latitude y in
     * degrees.
     */
    private static final int WGS84 = CoordinateSystemIdentifiers.EPSG4326();

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void layersStayInIndexOrderAndResetKeepsTheBackground() {
        WWMapView mapView = new WWMapView(context);
        mapView.setBackgroundLayer(BackgroundLayer.GERMANY);
        LayerInterface background = mapView.requireMapInterface().getLayers().get(0);
        IconLayerInterface icons = IconLayerInterface.create();
        mapView.addLayer(icons.asLayerInterface(), 10);
        // The vector layer is added after the icons but with the lower index 2, so it must land
        // between the background and the icons.
        Tiled2dMapVectorLayerInterface warnings = mapView.addVectorLayer(2, "warnungen-layer", null, null, null, null);

        assertEquals(Arrays.asList(background, warnings.asLayerInterface(), icons.asLayerInterface()),
                mapView.requireMapInterface().getLayers());
        // a vector layer of the same identifier replaces the old one
        Tiled2dMapVectorLayerInterface newer = mapView.addVectorLayer(2, "warnungen-layer", null, null, null, null);
        assertEquals(Arrays.asList(background, newer.asLayerInterface(), icons.asLayerInterface()),
                mapView.requireMapInterface().getLayers());

        mapView.resetState();
        assertEquals(Arrays.asList(background), mapView.requireMapInterface().getLayers());
    }

    @Test
    public void savedMapStateIsRestoredPerGroup() {
        WWMapView mapView = new WWMapView(context);
        MapCameraInterface camera = mapView.getCamera();
        camera.moveToCenterPositionZoom(new Coord(WGS84, 8.68, 50.11, 0.0), 2_000_000.0, false);
        mapView.saveMapState(MapStateHandler.Group.COAST);

        camera.moveToCenterPositionZoom(new Coord(WGS84, 13.4, 52.5, 0.0), 9_000_000.0, false);
        mapView.restoreMapState(MapStateHandler.Group.COAST);

        // The centre is converted to WGS84 before it is compared with the saved 8.68 and 50.11
        // degrees.
        Coord center = mapView.requireMapInterface().getCoordinateConverterHelper()
                .convert(WGS84, camera.getCenterPosition());
        assertEquals(2_000_000.0, camera.getZoom(), 0.0);
        assertEquals(8.68, center.getX(), 1e-4);
        assertEquals(50.11, center.getY(), 1e-4);
    }
}
