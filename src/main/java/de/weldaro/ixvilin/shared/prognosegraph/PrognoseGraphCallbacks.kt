/*
 * Declares abstract operations that a subclass must supply for the prognose graph. They cover day
 * start timestamps within a range, turning string keys and timestamps into text, moving to a day,
 * reporting content size and requesting invalidation. They also produce textures for strings,
 * wind, scales, objects and arrow masks, and give colors for pollen values and the wind unit in
 * use. No behaviour lives here, so each member has to be implemented before an instance exists.
 */
package de.weldaro.ixvilin.shared.prognosegraph

import de.weldaro.ixvilin.shared.map.TextureHolder
import de.weldaro.ixvilin.shared.map.TextureSize
import de.weldaro.ixvilin.shared.map.WindUnit
import java.util.ArrayList

abstract class PrognoseGraphCallbacks {
    abstract fun getDayStartTimes(startTimeStamp: Long, endTimeStamp: Long): ArrayList<Long>
    abstract fun parseStringResourceKeyToString(str: String): String
    abstract fun moveToDay(day: Int)
    abstract fun updateContentSize(width: Float, height: Float)
    abstract fun invalidate()
    abstract fun timestampToString(timeStamp: Long): String
    abstract fun timestampToDateString(timeStamp: Long): String

    abstract fun textureHolderForString(str: String, fontSize: PrognoseGraphFontSize, alignCenter: Boolean, color: Int, width: Float, height: Float): TextureHolder
    abstract fun textureSizeForString(str: String, fontSize: PrognoseGraphFontSize): TextureSize

    abstract fun pollenColor(value: Int): Int

    abstract val usedWindUnit: WindUnit
    abstract fun textureHolderForWind(speed: Int, direction: Int, width: Float, height: Float): TextureHolder
    abstract fun textureHolderStdTemperatureScale(): TextureHolder
    abstract fun textureHolderTemperatureScale(): TextureHolder
    abstract fun textureHolderPressureScale(): TextureHolder
    abstract fun textureHolderForObject(type: PrognoseGraphTextureType, identifier: Int, width: Float, height: Float): TextureHolder
    abstract fun textureHolderForArrowMask(width: Float, height: Float, threeHours: Boolean): TextureHolder
}
