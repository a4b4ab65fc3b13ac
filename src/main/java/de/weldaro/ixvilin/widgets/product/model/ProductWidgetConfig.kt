/*
 * Holds one product widget's settings and carries them across process boundaries both as a Parcel
 * and, through the Moshi adapter requested by @JsonClass, as JSON. writeToParcel writes the fields
 * in a fixed order and the nested creator reads them back in that same order, so the two must
 * always change together.
 */
package de.weldaro.ixvilin.widgets.product.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import de.weldaro.ixvilin.util.Product
import de.weldaro.ixvilin.widgets.common.model.BaseWidgetConfig

@JsonClass(generateAdapter = true)
@Keep
data class ProductWidgetConfig(
    /**
     * The appWidgetId of the widget
     */
    override val widgetId: Int,
    /**
     * Type of Warnlagekarte to display.
     */
    var product: Product?,
    var isWarnlageLand: Boolean,
    /**
     * Shows dark-themed Warnlagekarte
     */
    internal var isDarkmode: Boolean,

    /**
     * Should the Warnlagekarte widget show an overlay for custom cities
     */
    var showCityOverlay: Boolean = false,
    /**
     * Show GPS location overlay
     */
    var showGpsOverlay: Boolean = false,

    /**
     * Has configurable options
     */
    var isEditable: Boolean = true
) : BaseWidgetConfig() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(widgetId)
        // product is written as a 0/1 presence flag, followed by its name only when present, so a
        // null product survives the round trip.
        if (product == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeString(product!!.name)
        }
        // Booleans travel as ints; for example, isDarkmode true writes 1 and false writes 0.
        dest.writeInt(if (isWarnlageLand) 1 else 0)
        dest.writeInt(if (isDarkmode) 1 else 0)
        dest.writeInt(if (showCityOverlay) 1 else 0)
        dest.writeInt(if (showGpsOverlay) 1 else 0)
        dest.writeInt(if (isEditable) 1 else 0)
    }

    class ProductWidgetConfigCreator : Parcelable.Creator<ProductWidgetConfig> {
        /**
         * Reads in exactly the write order: widgetId, the presence flag, the optional product
         * name, then the five booleans, where any nonzero int reads as true.
         */
        override fun createFromParcel(parcel: Parcel): ProductWidgetConfig {
            return ProductWidgetConfig(
                parcel.readInt(),
                if (parcel.readInt() == 0) null else Product.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ProductWidgetConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductWidgetConfig> = ProductWidgetConfigCreator()
    }
}
