/*
 * Converts CurrentWeatherWidgetConfig to and from a JSON object with Moshi, delegating each
 * property to an adapter fetched once per type from the Moshi instance. fromJson collects values
 * by name in any order and ignores unknown names. It then builds the object with the normal
 * constructor, or, when some optional fields are absent, with the Kotlin defaults constructor
 * found by reflection and cached. toJson writes all ten properties, so its output reads back
 * without falling on defaults.
 */
package de.weldaro.ixvilin.widgets.currentweather.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.widgets.common.model.ColorScheme
import de.weldaro.ixvilin.widgets.common.model.WidgetClickAction
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util as JsonErrors
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

class CurrentWeatherWidgetConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CurrentWeatherWidgetConfig>() {

    /**
     * The index of a name in this list is what selectName returns and what the when branches in
     * fromJson match on, so the order here and the branch numbers must agree.
     */
    private val options = JsonReader.Options.of("widgetId", "isGps", "stationId", "ort",
        "isDarkmode", "alpha", "isFilledIcons", "isHideEditButton", "clickAction", "colorScheme")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "widgetId")

    /**
     * One Boolean adapter serves isGps, isDarkmode, isFilledIcons and isHideEditButton alike.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "isGps")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "stationId")

    private val ortAdapter: JsonAdapter<Ort> = moshi.adapter(Ort::class.java, emptySet(), "ort")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "alpha")

    private val clickActionAdapter: JsonAdapter<WidgetClickAction> = moshi.adapter(WidgetClickAction::class.java, emptySet(),
        "clickAction")

    private val colorSchemeAdapter: JsonAdapter<ColorScheme> = moshi.adapter(ColorScheme::class.java, emptySet(),
        "colorScheme")

    /**
     * Volatile lets a thread see a constructor cached by another thread; two threads may still
     * both look it up, which only repeats the same work.
     */
    @Volatile
    private var constructorCache: Constructor<CurrentWeatherWidgetConfig>? = null

    override fun fromJson(reader: JsonReader): CurrentWeatherWidgetConfig {
        var widgetId: Int? = null
        var isGps: Boolean? = null
        var stationId: String? = null
        var ort: Ort? = null
        var isDarkmode: Boolean? = null
        var alpha: Float? = null
        // The optional Booleans start at false, matching the constructor defaults, so they need no
        // null check at the end.
        var isFilledIcons = false
        var isHideEditButton = false
        var clickAction: WidgetClickAction? = null
        var colorScheme: ColorScheme? = null
        // Bit i set means constructor parameter i should take its default; the mask starts with
        // all bits set, and reading each optional field clears its bit (6 to 9).
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for any property throws here, whereas an absent key is only
                    // caught after the loop.
                    widgetId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("widgetId",
                        "widgetId", reader)
                }
                1 -> {
                    isGps = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isGps",
                        "isGps", reader)
                }
                2 -> {
                    stationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stationId",
                        "stationId", reader)
                }
                3 -> {
                    ort = ortAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ort",
                        "ort", reader)
                }
                4 -> {
                    isDarkmode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDarkmode",
                        "isDarkmode", reader)
                }
                5 -> {
                    alpha = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alpha",
                        "alpha", reader)
                }
                6 -> {
                    isFilledIcons = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isFilledIcons", "isFilledIcons", reader)
                    // 0x40 is bit 6, the position of the isFilledIcons parameter.
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    isHideEditButton = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isHideEditButton", "isHideEditButton", reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    clickAction = clickActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "clickAction", "clickAction", reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    colorScheme = colorSchemeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "colorScheme", "colorScheme", reader)
                    mask = mask and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // -961 is -1 with bits 0x40, 0x80, 0x100 and 0x200 cleared (-1 - 960), meaning all four
        // optional fields were read, so the casts below cannot meet null.
        if (mask == -961) {
            // All constructor arguments have corresponding properties
            return CurrentWeatherWidgetConfig(
                    widgetId = widgetId ?: throw Util.missingProperty("widgetId", "widgetId", reader),
                    isGps = isGps ?: throw Util.missingProperty("isGps", "isGps", reader),
                    stationId = stationId ?: throw Util.missingProperty("stationId", "stationId", reader),
                    ort = ort ?: throw Util.missingProperty("ort", "ort", reader),
                    isDarkmode = isDarkmode ?: throw Util.missingProperty("isDarkmode", "isDarkmode", reader),
                    alpha = alpha ?: throw Util.missingProperty("alpha", "alpha", reader),
                    isFilledIcons = isFilledIcons,
                    isHideEditButton = isHideEditButton,
                    clickAction = clickAction as WidgetClickAction,
                    colorScheme = colorScheme as ColorScheme
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor and pass in a mask for the
            // absent optional constructor parameters
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorCache ?: CurrentWeatherWidgetConfig::class.java.getDeclaredConstructor(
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
                DefaultConstructorMarker::class.java
            ).also { this.constructorCache = it }
            // Example: JSON without colorScheme leaves the mask at -1 - 64 - 128 - 256 = -449 with
            // bit 9 still set, so the constructor computes colorScheme from isDarkmode. The null
            // passed for that absent enum is ignored because its bit selects the default, and the
            // trailing null fills the DefaultConstructorMarker slot. Required fields still throw
            // missingProperty if absent.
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

    override fun toJson(writer: JsonWriter, value: CurrentWeatherWidgetConfig?) {
        // A null value is refused; callers that need null support must wrap the adapter as the
        // message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Properties are written in declaration order, and isDarkmode is written alongside
        // colorScheme, so both values round-trip independently.
        writer.beginObject()
        writer.name("widgetId")
        intAdapter.toJson(writer, value.widgetId)
        writer.name("isGps")
        booleanAdapter.toJson(writer, value.isGps)
        writer.name("stationId")
        stringAdapter.toJson(writer, value.stationId)
        writer.name("ort")
        ortAdapter.toJson(writer, value.ort)
        writer.name("isDarkmode")
        booleanAdapter.toJson(writer, value.isDarkmode)
        writer.name("alpha")
        floatAdapter.toJson(writer, value.alpha)
        writer.name("isFilledIcons")
        booleanAdapter.toJson(writer, value.isFilledIcons)
        writer.name("isHideEditButton")
        booleanAdapter.toJson(writer, value.isHideEditButton)
        writer.name("clickAction")
        clickActionAdapter.toJson(writer, value.clickAction)
        writer.name("colorScheme")
        colorSchemeAdapter.toJson(writer, value.colorScheme)
        writer.endObject()
    }

    /**
     * Only names the adapter's target type, for debugging output.
     */
    override fun toString(): String {
        return buildString(48) {
            append("GeneratedJsonAdapter(").append("CurrentWeatherWidgetConfig").append(')')
        }
    }
}
