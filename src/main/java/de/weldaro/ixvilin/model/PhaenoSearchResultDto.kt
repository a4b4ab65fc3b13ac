/*
 * Carries one search result as parsed from JSON; toPhaenoSearchResult copies its four fields, in
 * the same order, into a Parcelable PhaenoSearchResult.
 */
package de.weldaro.ixvilin.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PhaenoSearchResultDto(
    val plantKey: String?,
    val plantFallback: String?,
    val plantFamilyKey: String,
    val plantFamilyFallback: String
) {
    fun toPhaenoSearchResult() = PhaenoSearchResult(
        plantKey, plantFallback, plantFamilyKey, plantFamilyFallback
    )
}
