/*
 * Stand-in for a class of the maker's map library that the app reaches under its minified name
 * io.ralmetra.mapscore.graphics.b_2: a bitmap texture with sampling options, either as GL filter
 * constants (GL_LINEAR 9729 is passed) plus a c_2.b_2 mode, or as a c_2.a_2 options value. The
 * options are kept; nothing is uploaded.
 */
package io.ralmetra.mapscore.graphics

import android.graphics.Bitmap

class b_2 private constructor(
    bitmap: Bitmap?,
    val minFilter: Int?,
    val magFilter: Int?,
    val mode: c_2.b_2?,
    val textureOptions: c_2.a_2?,
) : BitmapTextureHolder(bitmap) {

    constructor(bitmap: Bitmap?, minFilter: Int, magFilter: Int, mode: c_2.b_2) :
        this(bitmap, minFilter, magFilter, mode, null)

    constructor(bitmap: Bitmap?, textureOptions: c_2.a_2) :
        this(bitmap, null, null, null, textureOptions)
}
