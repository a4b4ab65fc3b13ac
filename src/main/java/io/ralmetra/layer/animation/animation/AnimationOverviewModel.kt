/*
 * Bundles nullable metadata with non-null lists of data sections and ranges, plus optional Long
 * markers such as now, each possibly null.
 */
package io.ralmetra.layer.animation.animation

import java.io.Serializable

data class AnimationOverviewModel(
    val metadata: AnimationOverviewMetadata?,
    val data: ArrayList<AnimationDataSection>,
    val ranges: ArrayList<RangeModel>,
    val lastPrecipitationRadar: Long?,
    val firstPrecipitationInca: Long?,
    val firstPrecipitationCosmo: Long?,
    val lastGewitterHagel: Long?,
    val lastPollenMeasurement: Long?,
    val lastBlitzMeasurement: Long?,
    val firstBlitzForecast: Long?,
    val now: Long?
) : Serializable
