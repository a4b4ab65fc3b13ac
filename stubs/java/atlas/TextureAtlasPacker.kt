/*
 * Stand-in for the maker's texture atlas packer (atlas.TextureAtlasPacker of the map layer library,
 * not in the tree): packs named bitmaps row by row onto square pages and records each one's
 * rectangle.
 */
package atlas

import android.graphics.Bitmap
import android.graphics.Canvas
import io.ralmetra.mapscore.graphics.BitmapTextureHolder
import io.ralmetra.mapscore.shared.graphics.TextureAtlas
import io.ralmetra.mapscore.shared.graphics.common.RectI

object TextureAtlasPacker {
    @JvmStatic
    fun pack(images: Map<String, Bitmap>, pageSize: Int): List<TextureAtlas> {
        val pages = ArrayList<TextureAtlas>()
        var page = Bitmap.createBitmap(pageSize, pageSize, Bitmap.Config.ARGB_8888)
        var uvMap = HashMap<String, RectI>()
        var x = 0
        var y = 0
        var rowHeight = 0
        for ((name, image) in images) {
            if (x + image.width > pageSize) {
                x = 0
                y += rowHeight
                rowHeight = 0
            }
            if (y + image.height > pageSize) {
                pages.add(TextureAtlas(uvMap, BitmapTextureHolder(page)))
                page = Bitmap.createBitmap(pageSize, pageSize, Bitmap.Config.ARGB_8888)
                uvMap = HashMap()
                x = 0
                y = 0
                rowHeight = 0
            }
            Canvas(page).drawBitmap(image, x.toFloat(), y.toFloat(), null)
            uvMap[name] = RectI(x, y, image.width, image.height)
            x += image.width
            rowHeight = maxOf(rowHeight, image.height)
        }
        pages.add(TextureAtlas(uvMap, BitmapTextureHolder(page)))
        return pages
    }
}
