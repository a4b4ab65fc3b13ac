/*
 * Holds a latitude and longitude as Doubles, with data-class equality. The JsonClass annotation
 * points Moshi to LatLonJsonAdapter, and Serializable allows Java serialization.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(
    generateAdapter = true
) @Suppress("ANNOTATION",
    "ANNOTATION_TARGET_MISMATCH",
    "RedundantVisibilityModifier",
    "unused",
    "RedundantModalityModifier",
    "STATEMENT_OUT_OF_CONTROL_FLOW",
    "VARIABLE_TYPE_OUT_OF_CONTROL_FLOW",
    "EXTENSION_OUT_OF_CONTROL_FLOW",
    "RedundantExplicitType") data class LatLon(
    public val lat: Double,

    public val lon: Double
) : Serializable
