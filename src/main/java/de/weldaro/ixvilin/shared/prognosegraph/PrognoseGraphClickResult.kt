/*
 * Holds three required strings for one graph click; Java-serializable and mapped to JSON through
 * Moshi.
 */
package de.weldaro.ixvilin.shared.prognosegraph

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PrognoseGraphClickResult(
        val titleRes: String,
        val value: String,
        val unitRes: String) : Serializable
