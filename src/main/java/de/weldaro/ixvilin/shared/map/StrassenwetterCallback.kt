/*
 * Subclasses supply a TextureHolder icon for a size and StrassenwetterData, and a label's
 * TextureSize.
 */
package de.weldaro.ixvilin.shared.map

abstract class StrassenwetterCallback {
    abstract fun getIcon(width: Int, height: Int, strassenwetter: StrassenwetterData): TextureHolder

    abstract fun measureLabel(label: String): TextureSize
}
