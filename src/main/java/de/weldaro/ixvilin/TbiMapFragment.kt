package de.weldaro.ixvilin

import de.weldaro.ixvilin.map.BackgroundLayer
import de.weldaro.ixvilin.map.WWMapView
import de.weldaro.ixvilin.shared.map.AnimationType
import de.weldaro.ixvilin.util.InfoTexteUtil
import de.weldaro.ixvilin.util.LegendDrawables
import app.result.ApiConfig
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

/**
 * The thermal comfort (TBI) map: one day tab per forecast day of the TBI overview.
 */
class TbiMapFragment : AbstractAnimationFragment() {

    override val dataUrl: String get() = ApiConfig.getTbiMapUrl(requireContext())

    override fun setupLegend() {
        // The strip's nine colours are those of the TBI stripe (WarnMosStripe.getTbiColors); there
        // are no TBI labels.
        addLegendRow(LegendDrawables.createStormColorStrip(), null, null, null)
    }

    override fun getTitleResId(): Int = R.string.station_warnings_tbi
    override val animationTypes: HashSet<AnimationType> get() = hashSetOf(AnimationType.TBI)
    override val isTimeBasedMode: Boolean get() = false
    override fun getBackgroundLayer(): BackgroundLayer = BackgroundLayer.FULL_SURFACE
    override val isColored: Boolean get() = false
    override val subtitle: String get() = InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.WARNLAGE_HITZE, context)
    override val bounds: RectCoord get() = WWMapView.getGermanyBounds()

    companion object {
        fun newInstance(): TbiMapFragment {
            return TbiMapFragment()
        }
    }
}
