/*
 * Groups one station's current values: a Long time, integer readings including wind, an icon code
 * and a list of warning entries.
 */
package de.weldaro.ixvilin.model

import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph

class WidgetCurrentModel(
        val stationId: String,
        val time: Long,
        val temperature: Int,
        val sunshine: Int,
        val precipitation: Int,
        val pressure: Int,
        val humidity: Int,
        val dewPoint: Int,
        val totalSnow: Int,
        val icon: Int,
        val warnings: List<WarningEntryGraph>,
        val windspeedmax: Int,
        val winddirectionmean: Int,
        val windspeedmean: Int
)
