/*
 * Wraps a list of PhaenoSearchResultDto items under a single results key.
 */
package de.weldaro.ixvilin.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PhaenoSearchResponseDto(val results: List<PhaenoSearchResultDto>)
