/*
 * Declares hooks that an implementor supplies for weather stations. They cover a notice when a
 * station id is selected, and label textures built from text, colors, an icon or wind direction, a
 * text color and a size. They also return the wind unit and a spider-point texture, and measure a
 * label name.
 */
package de.weldaro.ixvilin.shared.map

import io.ralmetra.mapscore.shared.graphics.common.Vec2F
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface

abstract class WeatherStationCallbacks {
    abstract fun onWeatherstationSelected(id: String)
    abstract fun getTexture(
        name: String,
        dataText: String,
        dataColor: Int,
        dataShadowColor: Int,
        iconName: String,
        textColor: WeatherStationTextColor,
        size: Vec2F
    ): TextureHolderInterface

    abstract fun getWindTexture(
        name: String,
        windSpeedText: String,
        dataText: String,
        dataColor: Int,
        windDirection: Int,
        textColor: WeatherStationTextColor,
        size: Vec2F
    ): TextureHolderInterface

    abstract fun getWindUnit(): WindUnit

    abstract fun getSpiderPoint(): TextureHolderInterface

    abstract fun measureLabel(name: String): Vec2F
}
