/*
 * Converts TimeData to and from a JSON object with the keys "value" and "time", reading and
 * writing both through one Float adapter taken from the Moshi instance. fromJson accepts the keys
 * in any order. A repeated key keeps its last value, and unknown keys are ignored. It fails if
 * either key is missing or null. toJson always writes value first, then time.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class TimeDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TimeData>() {
  /**
   * Capacity 30 is the exact length: 21 characters for "GeneratedJsonAdapter(", 8 for "TimeData"
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(30) {
  		 append("GeneratedJsonAdapter(").append("TimeData").append(')')
  	}
  
  /**
   * selectName returns positions in this list, so "value" must stay at 0 and "time" at 1 to match
   * the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("value", "time")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "value")

  
  override fun fromJson(reader: JsonReader): TimeData {
    var value__: Float? = null
    var time: Float? = null
    reader.beginObject()
    
    while (reader.hasNext()) {
      val _token_ = reader.selectName(options)
      when (_token_) {
        -1 -> { reader.skipName()
                reader.skipValue()
        			}
        0 -> {
          value__ = floatAdapter.fromJson(reader)
          if (value__ == null) {
            throw JsonErrors.unexpectedNull("value__", "value", reader)
          }
        }
        1 -> {
          time = floatAdapter.fromJson(reader)
          if (time == null) {
            throw JsonErrors.unexpectedNull("time", "time", reader)
          }
        }
      }
    }
    reader.endObject()
    if (value__ == null) {
      throw JsonErrors.missingProperty("value__", "value", reader)
    }
    if (time == null) {
      throw JsonErrors.missingProperty("time", "time", reader)
    }
    return TimeData(value = value__, time = time)
  }

  override fun toJson(writer: JsonWriter, value_: TimeData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    floatAdapter.toJson(writer, value_.value)
    writer.name("time")
    floatAdapter.toJson(writer, value_.time)
    writer.endObject()
  }
}
