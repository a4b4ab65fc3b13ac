/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore.graphics.BitmapTextureHolder, the Android
 * side of mapscore): a texture made from a bitmap or a drawable (drawn to a bitmap at its own size).
 * The bitmap is kept; nothing is uploaded.
 */
package io.ralmetra.mapscore.graphics

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface

open class BitmapTextureHolder(val bitmap: Bitmap?) : TextureHolderInterface() {
    constructor(drawable: Drawable) : this(drawable.toBitmap())
}
