package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A commune of a push group, given by its point id (fields as PushGroupGemeindeJsonAdapter reads them).
 */
@JsonClass(generateAdapter = true)
data class PushGroupGemeinde(
    val point: String
) : Serializable
