package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonClass

/**
 * Moshi matches these constants by name, so keep names stable.
 */
@JsonClass(generateAdapter = false)
enum class MeteogramMode {

    DAY,
    WEEK

}
