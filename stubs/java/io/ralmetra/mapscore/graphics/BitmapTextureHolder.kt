/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore.graphics.BitmapTextureHolder, the Android
 * side of mapscore): a texture made from a bitmap. The bitmap is kept; nothing is uploaded.
 */
package io.ralmetra.mapscore.graphics

import android.graphics.Bitmap
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface

open class BitmapTextureHolder(val bitmap: Bitmap?) : TextureHolderInterface()
