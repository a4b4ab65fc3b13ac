package io.ralmetra.layer.animation.animation

import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import io.ralmetra.mapscore.shared.map.coordinates.QuadCoord

/**
 * Results object from animation layer
 */
 data class AnimationLoaderResult (
    /**
     * Texture object containing the image data.
     */
    val imageData: TextureHolderInterface?,
    /**
     * Geographic location data describing where the texture should be drawn on the map.
     */
    val quad: QuadCoord
) : java.io.Serializable
