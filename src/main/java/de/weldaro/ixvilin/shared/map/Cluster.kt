package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Daten zu einem Cluster
 */
@JsonClass(generateAdapter = true)
data class Cluster(
    /**
     * Id des Clusters
     */
    val id: Long,
    /**
     * Koordinate des Clusters
     */
    val coordinate: Coordinate,
    /**
     * Aktuelle Richtung des Clusters
     */
    val direction: Int,
    /**
     * Aktuelle Warnstufe dieses Clusters
     */
    val level: Int,
    /**
     * Bisherige Positionen und Warnstufen
     */
    val history: ArrayList<ClusterHistory>
) : Serializable
