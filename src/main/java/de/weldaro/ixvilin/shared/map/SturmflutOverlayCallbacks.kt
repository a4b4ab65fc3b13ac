/*
 * Abstract hooks: a selection reset, and a Boolean click with a Long region id and entry list.
 */
package de.weldaro.ixvilin.shared.map

abstract class SturmflutOverlayCallbacks {
    abstract fun resetSelectedRegion()

    abstract fun clickWarnregion(regionId: Long, entry: ArrayList<SturmflutWarningEntry>): Boolean
}
