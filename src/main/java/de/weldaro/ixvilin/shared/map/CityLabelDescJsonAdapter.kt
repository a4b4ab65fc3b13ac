/*
 * Converts CityLabelDesc values to and from JSON objects with eight keys, using Moshi's streaming
 * reader and writer. A few shared adapters handle the fields: the string adapter takes the name,
 * one float adapter takes all five float fields, and separate int and boolean adapters take weight
 * and favorite. Reading collects each field into a nullable local, skips unknown keys, and builds
 * the object only after the closing brace. Writing emits every field in a fixed order.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import java.util.Collections as EmptySets

internal class CityLabelDescJsonAdapter(moshi: Moshi) : JsonAdapter<CityLabelDesc>() {
    /**
     * selectName returns the position of a key in this list, so this order must match the numbered
     * branches in fromJson; moving a name without renumbering the branches would store values in
     * the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "xCoord",
            "yCoord", "weight", "favorite", "zoomLevel", "width", "height")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, EmptySets.emptySet(),
            "name")

    /**
     * Shared by xCoord, yCoord, zoomLevel, width and height; the field name passed here does not
     * limit which fields use the adapter.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, EmptySets.emptySet(),
            "xCoord")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, EmptySets.emptySet(),
            "weight")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, EmptySets.emptySet(),
            "favorite")

    /**
     * The capacity 35 is exactly the length of the result, GeneratedJsonAdapter(CityLabelDesc): 21
     * + 13 + 1 characters.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("CityLabelDesc")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CityLabelDesc {
        reader.beginObject()
        // A local that is still null after the loop means the key never appeared; an explicit JSON
        // null is rejected earlier, inside the loop.
        var name: String? = null
        var xCoord: Float? = null
        var yCoord: Float? = null
        var weight: Int? = null
        var favorite: Boolean? = null
        var zoomLevel: Float? = null
        var width: Float? = null
        var height: Float? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown property: skip name and value
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key appears twice, the later value overwrites the earlier one.
                0 -> name = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("name",
                        "name", reader)
                1 -> xCoord = floatAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("xCoord",
                        "xCoord", reader)
                2 -> yCoord = floatAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("yCoord",
                        "yCoord", reader)
                3 -> weight = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("weight",
                        "weight", reader)
                4 -> favorite = booleanAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("favorite",
                        "favorite", reader)
                5 -> zoomLevel = floatAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("zoomLevel",
                        "zoomLevel", reader)
                6 -> width = floatAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("width",
                        "width", reader)
                7 -> height = floatAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("height",
                        "height", reader)
            }
        }
        reader.endObject()
        // Named arguments are evaluated in the order written, so for an empty object the error
        // reports name as the missing property first.
        return CityLabelDesc(
                name = name ?: throw JsonErrors.missingProperty("name",
                        "name", reader),
                xCoord = xCoord ?: throw JsonErrors.missingProperty("xCoord",
                        "xCoord", reader),
                yCoord = yCoord ?: throw JsonErrors.missingProperty("yCoord",
                        "yCoord", reader),
                weight = weight ?: throw JsonErrors.missingProperty("weight",
                        "weight", reader),
                favorite = favorite ?: throw JsonErrors.missingProperty("favorite",
                        "favorite", reader),
                zoomLevel = zoomLevel ?: throw JsonErrors.missingProperty("zoomLevel",
                        "zoomLevel", reader),
                width = width ?: throw JsonErrors.missingProperty("width",
                        "width", reader),
                height = height ?: throw JsonErrors.missingProperty("height",
                        "height", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CityLabelDesc?) {
        // Null is refused instead of being written as JSON null; callers that need nulls must use
        // the nullSafe wrapper, as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, including values such as false or 0, so the output contains each
        // key fromJson requires.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("xCoord")
        floatAdapter.toJson(writer, value_.xCoord)
        writer.name("yCoord")
        floatAdapter.toJson(writer, value_.yCoord)
        writer.name("weight")
        intAdapter.toJson(writer, value_.weight)
        writer.name("favorite")
        booleanAdapter.toJson(writer, value_.favorite)
        writer.name("zoomLevel")
        floatAdapter.toJson(writer, value_.zoomLevel)
        writer.name("width")
        floatAdapter.toJson(writer, value_.width)
        writer.name("height")
        floatAdapter.toJson(writer, value_.height)
        writer.endObject()
    }
}
