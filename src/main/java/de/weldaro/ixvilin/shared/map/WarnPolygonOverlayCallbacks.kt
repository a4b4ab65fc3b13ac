/*
 * Abstract hooks that supply a pin texture, handle clicks on warning regions and clear the
 * selected region.
 */
package de.weldaro.ixvilin.shared.map

abstract class WarnPolygonOverlayCallbacks() {
    abstract fun getPinTexture(): TextureHolder

    abstract fun clickWarnregion(entry: ArrayList<WarningEntry>, seeId: Int?): Boolean

    abstract fun resetSelectedRegion(): Unit
}
