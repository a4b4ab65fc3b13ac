/*
 * Subclasses resolve a station id to a HashMap of String-keyed Float values.
 */
package de.weldaro.ixvilin.shared.map

import java.util.HashMap

abstract class WeatherstationDataHolder
{
    abstract fun find(stationId: String): HashMap<String, Float>
}
