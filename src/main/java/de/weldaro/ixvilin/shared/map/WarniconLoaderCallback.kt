/*
 * One abstract hook that returns the texture for an integer warning type.
 */
package de.weldaro.ixvilin.shared.map

abstract class WarniconLoaderCallback() {
    abstract fun getTypeIcon(type: Int): TextureHolder
}
