package de.weldaro.ixvilin

import de.weldaro.ixvilin.map.BackgroundLayer
import de.weldaro.ixvilin.map.WWMapView
import de.weldaro.ixvilin.pollen.PollenType
import de.weldaro.ixvilin.shared.map.AnimationType
import de.weldaro.ixvilin.util.InfoTexteUtil
import app.result.ApiConfig
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

/**
 * The pollen map: the highest load of all pollen types (PollenType.MAX), one day tab per forecast
 * day of the pollen overview.
 */
class PollenMapFragment : AbstractAnimationFragment() {

    override val dataUrl: String get() = ApiConfig.getPollenMapUrl(requireContext())

    // LegendDrawables has no pollen legend, so the legend drawer stays hidden.
    override fun setupLegend() {}

    override fun getTitleResId(): Int = R.string.product_pollen
    override val animationTypes: HashSet<AnimationType> get() = hashSetOf(PollenType.MAX.animationType)
    override val isTimeBasedMode: Boolean get() = false
    override fun getBackgroundLayer(): BackgroundLayer = BackgroundLayer.FULL_SURFACE
    override val isColored: Boolean get() = false
    override val subtitle: String get() = InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.WARNLAGE_POLLEN, context)
    override val bounds: RectCoord get() = WWMapView.getGermanyBounds()

    companion object {
        fun newInstance(): PollenMapFragment {
            return PollenMapFragment()
        }
    }
}
