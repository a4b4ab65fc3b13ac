package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonClass

/**
 * Moshi uses its built-in enum adapter here; renaming a constant changes the JSON name it reads
 * and writes.
 */
@JsonClass(generateAdapter = false)
enum class PushGroupType {

    NORMAL,
    GERINGFUEGIGE_GLAETTE

}
