/*
 * Lists four pollen kinds; generateAdapter = false means Moshi generates no adapter for this enum.
 */
package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PollenType {
    HASEL,
    ERLE,
    BIRKE,
    GRAESER
}
