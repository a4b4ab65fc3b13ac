/*
 * Abstract hooks: a Boolean warn-region click, clearing the selection, and an icon lookup that may
 * return null.
 */
package de.weldaro.ixvilin.shared.map

abstract class AvalanchesOverlayCallbacks {
    abstract fun clickWarnregion(regionId: Int, name: String, entry: AvalanchesWarningEntry): Boolean

    abstract fun resetSelectedRegion()

    abstract fun getAvalancheIcon(levelOben: String, levelUnten: String): TextureHolder?
}
