package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Daten zu den Clusters und Gebieten
 */
@JsonClass(generateAdapter = true)
data class ClustersGebieteOverview(
    val clusters: ArrayList<Cluster>,
    val gebiete: ArrayList<Gebiet>
) : Serializable
