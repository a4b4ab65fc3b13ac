/*
 * Holds the settings of one current-weather widget and carries them between processes as a Parcel,
 * while JSON handling is declared by the Moshi annotation and done by
 * CurrentWeatherWidgetConfigJsonAdapter. writeToParcel and ParcelCreator.createFromParcel must
 * keep the same field order and encodings, because the Parcel carries no field names.
 */
package de.weldaro.ixvilin.widgets.currentweather.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.widgets.common.model.BaseWidgetConfig
import de.weldaro.ixvilin.widgets.common.model.ColorScheme
import de.weldaro.ixvilin.widgets.common.model.WidgetClickAction

/**
 * colorScheme is derived from isDarkmode only when a caller omits it at construction; changing
 * isDarkmode later does not update colorScheme.
 */
@Keep
@JsonClass(generateAdapter = true)
data class CurrentWeatherWidgetConfig(
        override val widgetId: Int,
        var isGps: Boolean,
        var stationId: String,
        var ort: Ort,
        internal var isDarkmode: Boolean, // colorScheme defaults from this flag
        var alpha: Float,
        var isFilledIcons: Boolean = false,
        var isHideEditButton: Boolean = false,
        var clickAction: WidgetClickAction = WidgetClickAction.OPEN_WEATHER_TAB,
        var colorScheme: ColorScheme = if (isDarkmode) ColorScheme.DARK else ColorScheme.LIGHT
) : BaseWidgetConfig() {
    /**
     * Booleans go out as 1 or 0 and enums as their name strings, so renaming an enum constant
     * makes Parcels that hold the old name unreadable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(widgetId)
        dest.writeInt(if (isGps) 1 else 0)
        dest.writeString(stationId)
        dest.writeSerializable(ort)
        dest.writeInt(if (isDarkmode) 1 else 0)
        dest.writeFloat(alpha)
        dest.writeInt(if (isFilledIcons) 1 else 0)
        dest.writeInt(if (isHideEditButton) 1 else 0)
        dest.writeString(clickAction.name)
        dest.writeString(colorScheme.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CurrentWeatherWidgetConfig> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<CurrentWeatherWidgetConfig> {
        /**
         * Reads fields in exactly the write order; any nonzero int counts as true, and valueOf
         * throws IllegalArgumentException on an unknown enum name.
         */
        override fun createFromParcel(source: Parcel): CurrentWeatherWidgetConfig {
            return CurrentWeatherWidgetConfig(
                    source.readInt(),
                    source.readInt() != 0,
                    source.readString()!!,
                    source.readSerializable() as Ort,
                    source.readInt() != 0,
                    source.readFloat(),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    WidgetClickAction.valueOf(source.readString()!!),
                    ColorScheme.valueOf(source.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<CurrentWeatherWidgetConfig?> {
            return arrayOfNulls(size)
        }

    }
}
