/*
 * Holds a warning widget's settings, read and written as JSON through Moshi and passed between
 * Android components as a Parcelable whose write and read orders mirror each other.
 */
package de.weldaro.ixvilin.widgets.warning.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import annotations.ConfigFlag
import com.squareup.moshi.JsonClass
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.widgets.common.model.BaseWidgetConfig
import de.weldaro.ixvilin.widgets.common.model.ColorScheme
import de.weldaro.ixvilin.widgets.common.model.WidgetClickAction

/**
 * When colorScheme is not given it follows isDarkmode: true yields ColorScheme.DARK, false yields
 * ColorScheme.LIGHT.
 */
@JsonClass(generateAdapter = true)
@Keep
data class WarningWidgetConfig(
        override val widgetId: Int,
        var isGps: Boolean,
        var ort: Ort,
        @property:ConfigFlag
        internal var isDarkmode: Boolean,
        var alpha: Float,
        var isHideEditButton: Boolean = false,
        var clickAction: WidgetClickAction = WidgetClickAction.OPEN_WARNINGS,
        var colorScheme: ColorScheme = if (isDarkmode) { ColorScheme.DARK } else { ColorScheme.LIGHT },
) : BaseWidgetConfig() {

    override fun describeContents(): Int {
        return 0
    }

    // Fields go out in constructor order, booleans as 1 or 0 and enums by name; createFromParcel
    // must read them in exactly this order, and ort must be Serializable.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(widgetId)
        dest.writeInt(if (isGps) 1 else 0)
        dest.writeSerializable(ort)
        dest.writeInt(if (isDarkmode) 1 else 0)
        dest.writeFloat(alpha)
        dest.writeInt(if (isHideEditButton) 1 else 0)
        dest.writeString(clickAction.name)
        dest.writeString(colorScheme.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WarningWidgetConfig> = object : Parcelable.Creator<WarningWidgetConfig> {
            override fun createFromParcel(`in`: Parcel): WarningWidgetConfig {
                val widgetId = `in`.readInt()
                val isGps = `in`.readInt() != 0
                val ort = `in`.readSerializable() as Ort
                val isDarkmode = `in`.readInt() != 0
                val alpha = `in`.readFloat()
                val isHideEditButton = `in`.readInt() != 0
                // valueOf throws IllegalArgumentException if the stored name matches no enum
                // constant, and !! throws if the string read is null.
                val clickAction = WidgetClickAction.valueOf(`in`.readString()!!)
                val colorScheme = ColorScheme.valueOf(`in`.readString()!!)
                return WarningWidgetConfig(
                        widgetId,
                        isGps,
                        ort,
                        isDarkmode,
                        alpha,
                        isHideEditButton,
                        clickAction,
                        colorScheme,
                )
            }

            override fun newArray(size: Int): Array<WarningWidgetConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
