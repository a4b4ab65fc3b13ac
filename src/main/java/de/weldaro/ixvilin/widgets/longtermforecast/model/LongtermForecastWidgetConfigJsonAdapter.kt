/*
 * Reads and writes a LongtermForecastWidgetConfig as a JSON object with ten named fields, using
 * Moshi's streaming reader and writer. fromJson collects each field into a nullable local, throws
 * on an explicit JSON null and skips unknown names. It then builds the object in one of two ways:
 * directly when all four defaulted fields were present, or through a cached reflective constructor
 * that lets the class fill in defaults for the absent ones. A missing required field throws only
 * after the whole object has been read. toJson writes every field, defaulted ones included, so its
 * output always carries all ten names.
 */
package de.weldaro.ixvilin.widgets.longtermforecast.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.widgets.common.model.ColorScheme
import de.weldaro.ixvilin.widgets.common.model.WidgetClickAction
import java.lang.reflect.Constructor

/**
 * JSON adapter for [LongtermForecastWidgetConfig].
 */
class LongtermForecastWidgetConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LongtermForecastWidgetConfig>() {

    /**
     * The position of each name here is the index selectName returns, so the numbered branches in
     * fromJson depend on this order; reordering the names means renumbering those branches.
     */
    private val options = JsonReader.Options.of(
        "widgetId",
        "isGps",
        "stationId",
        "ort",
        "isDarkmode",
        "alpha",
        "isFilledIcons",
        "isHideEditButton",
        "clickAction",
        "colorScheme"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "widgetId")
    /**
     * The last argument names a property for Moshi's error messages, but this one adapter is
     * reused for all four boolean fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isGps")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "stationId")
    private val ortAdapter: JsonAdapter<Ort> = moshi.adapter(Ort::class.java, emptySet(), "ort")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "alpha")
    private val clickActionAdapter: JsonAdapter<WidgetClickAction> = moshi.adapter(WidgetClickAction::class.java, emptySet(), "clickAction")
    private val colorSchemeAdapter: JsonAdapter<ColorScheme> = moshi.adapter(ColorScheme::class.java, emptySet(), "colorScheme")

    @Volatile
    private var constructorRef: Constructor<LongtermForecastWidgetConfig>? = null

    override fun fromJson(reader: JsonReader): LongtermForecastWidgetConfig {
        var widgetId: Int? = null
        var isGps: Boolean? = null
        var stationId: String? = null
        var ort: Ort? = null
        var isDarkmode: Boolean? = null
        var alpha: Float? = null
        // These false start values are placeholders: when a key is absent, its mask bit stays set
        // and the class's own default is used instead.
        var isFilledIcons: Boolean = false
        var isHideEditButton: Boolean = false
        var clickAction: WidgetClickAction? = null
        var colorScheme: ColorScheme? = null
        // -1 has every bit set; bits 6 to 9 stand for the four defaulted parameters, which sit at
        // positions 6 to 9 of the constructor.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values, so input with extra
                    // keys still parses.
                    reader.skipName()
                    reader.skipValue()
                }

                // Required values
                0 -> widgetId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("widgetId", "widgetId", reader)
                // A JSON null for any field throws at once rather than being treated as an absent
                // key.
                1 -> isGps = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isGps", "isGps", reader)
                2 -> stationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stationId", "stationId", reader)
                3 -> ort = ortAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ort", "ort", reader)
                4 -> isDarkmode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDarkmode", "isDarkmode", reader)
                5 -> alpha = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alpha", "alpha", reader)

                // Values with defaults; each clears its bit in the mask
                6 -> {
                    isFilledIcons = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFilledIcons", "isFilledIcons", reader)
                    // 64 is 1 shl 6, so clearing this bit tells the constructor that isFilledIcons
                    // was supplied; the next three branches use bits 7, 8 and 9 the same way.
                    mask = mask and 64.inv()
                }
                7 -> {
                    isHideEditButton = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isHideEditButton", "isHideEditButton", reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    clickAction = clickActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clickAction", "clickAction", reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    colorScheme = colorSchemeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colorScheme", "colorScheme", reader)
                    mask = mask and 512.inv()
                }
            }
        }
        // Required fields are checked only after this point, so a missing one is reported with the
        // reader positioned past the object.
        reader.endObject()

        // 64 + 128 + 256 + 512 = 960, and -1 with those bits cleared is -961, so this branch runs
        // only when all four defaulted keys were seen; the casts below therefore cannot fail.
        if (mask == -961) {
            return LongtermForecastWidgetConfig(
                widgetId = widgetId ?: throw Util.missingProperty("widgetId", "widgetId", reader),
                isGps = isGps ?: throw Util.missingProperty("isGps", "isGps", reader),
                stationId = stationId ?: throw Util.missingProperty("stationId", "stationId", reader),
                ort = ort ?: throw Util.missingProperty("ort", "ort", reader),
                isDarkmode = isDarkmode ?: throw Util.missingProperty("isDarkmode", "isDarkmode", reader),
                alpha = alpha ?: throw Util.missingProperty("alpha", "alpha", reader),
                isFilledIcons = isFilledIcons,
                isHideEditButton = isHideEditButton,
                clickAction = clickAction as WidgetClickAction,
                colorScheme = colorScheme as ColorScheme,
            )
        } else {
            // Looks up the constructor that takes the ten parameters plus an Int bitmask and a
            // marker; set bits in the mask make the class substitute its declared defaults.
            val localConstructor = this.constructorRef ?: LongtermForecastWidgetConfig::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Ort::class.java,
                Boolean::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                WidgetClickAction::class.java,
                ColorScheme::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply { this@LongtermForecastWidgetConfigJsonAdapter.constructorRef = this }

            // Example: if only clickAction is missing, mask = -1 - 64 - 128 - 512 = -705. Bit 256
            // stays set, so the null passed for clickAction is replaced by the class default. The
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(
                widgetId ?: throw Util.missingProperty("widgetId", "widgetId", reader),
                isGps ?: throw Util.missingProperty("isGps", "isGps", reader),
                stationId ?: throw Util.missingProperty("stationId", "stationId", reader),
                ort ?: throw Util.missingProperty("ort", "ort", reader),
                isDarkmode ?: throw Util.missingProperty("isDarkmode", "isDarkmode", reader),
                alpha ?: throw Util.missingProperty("alpha", "alpha", reader),
                isFilledIcons,
                isHideEditButton,
                clickAction,
                colorScheme,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LongtermForecastWidgetConfig?) {
        if (value_ == null) {
            // A null config is rejected rather than written as JSON null; callers that need nulls
            // must use the nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Fields are written in the same order as the option names, defaulted ones included, so
        // reading the output back always takes the direct construction path.
        writer.beginObject()
        writer.name("widgetId")
        intAdapter.toJson(writer, value_.widgetId)
        writer.name("isGps")
        booleanAdapter.toJson(writer, value_.isGps)
        writer.name("stationId")
        stringAdapter.toJson(writer, value_.stationId)
        writer.name("ort")
        ortAdapter.toJson(writer, value_.ort)
        writer.name("isDarkmode")
        booleanAdapter.toJson(writer, value_.isDarkmode)
        writer.name("alpha")
        floatAdapter.toJson(writer, value_.alpha)
        writer.name("isFilledIcons")
        booleanAdapter.toJson(writer, value_.isFilledIcons)
        writer.name("isHideEditButton")
        booleanAdapter.toJson(writer, value_.isHideEditButton)
        writer.name("clickAction")
        clickActionAdapter.toJson(writer, value_.clickAction)
        writer.name("colorScheme")
        colorSchemeAdapter.toJson(writer, value_.colorScheme)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(50) { append("GeneratedJsonAdapter(").append("LongtermForecastWidgetConfig").append(')') }
    }
}
