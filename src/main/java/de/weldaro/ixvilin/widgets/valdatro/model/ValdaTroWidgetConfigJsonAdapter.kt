/*
 * Converts ValdaTroWidgetConfig to and from a JSON object whose ten keys match its constructor
 * parameters, using one Moshi adapter per field type. fromJson reads keys in any order into
 * nullable locals and rejects explicit nulls. It also records in a bit mask which of the last four
 * keys appeared. A required key that never appears raises a missing-property error after the
 * object closes. When every optional key was read the primary constructor is called; otherwise a
 * reflected defaults constructor is looked up, cached and given the mask so the class fills in its
 * own defaults.
 */
package de.weldaro.ixvilin.widgets.valdatro.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.widgets.common.model.ColorScheme
import de.weldaro.ixvilin.widgets.common.model.WidgetClickAction
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class ValdaTroWidgetConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValdaTroWidgetConfig>() {
    /**
     * Key order here fixes the indices selectName returns in fromJson, so reordering names means
     * renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("widgetId", "isGps", "stationId",
            "ort", "isDarkmode", "alpha", "isFilledIcons", "isHideEditButton", "clickAction",
            "colorScheme")
    /**
     * The last argument only names the property in Moshi error messages; booleanAdapter_ below
     * serves all four Boolean fields.
     */
    private val intAdapter_: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
            emptySet(), "widgetId")
    private val booleanAdapter_: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
            emptySet(), "isGps")
    private val stringAdapter_: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "stationId")
    private val ortAdapter_: JsonAdapter<Ort> = moshi.adapter(Ort::class.java, emptySet(), "ort")

    private val floatAdapter_: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!,
            emptySet(), "alpha")

    private val clickActionAdapter: JsonAdapter<WidgetClickAction> = moshi.adapter(WidgetClickAction::class.java,
            emptySet(), "clickAction")
    private val colorSchemeAdapter: JsonAdapter<ColorScheme> = moshi.adapter(ColorScheme::class.java,
            emptySet(), "colorScheme")

    @Volatile
    private var constructorRef: Constructor<ValdaTroWidgetConfig>? = null

    override fun toString(): String {
        return buildString(51) {
            append("GeneratedJsonAdapter(").append("ValdaTroWidgetConfig").append(')')
        }
    }

    @Throws(java.io.IOException::class)
    override fun fromJson(reader: JsonReader): ValdaTroWidgetConfig {
        var widgetId: kotlin.Int? = null
        var isGps: kotlin.Boolean? = null
        var stationId: kotlin.String? = null
        var ort: de.weldaro.ixvilin.shared.map.Ort? = null
        var isDarkmode: kotlin.Boolean? = null
        var alpha: kotlin.Float? = null
        // This and isHideEditButton start at false rather than null because they are passed to
        // primitive boolean parameters of the defaults constructor even when absent; their set
        // mask bits make the constructor ignore the value.
        var isFilledIcons: kotlin.Boolean? = false
        var isHideEditButton: kotlin.Boolean? = false
        var clickAction: WidgetClickAction? = null
        var colorScheme: ColorScheme? = null
        // Starts with every bit set; bits 6 to 9 match parameter positions of isFilledIcons,
        // isHideEditButton, clickAction and colorScheme and are cleared when those keys are read,
        // so a still-set bit tells the constructor to use that default.
        var mask0 = -1
        reader.beginObject()
        // A repeated key is read again and its later value replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected at once with unexpectedNull, whereas an
                    // absent required key is only reported after the object ends.
                    widgetId = intAdapter_.fromJson(reader)
                    if (widgetId == null) {
                        throw JsonErrors.unexpectedNull("widgetId", "widgetId", reader)
                    }
                }

                1 -> {
                    isGps = booleanAdapter_.fromJson(reader)
                    if (isGps == null) {
                        throw JsonErrors.unexpectedNull("isGps", "isGps", reader)
                    }
                }

                2 -> {
                    stationId = stringAdapter_.fromJson(reader)
                    if (stationId == null) {
                        throw JsonErrors.unexpectedNull("stationId", "stationId", reader)
                    }
                }

                3 -> {
                    ort = ortAdapter_.fromJson(reader)
                    if (ort == null) {
                        throw JsonErrors.unexpectedNull("ort", "ort", reader)
                    }
                }

                4 -> {
                    isDarkmode = booleanAdapter_.fromJson(reader)
                    if (isDarkmode == null) {
                        throw JsonErrors.unexpectedNull("isDarkmode", "isDarkmode", reader)
                    }
                }

                5 -> {
                    alpha = floatAdapter_.fromJson(reader)
                    if (alpha == null) {
                        throw JsonErrors.unexpectedNull("alpha", "alpha", reader)
                    }
                }

                6 -> {
                    isFilledIcons = booleanAdapter_.fromJson(reader)
                    if (isFilledIcons == null) {
                        throw JsonErrors.unexpectedNull("isFilledIcons", "isFilledIcons", reader)
                    }
                    // Clearing bit 6 marks isFilledIcons as supplied: -1 and 0x40.inv() gives
                    // 0xffffffbf.
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    isHideEditButton = booleanAdapter_.fromJson(reader)
                    if (isHideEditButton == null) {
                        throw JsonErrors.unexpectedNull("isHideEditButton", "isHideEditButton", reader)
                    }
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    clickAction = clickActionAdapter.fromJson(reader)
                    if (clickAction == null) {
                        throw JsonErrors.unexpectedNull("clickAction", "clickAction", reader)
                    }
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    colorScheme = colorSchemeAdapter.fromJson(reader)
                    if (colorScheme == null) {
                        throw JsonErrors.unexpectedNull("colorScheme", "colorScheme", reader)
                    }
                    mask0 = mask0 and 0x200.inv()
                }
                -1 -> {
                    // Unknown keys are skipped by name and value so the reader stays positioned at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // mask0 equals 0xfffffc3f only when all four optional keys were read (-1 with 0x3c0
        // cleared); only then are the !! calls on them sure to succeed.
        reader.endObject()
        // All properties with defaults were present: use the primary constructor directly
        if (mask0 == 0xfffffc3f.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return ValdaTroWidgetConfig(
                    widgetId = widgetId ?: throw JsonErrors.missingProperty("widgetId", "widgetId", reader),
                    isGps = isGps ?: throw JsonErrors.missingProperty("isGps", "isGps", reader),
                    stationId = stationId ?: throw JsonErrors.missingProperty("stationId", "stationId", reader),
                    ort = ort ?: throw JsonErrors.missingProperty("ort", "ort", reader),
                    isDarkmode = isDarkmode ?: throw JsonErrors.missingProperty("isDarkmode", "isDarkmode",
                            reader),
                    alpha = alpha ?: throw JsonErrors.missingProperty("alpha", "alpha", reader),
                    isFilledIcons = isFilledIcons!!,
                    isHideEditButton = isHideEditButton!!,
                    clickAction = clickAction!!,
                    colorScheme = colorScheme!!,
            )
        } else {
            // Example: with only colorScheme absent, mask0 is 0xfffffe3f, bit 9 set, so the
            // constructor computes colorScheme itself. The type list must track
            // ValdaTroWidgetConfig's ten parameters plus the Int mask and marker.
            @Suppress("UNCHECKED_CAST")

            val localConstructor: Constructor<ValdaTroWidgetConfig> = this.constructorRef
                ?: ValdaTroWidgetConfig::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Ort::class.java,
                    Boolean::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    WidgetClickAction::class.java,
                    ColorScheme::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // clickAction and colorScheme may be passed as null when absent because their mask
            // bits are set; the trailing null fills the marker parameter.
            return localConstructor.newInstance(widgetId ?: throw JsonErrors.missingProperty("widgetId",
                    "widgetId", reader),
                    isGps ?: throw JsonErrors.missingProperty("isGps", "isGps", reader),
                    stationId ?: throw JsonErrors.missingProperty("stationId", "stationId", reader),
                    ort ?: throw JsonErrors.missingProperty("ort", "ort", reader),
                    isDarkmode ?: throw JsonErrors.missingProperty("isDarkmode", "isDarkmode", reader),
                    alpha ?: throw JsonErrors.missingProperty("alpha", "alpha", reader),
                    isFilledIcons,
                    isHideEditButton,
                    clickAction,
                    colorScheme,
                    mask0,
                    null)
        }
    }

    @Throws(java.io.IOException::class)
    override fun toJson(writer: JsonWriter, value_: ValdaTroWidgetConfig?) {
        // A null config is refused rather than written as JSON null; wrapping the adapter with
        // nullSafe() handles nulls.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // Writes every key, defaulted ones included, so output read back by fromJson takes the
        // primary-constructor path.
        writer.beginObject()
        writer.name("widgetId")
        intAdapter_.toJson(writer, value_.widgetId)
        writer.name("isGps")
        booleanAdapter_.toJson(writer, value_.isGps)
        writer.name("stationId")
        stringAdapter_.toJson(writer, value_.stationId)
        writer.name("ort")
        ortAdapter_.toJson(writer, value_.ort)
        writer.name("isDarkmode")
        booleanAdapter_.toJson(writer, value_.isDarkmode)
        writer.name("alpha")
        floatAdapter_.toJson(writer, value_.alpha)
        writer.name("isFilledIcons")
        booleanAdapter_.toJson(writer, value_.isFilledIcons)
        writer.name("isHideEditButton")
        booleanAdapter_.toJson(writer, value_.isHideEditButton)
        writer.name("clickAction")
        clickActionAdapter.toJson(writer, value_.clickAction)
        writer.name("colorScheme")
        colorSchemeAdapter.toJson(writer, value_.colorScheme)
        writer.endObject()
    }
}
