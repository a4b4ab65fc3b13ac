/*
 * Holds optional map overview metadata: coordinate reference system name, focus points and data
 * sources, each nullable.
 */
package io.ralmetra.layer.animation.animation

import io.ralmetra.mapscore.shared.map.coordinates.Coord

import java.io.Serializable

data class AnimationOverviewMetadata(
    val coordinateReferenceSystem: String?,
    val focusPoints: ArrayList<Coord>?,
    val dataSources: ArrayList<AnimationDatasource>?
) : Serializable
