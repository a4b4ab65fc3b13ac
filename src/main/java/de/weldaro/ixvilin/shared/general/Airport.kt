package de.weldaro.ixvilin.shared.general

import java.io.Serializable

/**
 * An airport of the aviation weather metadata (FwMetadataDatabase), with its ICAO code and
 * position in degrees.
 */
data class Airport(
    val icao: String,
    val name: String,
    val lat: Float,
    val lon: Float,
) : Serializable
