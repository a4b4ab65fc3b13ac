package de.weldaro.ixvilin.shared.map

import io.ralmetra.layer.animation.animation.AnimationLayerCallbackInterface
import io.ralmetra.layer.animation.animation.AnimationOverviewModel
import io.ralmetra.layer.animation.animation.AnimationStateUpdate
import io.ralmetra.mapscore.shared.map.MapInterface

/**
 * Stand-in for the animation layer manager of the native dwd_shared library (not shipped, see
 * LayerManagerInterface's factories): it keeps the overview, the active types and the time the
 * screens hand it, reports the shown time back as the native manager does, and draws nothing.
 */
class LayerManagerStandIn(
    private val layerCallback: AnimationLayerCallbackInterface?,
    /** The screen's callbacks the native manager asks for textures and local data (e.g. isobars). */
    val managerCallback: LayerManagerCallbackInterface? = null,
) : LayerManagerInterface() {
    private var overview: AnimationOverviewModel? = null
    private var activeTypes = HashSet<AnimationType>()
    private var mapInterface: MapInterface? = null
    private var darkMode = false
    private var interpolation = true
    var time = 0L
        private set

    override val requiredBackendIdentfiers: ArrayList<String>
        get() = ArrayList(activeTypes.map { it.name })

    override val typesWithData: HashSet<AnimationType>
        get() = if (overview == null) HashSet() else HashSet(activeTypes)

    override fun setOverview(overview: AnimationOverviewModel) {
        this.overview = overview
    }

    override fun setTime(time: Long, sectionTransitionProgress: Float?) {
        this.time = time
        val type = activeTypes.firstOrNull()?.name ?: return
        layerCallback?.stateChanged(AnimationStateUpdate(time, sectionTransitionProgress, type, type, null))
    }

    override fun nextTimeStep(duration: Long): Long {
        time += duration
        return time
    }

    override fun addToMap(mapInterface: MapInterface) {
        this.mapInterface = mapInterface
    }

    override fun removeFromMap() {
        mapInterface = null
    }

    override fun setActiveTypes(types: HashSet<AnimationType>) {
        activeTypes = HashSet(types)
    }

    override fun forceReload() {}

    override fun resetAnimationLayerConfigs() {}

    override fun setTimeInterpolationEnabled(enabled: Boolean) {
        interpolation = enabled
    }

    override fun setDarkMode(enabled: Boolean) {
        darkMode = enabled
    }
}
