/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni interface MapInterface): the map
 * behind a MapView. It owns the camera, the scheduler, the coordinate conversion helper and a
 * rendering context that draws nothing, and keeps the map's layers in drawing order (first is bottom).
 */
package io.ralmetra.mapscore.shared.map;

import io.ralmetra.mapscore.shared.graphics.OpenGlRenderingContextInterface;
import io.ralmetra.mapscore.shared.graphics.RenderingContextInterface;
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateConversionHelperInterface;
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers;
import io.ralmetra.mapscore.shared.map.scheduling.SchedulerInterface;

import java.util.ArrayList;

public class MapInterface {
    /** Scale denominator of a new map's camera: the whole world on a phone screen. */
    private static final double INITIAL_ZOOM = 200_000_000.0;

    private final CoordinateConversionHelperInterface coordinateConverterHelper = new CoordinateConversionHelperInterface();
    private final RenderingContextInterface renderingContext = new OpenGlRenderingContextInterface();
    private final SchedulerInterface scheduler = new SchedulerInterface();
    private final MapCameraInterface camera;
    private final ArrayList<LayerInterface> layers = new ArrayList<>();

    /** A map in Web Mercator for a screen of the given pixel density (pixels per inch). */
    public MapInterface(float screenDensityPpi) {
        camera = new MapCameraInterface(coordinateConverterHelper, CoordinateSystemIdentifiers.EPSG3857(),
                screenDensityPpi, INITIAL_ZOOM);
    }

    public MapCameraInterface getCamera() {
        return camera;
    }

    public RenderingContextInterface getRenderingContext() {
        return renderingContext;
    }

    public SchedulerInterface getScheduler() {
        return scheduler;
    }

    public CoordinateConversionHelperInterface getCoordinateConverterHelper() {
        return coordinateConverterHelper;
    }

    /** Adds the layer on top of all others; a layer already on the map is moved to the top. */
    public synchronized void addLayer(LayerInterface layer) {
        layers.remove(layer);
        layers.add(layer);
    }

    /** Puts the layer at the position (clamped to the layer count); a layer already on the map is moved. */
    public synchronized void insertLayerAt(LayerInterface layer, int atIndex) {
        layers.remove(layer);
        layers.add(Math.max(0, Math.min(atIndex, layers.size())), layer);
    }

    public synchronized void removeLayer(LayerInterface layer) {
        layers.remove(layer);
    }

    /** The layers in drawing order, bottom first (a copy). */
    public synchronized ArrayList<LayerInterface> getLayers() {
        return new ArrayList<>(layers);
    }
}
