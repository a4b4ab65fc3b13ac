package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass

/**
 * Moshi matches these constants by name, so keep names stable.
 */
@JsonClass(generateAdapter = false)
enum class WindUnit {

    KM_PER_H, M_PER_S, BEAUFORT, KNOTEN

}
