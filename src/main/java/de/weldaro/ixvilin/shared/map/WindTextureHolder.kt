/*
 * Abstract pixel source exposing width, height, an Int per (x, y), and destroy.
 */
package de.weldaro.ixvilin.shared.map

abstract class WindTextureHolder
{
    abstract val width: Int
    abstract val height: Int
    abstract fun getPixel(x: Int, y: Int): Int
    abstract fun destroy()
}
