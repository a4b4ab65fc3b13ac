/*
 * Subclasses implement stationClicked, which takes a station id and returns a Boolean.
 */
package de.weldaro.ixvilin.shared.map

abstract class WeatherstationClickCallback
{
    abstract fun stationClicked(stationId: String): Boolean
}
