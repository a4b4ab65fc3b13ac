package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class StrassenwetterKondition {

    NO_DATA, TROCKEN, FEUCHT, SCHNEE, REIF,
    /**
     * Serialized by name with Moshi; the UNKNOWN_37676 constant must keep its exact spelling to
     * match.
     */
    UEBERFRIERENDE_NAESSE, GLATTEIS, UNKNOWN_37676

}
