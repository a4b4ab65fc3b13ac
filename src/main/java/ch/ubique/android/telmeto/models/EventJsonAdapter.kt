/*
 * Reads and writes an Event as a JSON object and always writes all seven properties. While
 * reading, each property found in the JSON is stored in a local, and its bit is cleared in mask;
 * key is the only property that must appear. If every defaulted property was present, the normal
 * constructor is called. Otherwise the synthetic defaults constructor is invoked by reflection
 * with the mask, so absent properties take Event's declared defaults. An explicit JSON null is
 * rejected for every property.
 */
package ch.ubique.android.telmeto.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

internal class EventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Event>() {

    /**
     * selectName returns the index in this list, so positions 0 to 6 must stay aligned with the
     * when branches and the mask bits.
     */
    private val options = JsonReader.Options.of("timestamp", "key", "tags", "stringFields",
        "intFields", "doubleFields", "booleanFields")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "timestamp")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")

    private val tagsAdapter = moshi.adapter<Map<String, String>>(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "tags")

    /**
     * The boxed Long type is needed because generic map values cannot be primitive.
     */
    private val intFieldsAdapter = moshi.adapter<Map<String, Long>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Long::class.javaObjectType), emptySet(), "intFields")

    private val doubleFieldsAdapter = moshi.adapter<Map<String, Double>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Double::class.javaObjectType), emptySet(), "doubleFields")

    private val booleanFieldsAdapter = moshi.adapter<Map<String, Boolean>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Boolean::class.javaObjectType), emptySet(), "booleanFields")

    @Volatile private var constructorRef: Constructor<Event>? = null

    override fun fromJson(reader: JsonReader): Event {
        // Starts at 0 rather than null so the direct-constructor path can use !!. When timestamp
        // is absent, its mask bit stays set, and the defaults constructor replaces this 0 with the
        // current time.
        var timestamp: Long? = 0L
        var key: String? = null
        var tags: Map<String, String>? = null
        var stringFields: Map<String, String>? = null
        var intFields: Map<String, Long>? = null
        var doubleFields: Map<String, Double>? = null
        var booleanFields: Map<String, Boolean>? = null
        // Each set bit marks a defaulted parameter still missing: bit 0 is timestamp, bit 2 is
        // tags, and bits 3 to 6 are the field maps. Bit 1 belongs to key, which has no default, so
        // it is never cleared.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw unexpectedNull("timestamp",
                        "timestamp", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    key = stringAdapter.fromJson(reader) ?: throw unexpectedNull("key", "key", reader)
                }
                2 -> {
                    tags = tagsAdapter.fromJson(reader) ?: throw unexpectedNull("tags", "tags", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    // stringFields shares tagsAdapter because both are Map<String, String>.
                    stringFields = tagsAdapter.fromJson(reader) ?: throw unexpectedNull("stringFields",
                        "stringFields", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    intFields = intFieldsAdapter.fromJson(reader) ?: throw unexpectedNull("intFields",
                        "intFields", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    doubleFields = doubleFieldsAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "doubleFields", "doubleFields", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    booleanFields = booleanFieldsAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "booleanFields", "booleanFields", reader)
                    mask = mask and 0x40.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF82 is -1 with bits 0 and 2 to 6 cleared, leaving bit 1 and the high bits set, so
        // equality means all six defaulted properties were read. For example, JSON with only
        // timestamp and key leaves mask at 0xFFFFFFFE, so the reflective branch runs and tags and
        // the field maps get empty defaults.
        if (mask == 0xFFFFFF82.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Event(
                timestamp = timestamp!!,
                key = key ?: throw missingProperty("key", "key", reader),
                tags = tags as Map<String, String>,
                stringFields = stringFields as Map<String, String>,
                intFields = intFields as Map<String, Long>,
                doubleFields = doubleFields as Map<String, Double>,
                booleanFields = booleanFields as Map<String, Boolean>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: Event::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                Map::class.java,
                Map::class.java,
                Map::class.java,
                Map::class.java,
                Map::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the defaults constructor's order: the seven properties, then the
            // mask that tells it which ones to replace with defaults, then a null marker. An
            // absent key throws here too, so it is required on both paths.
            return localConstructor.newInstance(
                timestamp,
                key ?: throw missingProperty("key", "key", reader),
                tags,
                stringFields,
                intFields,
                doubleFields,
                booleanFields,
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Event?) {
        // A null event is rejected; wrap the adapter with nullSafe() to write nulls.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("tags")
        tagsAdapter.toJson(writer, value_.tags)
        writer.name("stringFields")
        tagsAdapter.toJson(writer, value_.stringFields)
        writer.name("intFields")
        intFieldsAdapter.toJson(writer, value_.intFields)
        writer.name("doubleFields")
        doubleFieldsAdapter.toJson(writer, value_.doubleFields)
        writer.name("booleanFields")
        booleanFieldsAdapter.toJson(writer, value_.booleanFields)
        writer.endObject()
    }

    override fun toString(): String = buildString(27) {
            append("GeneratedJsonAdapter(").append("Event").append(')')
        }
}
