/*
 * Holds the settings of one long-term forecast widget, with a Moshi-generated JSON adapter and a
 * hand-written Parcelable form. writeToParcel and CREATOR must handle the fields in the same order
 * and encoding: booleans as ints 1 or 0, Ort as a Serializable, enums by name. When colorScheme is
 * not given, it follows isDarkmode, so true gives DARK and false gives LIGHT.
 */
package de.weldaro.ixvilin.widgets.longtermforecast.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.widgets.common.model.BaseWidgetConfig
import de.weldaro.ixvilin.widgets.common.model.ColorScheme
import de.weldaro.ixvilin.widgets.common.model.ColorScheme.DARK
import de.weldaro.ixvilin.widgets.common.model.ColorScheme.LIGHT
import de.weldaro.ixvilin.widgets.common.model.WidgetClickAction
import de.weldaro.ixvilin.widgets.common.model.WidgetClickAction.OPEN_WEATHER_TAB

@JsonClass(generateAdapter = true)
@Keep
data class LongtermForecastWidgetConfig(
    override val widgetId: Int,
    var isGps: Boolean,
    var stationId: String,
    var ort: Ort,
    internal var isDarkmode: Boolean, // param for light/dark mode
    var alpha: Float,
    var isFilledIcons: Boolean = false,
    var isHideEditButton: Boolean = false,
    var clickAction: WidgetClickAction = OPEN_WEATHER_TAB,
    var colorScheme: ColorScheme = if (isDarkmode) DARK else LIGHT
) : BaseWidgetConfig() {
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LongtermForecastWidgetConfig> = object: Parcelable.Creator<LongtermForecastWidgetConfig> {
            // Reads the fields in writeToParcel's order. Each non-null assertion throws if the
            // parcel holds null at that position, and valueOf throws on a name that matches no
            // constant.
            override fun createFromParcel(source: Parcel): LongtermForecastWidgetConfig =
                LongtermForecastWidgetConfig(
                    source.readInt(),
                    source.readInt() != 0,
                    source.readString()!!,
                    source.readSerializable()!! as Ort,
                    source.readInt() != 0,
                    source.readFloat(),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    WidgetClickAction.valueOf(source.readString()!!),
                    ColorScheme.valueOf(source.readString()!!)
                )

            override fun newArray(size: Int): Array<LongtermForecastWidgetConfig?> = arrayOfNulls(size)
        }
    }
    
    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(widgetId)
        dest.writeInt((if (isGps) 1 else 0))
        dest.writeString(stationId)
        dest.writeSerializable(ort)
        dest.writeInt((if (isDarkmode) 1 else 0))
        dest.writeFloat(alpha)
        dest.writeInt((if (isFilledIcons) 1 else 0))
        dest.writeInt((if (isHideEditButton) 1 else 0))
        // Written by name, which createFromParcel turns back into a constant with valueOf, so the
        // name must match an existing constant.
        dest.writeString(clickAction.name)
        dest.writeString(colorScheme.name)
    }
}
