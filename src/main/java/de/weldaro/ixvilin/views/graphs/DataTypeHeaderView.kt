/*
 * Draws the day header row through the header variant of the shared forecast renderer.
 */
package de.weldaro.ixvilin.views.graphs

import android.content.Context
import android.util.AttributeSet

import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphRenderer
import de.weldaro.ixvilin.util.AndroidDateUtils
import de.weldaro.ixvilin.util.ThemeUtil

/**
 * The station forecast's header row: the days and their labels above the graphs.
 */
class DataTypeHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
	AbstractPrognoseGraphView(context, attrs, defStyleAttr) {

	init {
		isOpaque = false
		// Density, date helper, view callbacks and dark mode are read once here, so the renderer
		// keeps the theme it was built with.
		renderer = PrognoseGraphRenderer.createDataTypeHeader(resources.displayMetrics.density, AndroidDateUtils(context), IxviLinGraphCallbacks(this), ThemeUtil.isDarkMode(context))
		setRenderer(this)
	}
}
