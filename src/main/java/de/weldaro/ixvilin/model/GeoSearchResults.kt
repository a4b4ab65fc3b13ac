/*
 * Wraps a list of geo search hits and is annotated for a Moshi-generated adapter.
 */
package de.weldaro.ixvilin.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GeoSearchResults(val results: List<GeoSearchResult>)
