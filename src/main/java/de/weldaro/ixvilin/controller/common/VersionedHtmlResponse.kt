/*
 * Pairs an HTML content string with a version string for JSON.
 */
package de.weldaro.ixvilin.controller.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VersionedHtmlResponse(
    val content: String,
    val version: String,
)
