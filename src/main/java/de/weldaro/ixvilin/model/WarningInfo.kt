/*
 * Moshi-serializable value holding two integers, type and level.
 */
package de.weldaro.ixvilin.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WarningInfo(val type: Int, val level: Int)
