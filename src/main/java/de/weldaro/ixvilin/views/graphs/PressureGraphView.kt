/*
 * Draws the air pressure graph through the pressure variant of the shared forecast renderer.
 */
package de.weldaro.ixvilin.views.graphs

import android.content.Context
import android.util.AttributeSet

import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphRenderer
import de.weldaro.ixvilin.util.AndroidDateUtils
import de.weldaro.ixvilin.util.ThemeUtil

/**
 * Air pressure graph of the station forecast.
 */
class PressureGraphView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
	AbstractPrognoseGraphView(context, attrs, defStyleAttr) {

	init {
		isOpaque = false
		// Screen density and the dark-mode flag are read once here, so later theme or density
		// changes need a new view.
		renderer = PrognoseGraphRenderer.createPressure(resources.displayMetrics.density, AndroidDateUtils(context), IxviLinGraphCallbacks(this), ThemeUtil.isDarkMode(context))
		setRenderer(this)
	}
}
