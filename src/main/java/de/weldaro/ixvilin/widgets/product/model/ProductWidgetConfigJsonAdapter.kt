/*
 * Converts ProductWidgetConfig to and from JSON objects keyed by its property names. fromJson
 * accepts keys in any order and skips unknown ones. It records in a bit mask which of the three
 * defaulted properties appeared. When all three appear it calls the primary constructor; otherwise
 * it calls the Kotlin defaults constructor, looked up by reflection and cached in constructorRef.
 * toJson hands all seven properties to the writer in constructor order.
 */
package de.weldaro.ixvilin.widgets.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.weldaro.ixvilin.util.Product
import java.lang.reflect.Constructor

class ProductWidgetConfigJsonAdapter(moshi: Moshi) : JsonAdapter<ProductWidgetConfig>() {
    /**
     * Option indexes 0 to 6 match the branches in fromJson, so reordering these names means
     * renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("widgetId", "product",
            "isWarnlageLand", "isDarkmode", "showCityOverlay", "showGpsOverlay", "isEditable")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "widgetId")

    private val productAdapter: JsonAdapter<Product?> = moshi.adapter(Product::class.java, emptySet(),
            "product")

    /**
     * This single adapter serves all five boolean properties.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "isWarnlageLand")

    /**
     * Volatile so a constructor looked up on one thread is seen by others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ProductWidgetConfig>? = null

    override fun fromJson(reader: JsonReader): ProductWidgetConfig {
        var widgetId: Int? = null
        var product: Product? = null
        var isWarnlageLand: Boolean? = null
        var isDarkmode: Boolean? = null
        // These values are placeholders until their keys are read; the mask decides whether the
        // Kotlin defaults replace them.
        var showCityOverlay = false
        var showGpsOverlay = false
        var isEditable = false
        // All bits start set; bits 0x10, 0x20 and 0x40 stand for showCityOverlay, showGpsOverlay
        // and isEditable and are cleared when that key is read, while a still-set bit tells the
        // defaults constructor to use the declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped along with its value, so extra fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a non-null property throws rather than falling
                    // back to a default.
                    widgetId = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("widgetId", "widgetId", reader)
                }
                1 -> {
                    // product may be null or absent, in which case it simply stays null.
                    product = productAdapter.fromJson(reader)
                }
                2 -> {
                    isWarnlageLand = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("isWarnlageLand",
                                    "isWarnlageLand", reader)
                }
                3 -> {
                    isDarkmode = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("isDarkmode", "isDarkmode", reader)
                }
                4 -> {
                    showCityOverlay = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("showCityOverlay", "showCityOverlay",
                                    reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    showGpsOverlay = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("showGpsOverlay", "showGpsOverlay",
                                    reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    isEditable = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("isEditable", "isEditable", reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff8f is -1 with bits 0x70 cleared, meaning all three defaulted keys were present.
        // For example, JSON lacking isEditable leaves mask 0xffffffcf, so the reflective path runs
        // and isEditable becomes true, not the local false.
        if (mask0 == 0xffffff8f.toInt()) {
            // All constructor arguments are present
            val widgetId_ = widgetId ?: throw Util.missingProperty("widgetId", "widgetId",
                    reader)
            val isWarnlageLand_ = isWarnlageLand ?: throw Util.missingProperty(
                    "isWarnlageLand", "isWarnlageLand", reader)
            val isDarkmode_ = isDarkmode ?: throw Util.missingProperty("isDarkmode",
                    "isDarkmode", reader)
            return ProductWidgetConfig(widgetId_, product, isWarnlageLand_, isDarkmode_,
                    showCityOverlay, showGpsOverlay, isEditable)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ProductWidgetConfig> = this.constructorRef ?:
                    ProductWidgetConfig::class.java.getDeclaredConstructor(Int::class.java,
                            Product::class.java, Boolean::class.java, Boolean::class.java,
                            Boolean::class.java, Boolean::class.java, Boolean::class.java,
                            Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            val widgetId_ = widgetId ?: throw Util.missingProperty("widgetId", "widgetId",
                    reader)
            val isWarnlageLand_ = isWarnlageLand ?: throw Util.missingProperty(
                    "isWarnlageLand", "isWarnlageLand", reader)
            val isDarkmode_ = isDarkmode ?: throw Util.missingProperty("isDarkmode",
                    "isDarkmode", reader)
            // The mask tells the constructor which arguments to replace with defaults; null fills
            // the marker slot.
            return localConstructor.newInstance(widgetId_, product, isWarnlageLand_, isDarkmode_,
                    showCityOverlay, showGpsOverlay, isEditable, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ProductWidgetConfig?) {
        // A null value is rejected here; callers needing nulls must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("widgetId")
        intAdapter.toJson(writer, value.widgetId)
        writer.name("product")
        productAdapter.toJson(writer, value.product)
        writer.name("isWarnlageLand")
        booleanAdapter.toJson(writer, value.isWarnlageLand)
        writer.name("isDarkmode")
        booleanAdapter.toJson(writer, value.isDarkmode)
        writer.name("showCityOverlay")
        booleanAdapter.toJson(writer, value.showCityOverlay)
        writer.name("showGpsOverlay")
        booleanAdapter.toJson(writer, value.showGpsOverlay)
        writer.name("isEditable")
        booleanAdapter.toJson(writer, value.isEditable)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ProductWidgetConfig)"
    }
}
