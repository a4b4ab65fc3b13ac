package de.weldaro.ixvilin.map

import android.content.Context
import android.util.AttributeSet
import de.weldaro.ixvilin.shared.general.Favorite
import io.ralmetra.mapscore.map.view.MapView
import io.ralmetra.mapscore.shared.map.LayerInterface
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.FeatureInfoValueFactory
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.Tiled2dMapVectorLayerInterface
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.Tiled2dMapVectorLayerLocalDataProviderInterface
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.Tiled2dMapVectorLayerSelectionCallbackInterface
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.VectorLayerFeatureInfoValue
import io.ralmetra.mapscore.shared.map.loader.LoaderInterface

/**
 * The app's vector map. The screens share one instance (MapFragment): each adds its layers with an
 * index, and the layers are kept in index order above the background layer (index 0). resetState
 * takes the screens' layers off again when another screen takes the map over. The view position is
 * kept per MapStateHandler.Group.
 */
class WWMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MapView(context, attrs) {

    /** The app's layers with their index, in drawing order. */
    private val indexedLayers = ArrayList<Pair<LayerInterface, Int>>()
    private val vectorLayers = HashMap<String, Tiled2dMapVectorLayerInterface>()
    private var backgroundLayer: BackgroundLayer? = null
    private var backgroundVectorLayer: Tiled2dMapVectorLayerInterface? = null
    private var backgroundState = HashMap<String, VectorLayerFeatureInfoValue>()
    private var stateGroup: MapStateHandler.Group? = null
    private var favorites: List<Favorite> = emptyList()

    /**
     * Adds the layer above every layer of a lower or equal index; adding a layer again moves it.
     */
    fun addLayer(layer: LayerInterface, index: Int) {
        indexedLayers.removeAll { it.first == layer }
        val position = indexedLayers.indexOfFirst { it.second > index }.let { if (it < 0) indexedLayers.size else it }
        indexedLayers.add(position, layer to index)
        requireMapInterface().insertLayerAt(layer, position)
    }

    private fun removeLayer(layer: LayerInterface) {
        indexedLayers.removeAll { it.first == layer }
        requireMapInterface().removeLayer(layer)
    }

    /**
     * Adds a vector layer fed by the provider; a vector layer of the same identifier is replaced.
     */
    fun addVectorLayer(
        index: Int,
        identifier: String,
        dataProvider: Tiled2dMapVectorLayerLocalDataProviderInterface?,
        selectionDelegate: Tiled2dMapVectorLayerSelectionCallbackInterface?,
        globalState: HashMap<String, VectorLayerFeatureInfoValue>?,
        loaders: List<LoaderInterface>?,
    ): Tiled2dMapVectorLayerInterface? {
        vectorLayers.remove(identifier)?.let { removeLayer(it.asLayerInterface()) }
        val layer = Tiled2dMapVectorLayerInterface.createExplicitly(identifier, dataProvider)
        selectionDelegate?.let { layer.setSelectionDelegate(it) }
        globalState?.let { layer.setGlobalState(it) }
        vectorLayers[identifier] = layer
        addLayer(layer.asLayerInterface(), index)
        return layer
    }

    /**
     * Puts the background at the bottom and limits the camera's zoom to what it offers. The same
     * background again keeps the layer and only updates the wind-only flag.
     */
    @JvmOverloads
    fun setBackgroundLayer(layer: BackgroundLayer, windOnly: Boolean = false) {
        if (layer != backgroundLayer) {
            backgroundVectorLayer?.let { old ->
                vectorLayers.entries.removeAll { it.value == old }
                removeLayer(old.asLayerInterface())
            }
            backgroundLayer = layer
            backgroundVectorLayer = addVectorLayer(BACKGROUND_INDEX, layer.layerIdentifier, null, null, backgroundState, null)
            getCamera().setMinZoom(layer.minZoom)
            getCamera().setMaxZoom(layer.maxZoom)
        }
        updateBackgroundState(KEY_WIND_ONLY, FeatureInfoValueFactory.createBool(windOnly))
    }

    /** The favourites shown as places on backgrounds that have them. */
    fun setFavorites(favorites: List<Favorite>) {
        this.favorites = ArrayList(favorites)
    }

    /**
     * Sets how the background is drawn under the animation layers: labels shown or not, its colour
     * scheme, and whether only wind (or wind over the colours) is shown.
     */
    fun updateColorState(showLabels: Boolean, colorState: ColorState, windOnly: Boolean, windActive: Boolean) {
        updateBackgroundState(KEY_SHOW_LABELS, FeatureInfoValueFactory.createBool(showLabels))
        updateBackgroundState(KEY_COLOR_STATE, FeatureInfoValueFactory.createString(colorState.name))
        updateBackgroundState(KEY_WIND_ONLY, FeatureInfoValueFactory.createBool(windOnly))
        updateBackgroundState(KEY_WIND_ACTIVE, FeatureInfoValueFactory.createBool(windActive))
    }

    /**
     * Sets up the background for a single-type screen; restrictToMapBounds keeps the whole visible
     * area inside the camera bounds.
     */
    fun setupLayers(showLabels: Boolean, colorState: ColorState, restrictToMapBounds: Boolean = false) {
        updateColorState(showLabels, colorState, false, false)
        getCamera().setBoundsRestrictWholeVisibleRect(restrictToMapBounds)
    }

    /**
     * Sets up the background for a warning map: labels shown or not, in the given colour scheme
     * (NORMAL when none is given).
     */
    fun configureMap(showLabels: Boolean, colorState: ColorState?) {
        setupLayers(showLabels, colorState ?: ColorState.NORMAL)
    }

    private fun updateBackgroundState(key: String, value: VectorLayerFeatureInfoValue) {
        backgroundState[key] = value
        backgroundVectorLayer?.setGlobalState(backgroundState)
    }

    fun moveToCenterWithZoom(coord: Coord, zoom: Double) {
        getCamera().moveToCenterPositionZoom(coord, zoom, true)
    }

    /** Takes the layers the screens added off the map; the background stays. */
    fun resetState() {
        val background = backgroundVectorLayer?.asLayerInterface()
        indexedLayers.filter { it.first != background }.forEach { removeLayer(it.first) }
        vectorLayers.entries.removeAll { it.value != backgroundVectorLayer }
        stateGroup = null
    }

    /** Restores the group's saved position and saves it again on exitStateGroup. */
    fun enterStateGroup(group: MapStateHandler.Group) {
        stateGroup = group
        restoreMapState(group)
    }

    fun exitStateGroup(group: MapStateHandler.Group) {
        saveMapState(group)
        if (stateGroup == group) stateGroup = null
    }

    /** Saves zoom and centre (longitude/latitude) for the group. */
    @JvmOverloads
    fun saveMapState(group: MapStateHandler.Group, fromSettings: Boolean = false) {
        val camera = getCamera()
        val center = requireMapInterface().getCoordinateConverterHelper()
            .convert(CoordinateSystemIdentifiers.EPSG4326(), camera.centerPosition)
        MapStateHandler.saveState(context, camera.zoom.toFloat(), center.x.toFloat(), center.y.toFloat(), group, fromSettings)
    }

    /**
     * Moves to the group's saved position; with none saved, shows the camera's bounds (or the default
     * bounds when the camera has none).
     */
    @JvmOverloads
    fun restoreMapState(group: MapStateHandler.Group, fromSettings: Boolean = false) {
        val state = MapStateHandler.loadState(context, group, fromSettings)
        val camera = getCamera()
        if (state.timestamp == -1L) {
            camera.moveToBoundingBox(camera.bounds ?: DEFAULT_BOUNDS, 0f, false, null, null)
        } else {
            val center = Coord(CoordinateSystemIdentifiers.EPSG4326(), state.centerX.toDouble(), state.centerY.toDouble(), 0.0)
            camera.moveToCenterPositionZoom(center, state.zoom.toDouble(), false)
        }
    }

    companion object {
        private const val BACKGROUND_INDEX = 0
        private const val KEY_SHOW_LABELS = "showLabels"
        private const val KEY_COLOR_STATE = "colorState"
        private const val KEY_WIND_ONLY = "windOnly"
        private const val KEY_WIND_ACTIVE = "windActive"

        /** Colour scheme of the background under the animation layers. */
        enum class ColorState {
            NORMAL,
            COLORED,
            WIND,
            COLORED_WIND,
        }

        private fun rect(west: Double, north: Double, east: Double, south: Double) = RectCoord(
            Coord(CoordinateSystemIdentifiers.EPSG4326(), west, north, 0.0),
            Coord(CoordinateSystemIdentifiers.EPSG4326(), east, south, 0.0),
        )

        /** Germany's bounding box (WGS84). */
        private val GERMANY = rect(5.866315, 55.058347, 15.041896, 47.270112)

        /** Germany with one degree around it, so border regions show whole. */
        @JvmField
        val DEFAULT_BOUNDS: RectCoord = rect(4.866315, 56.058347, 16.041896, 46.270112)

        /** Europe from Iceland and the Azores' longitude to the Black Sea, from North Africa's coast to the North Cape. */
        private val EUROPE = rect(-25.0, 71.5, 45.0, 34.0)

        /** The German Alps, where avalanche warnings are given. */
        private val AVALANCHES = rect(9.5, 48.2, 13.5, 47.0)

        /** The German North Sea and Baltic coasts with the islands. */
        private val COAST = rect(6.0, 55.2, 14.6, 53.2)

        /** The whole Web Mercator world. */
        private val FULL = rect(-180.0, 85.05112878, 180.0, -85.05112878)

        @JvmStatic
        fun getDefaultBounds(): RectCoord = DEFAULT_BOUNDS

        @JvmStatic
        fun defaultBounds(): RectCoord = DEFAULT_BOUNDS

        @JvmStatic
        fun getGermanyBounds(): RectCoord = GERMANY

        @JvmStatic
        fun getEuropeBounds(): RectCoord = EUROPE

        @JvmStatic
        fun avalancheBounds(): RectCoord = AVALANCHES

        @JvmStatic
        fun coastBounds(): RectCoord = COAST

        @JvmStatic
        fun uviBounds(): RectCoord = GERMANY

        @JvmStatic
        fun getFullBounds(): RectCoord = FULL
    }
}
