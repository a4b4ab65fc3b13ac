package color

import io.ralmetra.mapscore.shared.graphics.common.Color

/**
 * Parses the hex colour strings of the animation colour scales ("#RRGGBB", or "#AARRGGBB" with
 * alpha first, as Android writes them) into the map library's float colour (channels 0..1).
 * Anything else gives null.
 */
object ColorParser {
    @JvmStatic
    fun parse(hex: String): Color? {
        if (!hex.startsWith("#")) return null
        val digits = hex.substring(1)
        if (digits.length != 6 && digits.length != 8) return null
        val value = digits.toLongOrNull(16) ?: return null
        val a = if (digits.length == 8) (value shr 24) and 0xFF else 0xFF
        val r = (value shr 16) and 0xFF
        val g = (value shr 8) and 0xFF
        val b = value and 0xFF
        return Color(r / 255f, g / 255f, b / 255f, a / 255f)
    }
}
