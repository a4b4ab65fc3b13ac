/*
 * Abstract callback that supplies the size and the size-specific texture for each vector feature,
 * plus a spiderPoint texture; instances are what DynamicPointsShaderConfigInterface.create takes.
 */
package io.ralmetra.layer.animation.animation

import io.ralmetra.mapscore.shared.graphics.common.Vec2F
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.VectorLayerFeatureInfo

abstract class DynamicPointsLocalDataProvider {
    abstract fun getTexture(featureInfo: VectorLayerFeatureInfo, size: Vec2F): TextureHolderInterface

    abstract val spiderPoint: TextureHolderInterface

    abstract fun getSize(featureInfo: VectorLayerFeatureInfo): Vec2F
}
