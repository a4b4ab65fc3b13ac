/*
 * Moshi-serializable object holding one list of strings under snapshots.
 */
package de.weldaro.ixvilin.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TestDataSnapshotsDto(
        val snapshots: List<String>
)
