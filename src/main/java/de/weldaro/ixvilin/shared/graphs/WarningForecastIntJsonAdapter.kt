/*
 * Maps WarningForecastInt to and from a JSON object with the keys "start", "timeStep" and "data",
 * all three required and non-null. fromJson reads the keys in any order, skips unknown ones and
 * lets a repeated key overwrite the earlier value. After closing the object, it reports the first
 * absent key. toJson writes the three keys in that fixed order and hands the map to one adapter
 * built for the full nested type.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.util.ArrayList
import java.util.HashMap

class WarningForecastIntJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WarningForecastInt>() {
  /**
   * Capacity 40 is exact: 21 prefix characters, 18 for "WarningForecastInt" and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(40) {
  		 append("GeneratedJsonAdapter(").append("WarningForecastInt").append(')')
  	}
  
  private val options: JsonReader.Options = JsonReader.Options.of("start", "timeStep", "data")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "start")

  /**
   * Types.newParameterizedType builds HashMap<Integer, ArrayList<Integer>> so that Moshi resolves
   * an adapter for the whole nested generic type; javaObjectType supplies boxed Integer because
   * type arguments cannot be primitive.
   */
  private val hashMapOfIntArrayListOfIntAdapter: JsonAdapter<HashMap<Int, ArrayList<Int>>> =
      moshi.adapter(Types.newParameterizedType(HashMap::class.java, Int::class.javaObjectType, Types.newParameterizedType(ArrayList::class.java, Int::class.javaObjectType)),
      emptySet(), "data")

  
  override fun fromJson(reader: JsonReader): WarningForecastInt {
    var start: Long? = null
    var timeStep: Long? = null
    var data_: HashMap<Int, ArrayList<Int>>? = null
    reader.beginObject()
    
    while (reader.hasNext()) {
      val _token_ = reader.selectName(options)
      when (_token_) {
        -1 -> { reader.skipName()
                reader.skipValue()
        			}
        0 -> {
          start = longAdapter.fromJson(reader)
          if (start == null) {
            throw JsonErrors.unexpectedNull("start", "start", reader)
          }
        }
        1 -> {
          timeStep = longAdapter.fromJson(reader)
          if (timeStep == null) {
            throw JsonErrors.unexpectedNull("timeStep", "timeStep", reader)
          }
        }
        2 -> {
          data_ = hashMapOfIntArrayListOfIntAdapter.fromJson(reader)
          if (data_ == null) {
            // The error names both the Kotlin local "data_" and the JSON key "data", so messages
            // show both spellings.
            throw JsonErrors.unexpectedNull("data_", "data", reader)
          }
        }
      }
    }
    reader.endObject()
    if (start == null) {
      throw JsonErrors.missingProperty("start", "start", reader)
    }
    if (timeStep == null) {
      throw JsonErrors.missingProperty("timeStep", "timeStep", reader)
    }
    if (data_ == null) {
      throw JsonErrors.missingProperty("data_", "data", reader)
    }
    return WarningForecastInt(
        start = start,
        timeStep = timeStep,
        data = data_
    )
  }

  override fun toJson(writer: JsonWriter, value_: WarningForecastInt?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    longAdapter.toJson(writer, value_.start)
    writer.name("timeStep")
    longAdapter.toJson(writer, value_.timeStep)
    writer.name("data")
    hashMapOfIntArrayListOfIntAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
