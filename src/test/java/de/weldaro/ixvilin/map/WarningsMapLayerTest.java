package de.weldaro.ixvilin.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.WarnTabFragment;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.warnings.WarnScreens;
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.Tiled2dMapVectorLayerInterface;
import io.ralmetra.mapscore.shared.map.loader.DataLoaderResult;
import io.ralmetra.mapscore.shared.map.loader.LoaderStatus;

/**
 * The warnings map opened from the start adds its warning layer to the shared map view, on
 * top of the background, and the layer's geojson (as the renderer loads it) holds the warnings the
 * server delivered.
 */
@RunWith(RobolectricTestRunner.class)
public class WarningsMapLayerTest {

    @Test
    public void weatherWarningsMapAddsTheLoadedWarningsAsItsLayer() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            app.open(Product.WEATHER_WARNING, WarnTabFragment.class);
            WWMapView mapView = app.activity.getMapFragment().requireView().findViewById(R.id.mapview);
            Map<String, Tiled2dMapVectorLayerInterface> layers = vectorLayers(mapView);
            // The fragment adds the layer with an empty collection first and replaces it once the
            // server's warnings have come: the current layer is looked up until it holds them.
            String[] text = {""};
            app.await(() -> layers.containsKey("warnungen-layer")
                    && (text[0] = geojson(layers.get("warnungen-layer"))).contains("stub-811000000-6-0"));
            // The other black ice warning of data/static/v16/gemeinde_warnings.json.
            assertTrue(text[0].contains("stub-809162000-6-0"));
            // The background first, the warning layer right above it (the pin's icon layer on top).
            assertEquals(layers.get("warnungen-layer").asLayerInterface(), mapView.requireMapInterface().getLayers().get(1));
        }
    }

    /** The layer's geojson as the renderer loads it. */
    private static String geojson(Tiled2dMapVectorLayerInterface layer) {
        try {
            DataLoaderResult result = layer.getLocalDataProvider().loadGeojson("warnings", "").get();
            assertEquals(LoaderStatus.OK, result.getStatus());
            ByteBuffer bytes = result.getLoadedData();
            bytes.rewind();
            byte[] data = new byte[bytes.remaining()];
            bytes.get(data);
            return new String(data, StandardCharsets.UTF_8);
        } catch (InterruptedException | ExecutionException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Tiled2dMapVectorLayerInterface> vectorLayers(WWMapView mapView) throws ReflectiveOperationException {
        Field field = WWMapView.class.getDeclaredField("vectorLayers");
        field.setAccessible(true);
        return (Map<String, Tiled2dMapVectorLayerInterface>) field.get(mapView);
    }
}
