package de.weldaro.ixvilin.views.graphs

import android.content.Context
import android.util.AttributeSet

import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphRenderer
import de.weldaro.ixvilin.util.AndroidDateUtils
import de.weldaro.ixvilin.util.ThemeUtil

/**
 * The row of weather icons of the station forecast. Measurement stations switch the icons off
 * (setDrawIcons(false)); the renderer is then built anew without them.
 */
class WeatherIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
	AbstractPrognoseGraphView(context, attrs, defStyleAttr) {

	init {
		isOpaque = false
		renderer = createRenderer(true)
		setRenderer(this)
	}

	private fun createRenderer(drawIcons: Boolean): PrognoseGraphRenderer =
		PrognoseGraphRenderer.createWeatherIcon(resources.displayMetrics.density, AndroidDateUtils(context), IxviLinGraphCallbacks(this), ThemeUtil.isDarkMode(context), drawIcons)

	fun setDrawIcons(drawIcons: Boolean) {
		renderer = createRenderer(drawIcons)
	}
}
