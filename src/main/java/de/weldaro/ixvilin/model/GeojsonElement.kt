package de.weldaro.ixvilin.model

import ch.ubique.libs.gson.k_2

/**
 * Shared shape for timed data whose geoJson may be null.
 */
interface GeojsonElement {
    val time: Long
    val geoJson : k_2?
}
