/*
 * Groups two enums for saving a frame: the output container and the pixel format.
 */
package io.ralmetra.mapscore.map.util

class SaveFrameSpec {
    enum class OutputFormat {
        BITMAP,
        BYTE_ARRAY
    }

    enum class PixelFormat {
        RGB_565,
        ARGB_8888
    }
}
