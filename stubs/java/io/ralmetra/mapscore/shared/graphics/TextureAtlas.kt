/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record TextureAtlas): one texture
 * page and the rectangle of each named image on it.
 */
package io.ralmetra.mapscore.shared.graphics

import io.ralmetra.mapscore.shared.graphics.common.RectI
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface

data class TextureAtlas(
    val uvMap: HashMap<String, RectI>,
    val texture: TextureHolderInterface?,
)
