/*
 * Abstract hooks: a Boolean click with a Long region id and entry list, and a selection reset.
 */
package de.weldaro.ixvilin.shared.map

abstract class HochwasserOverlayCallbacks {
    abstract fun clickWarnregion(regionId: Long, entry: ArrayList<HochwasserWarningEntry>): Boolean

    abstract fun resetSelectedRegion()
}
