/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore.map.loader.FontLoader): only the JSON
 * model of a distance-field font that the four Moshi adapters in the tree read and write
 * (FontLoader_*JsonAdapter). The properties and their order are taken from those adapters.
 */
package io.ralmetra.mapscore.map.loader

import com.squareup.moshi.JsonClass

class FontLoader private constructor() {

    @JsonClass(generateAdapter = true)
    data class FontDataJson(
        val chars: List<FontGlyphJsonData>,
        val pages: List<String>,
        val info: FontInfoData,
        val common: FontCommonData,
        val distanceField: DistanceFieldData,
    )

    /** The "info" block; the adapters pass it through whole, so no property of it is read. */
    class FontInfoData

    @JsonClass(generateAdapter = true)
    data class FontCommonData(
        val lineHeight: Int,
        val base: Int,
        val scaleW: Int,
        val scaleH: Int,
        val pages: Int,
        val packed: Int,
        val alphaChnl: Int,
        val redChnl: Int,
        val blueChnl: Int,
        val greenChnl: Int,
        val kernings: List<Int>? = null,
    )

    @JsonClass(generateAdapter = true)
    data class DistanceFieldData(
        val fieldType: String,
        val distanceRange: Int,
    )

    @JsonClass(generateAdapter = true)
    data class FontGlyphJsonData(
        val id: Int,
        val index: Int,
        val char: String,
        val width: Int,
        val height: Int,
        val xoffset: Int,
        val yoffset: Int,
        val xadvance: Int,
        val chnl: Int,
        val x: Int,
        val y: Int,
    )
}
