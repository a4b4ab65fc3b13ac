/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni interface
 * Tiled2dMapVectorLayerLocalDataProviderInterface): supplies a vector layer's style, GeoJSON sources
 * and sprites from the app (subclassed by the app's LocalDataProvider).
 */
package io.ralmetra.mapscore.shared.map.layers.tiled.vector;

import com.snapchat.djinni.Future;

import io.ralmetra.mapscore.shared.map.loader.DataLoaderResult;
import io.ralmetra.mapscore.shared.map.loader.TextureLoaderResult;

public abstract class Tiled2dMapVectorLayerLocalDataProviderInterface {

    /** The layer's style JSON, or null when there is none. */
    public abstract String getStyleJson();

    public abstract Future<DataLoaderResult> loadSpriteJsonAsync(int scale);

    public abstract Future<TextureLoaderResult> loadSpriteAsync(int scale);

    public abstract Future<DataLoaderResult> loadGeojson(String sourceName, String url);
}
