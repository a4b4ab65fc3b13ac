package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass

/**
 * Moshi matches these constants by name, so keep names stable.
 */
@JsonClass(generateAdapter = false)
enum class PushgroupOrtType {

    BUNDESLAND, REGIERUNGSBEZIRK, LANDKREIS, GEMEINDE

}
