/*
 * Wraps exactly one InfoBox as the value of an infobox field.
 */
package de.weldaro.ixvilin.model

data class InfoBoxDto (
        val infobox: InfoBox
)
