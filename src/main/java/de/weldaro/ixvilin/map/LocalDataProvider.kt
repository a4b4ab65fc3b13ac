/*
 * Supplies a vector map layer's local data from the app: style JSON, sprite PNG and sprite JSON
 * come from assets under a folder derived from the layer specification and the dark-mode flag, and
 * GeoJSON is built from favorites or taken from the layer's inline string. The public constructors
 * fill the lateinit layer specification, dark-mode flag and favorites, so every path and load
 * reads settled state. The three async loaders launch on Dispatchers.IO in the supplied scope and
 * hand back a djinni future. On the failures they handle, they resolve it with an ERROR_OTHER
 * result instead of an exception. The favorites list can be replaced at any time through
 * updateFavorites, and the next favorites load reads that new list.
 */
package de.weldaro.ixvilin.map

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Log
import com.snapchat.djinni.Future
import com.snapchat.djinni.Promise
import io.ralmetra.mapscore.graphics.BitmapTextureHolder
import io.ralmetra.mapscore.shared.graphics.common.Vec2D
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.Tiled2dMapVectorLayerLocalDataProviderInterface
import io.ralmetra.mapscore.shared.map.loader.DataLoaderResult
import io.ralmetra.mapscore.shared.map.loader.LoaderStatus
import io.ralmetra.mapscore.shared.map.loader.TextureLoaderResult
import java.io.IOException
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import de.weldaro.ixvilin.shared.general.Favorite

class LocalDataProvider private constructor(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
) : Tiled2dMapVectorLayerLocalDataProviderInterface() {

    companion object {
        private val TAG = LocalDataProvider::class.java.canonicalName

        private fun scaleSuffix(scale: Int): String {
            if (scale < 2 || scale >= 4) return ""
            return "@${scale}x"
        }
    }

    /**
     * Dark mode is on only when both the caller asks for it and the background layer offers it;
     * otherwise the style folder resolves to the light variant.
     */
    constructor(
        context: Context,
        darkModeIfAvailable: Boolean,
        coroutineScope: CoroutineScope,
        backgroundLayer: BackgroundLayer,
        favorites: List<Favorite>,
    ) : this(
        context = context,
        coroutineScope = coroutineScope,
    ) {
        layerSpecification = MapLayerChange.Background(layer = backgroundLayer)
        darkMode = darkModeIfAvailable && backgroundLayer.hasDarkMode
        this.favorites = favorites
    }

    /**
     * Layer providers start with no favorites, so a "favorites" source request yields an empty
     * feature list until updateFavorites supplies some.
     */
    constructor(
        context: Context,
        darkModeIfAvailable: Boolean,
        coroutineScope: CoroutineScope,
        mapLayer: MapLayer,
        geoJson: String?,
    ) : this(
        context = context,
        coroutineScope = coroutineScope,
    ) {
        layerSpecification = MapLayerChange.Layer(layer = mapLayer, geoJson = geoJson)
        darkMode = darkModeIfAvailable && mapLayer.hasDarkMode
        favorites = emptyList()
    }

    /**
     * Private constructor leaves this unset, so every instance must come from one of the two
     * public constructors before stylePath or loadGeojson runs.
     */
    private lateinit var layerSpecification: MapLayerChange
    private var darkMode = false
    /**
     * Written by updateFavorites and read on IO threads; volatile makes the swapped list reference
     * visible to the loader coroutine.
     */
    @Volatile
    private lateinit var favorites: List<Favorite>

    /**
     * Builds the asset folder the same way for both variants, e.g. layerIdentifier "base",
     * typeIdentifier "winter", dark mode on gives "map/styles/base/winter-dark", without a type it
     * gives "map/styles/base/dark", and without dark-mode support just "map/styles/base".
     */
    private val stylePath: String
        get() {
            val builder = StringBuilder("map/styles/")
            when(val layer = layerSpecification) {
                is MapLayerChange.Background -> {
                    builder.append(layer.layer.layerIdentifier)
                    if (layer.layer.typeIdentifier != null) {
                        builder.append("/")
                        builder.append(layer.layer.typeIdentifier)
                    }
                    if (layer.layer.hasDarkMode) {
                        // The light/dark token is a subfolder when no type exists, otherwise it is
                        // joined to the type name with a hyphen.
                        if (layer.layer.typeIdentifier == null) builder.append("/") else builder.append("-")
                        builder.append(if (darkMode) "dark" else "light")
                    }
                }
                is MapLayerChange.Layer -> {
                    builder.append(layer.layer.layerIdentifier)
                    if (layer.layer.typeIdentifier != null) {
                        builder.append("/")
                        builder.append(layer.layer.typeIdentifier)
                    }
                    if (layer.layer.hasDarkMode) {
                        if (layer.layer.typeIdentifier == null) builder.append("/") else builder.append("-")
                        builder.append(if (darkMode) "dark" else "light")
                    }
                }
            }
            return builder.toString()
        }

    private fun spritePngPath(scale: Int): String = "${this.stylePath}/generated-sprites/sprite${
        scaleSuffix(
            scale
        )
    }.png"

    private fun spriteJsonPath(scale: Int): String = "${this.stylePath}/generated-sprites/sprite${
        scaleSuffix(
            scale
        )
    }.json"

    /**
     * Equality covers layer specification, favorites and dark mode only; context and coroutine
     * scope are ignored, so two providers for the same layer state compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LocalDataProvider

        if (layerSpecification != other.layerSpecification) return false
        if (favorites != other.favorites) return false
        if (darkMode != other.darkMode) return false

        return true
    }

    /**
     * Runs synchronously on the caller's thread and returns null when the asset cannot be opened
     * or read, after logging the error.
     */
    override fun getStyleJson(): String? {
        val path = "$stylePath/style.json"

        return try {
            val stream = context.assets.open(path)
            val text = stream.bufferedReader().readText()
            stream.close()
            // Point asset URLs in the style at the production host
            text.replace(
                "https://app-dev-static.weatherapp.example",
                "https://app-prod-static.weatherapp.example"
            )
        } catch (e: IOException) {
            Log.e(TAG, e.localizedMessage, e)
            null
        }
    }

    /**
     * Replaces the list reference whole; favorites loads already running keep the snapshot they
     * took.
     */
    fun updateFavorites(newFavorites: List<Favorite>) {
        favorites = newFavorites
    }

    /**
     * Each branch below sets the promise once from the IO coroutine; the returned future completes
     * only after that.
     */
    override fun loadGeojson(sourceName: String, url: String): Future<DataLoaderResult> {
        val promise = Promise<DataLoaderResult>()
        coroutineScope.launch(Dispatchers.IO) {
            // The source name "favorites" is always answered from the in-memory list, whatever the
            // layer specification is.
            if (sourceName == "favorites") {
                // Favorites become point features; earlier entries get a higher score
                val currentFavorites = favorites
                // Score starts one above the count and drops before each feature, so three
                // favorites get scores 3, 2, 1.
                var score = currentFavorites.size + 1
                val features = currentFavorites.map { favorite ->
                    score--
                    GeoJsonType.GeoJsonPointFeature(
                        favorite.id.toString(),
                        mapOf("name" to favorite.ort.name, "score" to score),
                        Vec2D(favorite.ort.lon.toDouble(), favorite.ort.lat.toDouble()),
                    )
                }
                // Vec2D takes longitude first, then latitude, matching GeoJSON coordinate order.
                val bytes = GeoJsonWriter.toGeoJson(features).toByteArray()
                promise.setValue(
                    DataLoaderResult(
                        loadedData = ByteBuffer.allocateDirect(bytes.size).put(bytes),
                        errorCode = null,
                        status = LoaderStatus.OK,
                        errorMessage = null,
                    )
                )
            } else {
                // Background layers carry no inline data, so any other source name fails with
                // ERROR_OTHER.
                when (val layer = layerSpecification) {
                    is MapLayerChange.Background -> {
                        promise.setValue(
                            DataLoaderResult(
                                loadedData = null,
                                errorCode = null,
                                status = LoaderStatus.ERROR_OTHER,
                                errorMessage = null,
                            )
                        )
                    }
                    is MapLayerChange.Layer -> {
                        // The inline GeoJSON string is encoded with Kotlin's default UTF-8 into a
                        // direct buffer; a null string is reported as ERROR_OTHER.
                        val data = layer.geoJson
                        val result = if (data != null) {
                            val bytes = data.toByteArray().let { b ->
                                ByteBuffer.allocateDirect(b.size).put(b)
                            }
                            DataLoaderResult(
                                loadedData = bytes,
                                errorCode = null,
                                status = LoaderStatus.OK,
                                errorMessage = null,
                            )
                        } else {
                            DataLoaderResult(
                                loadedData = null,
                                errorCode = null,
                                status = LoaderStatus.ERROR_OTHER,
                                errorMessage = null,
                            )
                        }
                        promise.setValue(result)
                    }
                }
            }
        }
        return promise.future
    }

    /**
     * Missing assets (IOException) and undecodable images both end as an ERROR_OTHER result rather
     * than an exceptional future.
     */
    override fun loadSpriteAsync(scale: Int): Future<TextureLoaderResult> {
        val promise = Promise<TextureLoaderResult>()
        coroutineScope.launch(Dispatchers.IO) {
            val path = spritePngPath(scale)
            val btp = try {
                val stream = context.assets.open(path)
                // decodeStream returns null for data it cannot decode, which the null check turns
                // into the error branch.
                val bmp = BitmapFactory.decodeStream(stream)
                val holder = if (bmp != null) {
                    BitmapTextureHolder(bmp)
                } else null
                stream.close()
                holder
            } catch (e: IOException) {
                Log.e(TAG, e.localizedMessage, e)
                null
            }
            val result = if (btp != null) {
                TextureLoaderResult(
                    image = btp,
                    errorCode = null,
                    status = LoaderStatus.OK,
                    errorMessage = null,
                )
            } else {
                TextureLoaderResult(
                    image = null,
                    errorCode = null,
                    status = LoaderStatus.ERROR_OTHER,
                    errorMessage = null,
                )
            }
            promise.setValue(result)
        }
        return promise.future
    }

    /**
     * Loads the sprite sheet metadata matching the PNG of the same scale; both use the same scale
     * suffix rule.
     */
    override fun loadSpriteJsonAsync(scale: Int): Future<DataLoaderResult> {
        val promise = Promise<DataLoaderResult>()
        coroutineScope.launch(Dispatchers.IO) {
            val path = spriteJsonPath(scale)
            val byteBuffer = try {
                val stream = context.assets.open(path)
                // The whole asset is read into memory and copied into a direct buffer.
                val buffer = stream.readBytes().let { b ->
                    ByteBuffer.allocateDirect(b.size).put(b)
                }
                stream.close()
                buffer
            } catch (e: IOException) {
                // IOException is logged and mapped to a null buffer, which selects the ERROR_OTHER
                // result below.
                Log.e(TAG, e.localizedMessage, e)
                null
            }

            val result = if (byteBuffer != null) {
                DataLoaderResult(
                    loadedData = byteBuffer,
                    errorCode = null,
                    status = LoaderStatus.OK,
                    errorMessage = null
                )
            } else {
                DataLoaderResult(
                    loadedData = null,
                    errorCode = null,
                    status = LoaderStatus.ERROR_OTHER,
                    errorMessage = null
                )
            }
            promise.setValue(result)
        }
        return promise.future
    }

}
