package de.weldaro.ixvilin.map;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import io.ralmetra.mapscore.shared.map.LayerInterface;
import io.ralmetra.mapscore.shared.map.MapCameraInterface;
import io.ralmetra.mapscore.shared.map.coordinates.Coord;
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateConversionHelperInterface;
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers;
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord;
import io.ralmetra.mapscore.shared.map.layers.icon.IconLayerInterface;
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.Tiled2dMapVectorLayerInterface;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WWMapViewTest {
    private static final int WGS84 = CoordinateSystemIdentifiers.EPSG4326();

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void cameraKeepsPositionInsideGermanyBounds() {
        WWMapView mapView = new WWMapView(context);
        MapCameraInterface camera = mapView.getCamera();
        CoordinateConversionHelperInterface converter = mapView.requireMapInterface().getCoordinateConverterHelper();
        camera.setBounds(WWMapView.getGermanyBounds());

        camera.moveToCenterPositionZoom(new Coord(WGS84, 10.0, 51.0, 0.0), 5_000_000.0, false);
        Coord center = converter.convert(WGS84, camera.getCenterPosition());
        assertEquals(5_000_000.0, camera.getZoom(), 0.0);
        assertEquals(10.0, center.getX(), 1e-9);
        assertEquals(51.0, center.getY(), 1e-9);

        // Paris lies west of Germany: the centre stops at Germany's western edge, at Paris' latitude.
        camera.moveToCenterPositionZoom(new Coord(WGS84, 2.35, 48.86, 0.0), 5_000_000.0, false);
        center = converter.convert(WGS84, camera.getCenterPosition());
        assertEquals(5.866315, center.getX(), 1e-9);
        assertEquals(48.86, center.getY(), 1e-9);

        RectCoord bounds = converter.convertRect(WGS84, camera.getBounds());
        assertEquals(55.058347, bounds.getTopLeft().getY(), 1e-9);
        assertEquals(15.041896, bounds.getBottomRight().getX(), 1e-9);
    }

    @Test
    public void layersStayInIndexOrderAndResetKeepsTheBackground() {
        WWMapView mapView = new WWMapView(context);
        mapView.setBackgroundLayer(BackgroundLayer.GERMANY);
        LayerInterface background = mapView.requireMapInterface().getLayers().get(0);
        IconLayerInterface icons = IconLayerInterface.create();
        mapView.addLayer(icons.asLayerInterface(), 10);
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

        Coord center = mapView.requireMapInterface().getCoordinateConverterHelper()
                .convert(WGS84, camera.getCenterPosition());
        assertEquals(2_000_000.0, camera.getZoom(), 0.0);
        assertEquals(8.68, center.getX(), 1e-4);
        assertEquals(50.11, center.getY(), 1e-4);
    }
}
