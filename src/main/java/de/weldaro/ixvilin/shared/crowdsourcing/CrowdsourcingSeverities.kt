/*
 * Two-string record, category and auspraegung, read and written as JSON through Moshi,
 * Java-serializable.
 */
package de.weldaro.ixvilin.shared.crowdsourcing

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CrowdsourcingSeverities(
    val category: String,
    val auspraegung: String,
) : Serializable
