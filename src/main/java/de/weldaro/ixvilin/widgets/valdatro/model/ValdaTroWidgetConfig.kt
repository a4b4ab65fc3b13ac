/*
 * Holds one widget's settings, which are turned into JSON by a generated Moshi adapter and passed
 * between components as a Parcelable. writeToParcel and ConfigCreator.createFromParcel must agree
 * field by field. Both handle the same ten values in the same order and types, with booleans as
 * ints and enums by name.
 */
package de.weldaro.ixvilin.widgets.valdatro.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import annotations.LegacyProperty
import com.squareup.moshi.JsonClass
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.widgets.common.model.BaseWidgetConfig
import de.weldaro.ixvilin.widgets.common.model.ColorScheme
import de.weldaro.ixvilin.widgets.common.model.WidgetClickAction

/**
 * If colorScheme is not passed, it defaults from isDarkmode: true gives DARK and false gives
 * LIGHT.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ValdaTroWidgetConfig(
    override val widgetId: Int,
    var isGps: Boolean,
    var stationId: String,
    var ort: Ort,
    @property:LegacyProperty internal var isDarkmode: Boolean,
    var alpha: Float,
    var isFilledIcons: Boolean = false,
    var isHideEditButton: Boolean = false,
    var clickAction: WidgetClickAction = WidgetClickAction.OPEN_WEATHER_TAB,
    var colorScheme: ColorScheme = if (isDarkmode) ColorScheme.DARK else ColorScheme.LIGHT
) : BaseWidgetConfig() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(widgetId)
        // Booleans are written as 1 or 0, and createFromParcel reads any nonzero int as true.
        parcel.writeInt(if (isGps) 1 else 0)
        parcel.writeString(stationId)
        parcel.writeSerializable(ort)
        parcel.writeInt(if (isDarkmode) 1 else 0)
        parcel.writeFloat(alpha)
        parcel.writeInt(if (isFilledIcons) 1 else 0)
        parcel.writeInt(if (isHideEditButton) 1 else 0)
        // Enums are written by name. If a name no longer matches a constant, valueOf in
        // createFromParcel throws IllegalArgumentException.
        parcel.writeString(clickAction.name)
        parcel.writeString(colorScheme.name)
    }

    class ConfigCreator : Parcelable.Creator<ValdaTroWidgetConfig> {
        override fun createFromParcel(`in`: Parcel): ValdaTroWidgetConfig {
            val widgetId = `in`.readInt()
            val isGps = `in`.readInt() != 0
            val stationId = `in`.readString()!!
            val ort = `in`.readSerializable() as Ort
            val isDarkmode = `in`.readInt() != 0
            val alpha = `in`.readFloat()
            val isFilledIcons = `in`.readInt() != 0
            val isHideEditButton = `in`.readInt() != 0
            val clickAction = WidgetClickAction.valueOf(`in`.readString()!!)
            val colorScheme = ColorScheme.valueOf(`in`.readString()!!)
            return ValdaTroWidgetConfig(
                widgetId,
                isGps,
                stationId,
                ort,
                isDarkmode,
                alpha,
                isFilledIcons,
                isHideEditButton,
                clickAction,
                colorScheme
            )
        }

        override fun newArray(i: Int): Array<ValdaTroWidgetConfig?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValdaTroWidgetConfig> = ConfigCreator();
    }

}
