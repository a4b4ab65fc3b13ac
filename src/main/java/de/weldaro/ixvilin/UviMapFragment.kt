/*
 * Configures the UV index map for the animation base fragment by overriding its properties. It
 * sets one UVI animation type, mode that is not time-based, a full-surface background, fixed UV
 * bounds and a subtitle from the UV info text. setupLegend adds a single row made of a colour bar
 * and its labels.
 */
package de.weldaro.ixvilin

import de.weldaro.ixvilin.map.BackgroundLayer
import de.weldaro.ixvilin.map.WWMapView
import de.weldaro.ixvilin.shared.map.AnimationType
import de.weldaro.ixvilin.util.InfoTexteUtil
import de.weldaro.ixvilin.util.LegendDrawables
import app.result.ApiConfig
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

class UviMapFragment : AbstractAnimationFragment() {

    private val backgroundLayer = BackgroundLayer.FULL_SURFACE
    private val initialBounds: RectCoord = WWMapView.uviBounds()
    /**
     * isColored reads this flag; it starts false and is not changed in this class.
     */
    private var legendVisible = false

    /**
     * Read through requireContext on each access, so it throws while the fragment is not attached.
     */
    override val dataUrl: String get() = ApiConfig.getUviUrl(requireContext())

    override fun setupLegend() {
        val legendColumn = LegendDrawables.createUvColorBar()
        val labelColumn  = LegendDrawables.createUvLabels(context)
        // One legend row: colour bar and labels, with the two remaining columns left null.
        addLegendRow(legendColumn, labelColumn, null, null)
    }

    override fun getTitleResId(): Int = R.string.heading_uvi
    /**
     * Each read builds a new set holding only UVI.
     */
    override val animationTypes: HashSet<AnimationType> get() = hashSetOf(AnimationType.UVI)
    override val isTimeBasedMode: Boolean get() = false
    override fun getBackgroundLayer(): BackgroundLayer = backgroundLayer
    override val isColored: Boolean get() = legendVisible
    override val subtitle: String get() = InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.WARNLAGE_UV, context)
    override val bounds: RectCoord get() = initialBounds

    companion object {
        val CLASS_NAME: String = UviMapFragment::class.java.getCanonicalName()!!

        fun newInstance(): UviMapFragment {
            return UviMapFragment()
        }
    }
}
