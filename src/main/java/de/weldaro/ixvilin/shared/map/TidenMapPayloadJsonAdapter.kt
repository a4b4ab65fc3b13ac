/*
 * Converts TidenMapPayload to and from a JSON object holding a numeric time and the pegel array.
 * Parsing delegates each array element to whatever adapter Moshi holds for TidenMapEntry, so one
 * payload read drives one entry parse per element. Both keys must be present and non-null.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TidenMapPayloadJsonAdapter(
moshi: Moshi,
) : JsonAdapter<TidenMapPayload>() {
private val options: JsonReader.Options = JsonReader.Options.of("time", "pegel")

  /**
   * time is read through Moshi's primitive Long adapter.
   */
  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "time")

  private val arrayListOfTidenMapEntryAdapter: JsonAdapter<ArrayList<TidenMapEntry>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, TidenMapEntry::class.java),
      emptySet(), "pegel")

  /**
   * 21 + 15 + 1 = 37 characters are reserved, exactly the result length.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("TidenMapPayload").append(')') }

  override fun fromJson(reader: JsonReader): TidenMapPayload? {
    var time: Long? = null
    var pegel: ArrayList<TidenMapEntry>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> time = longAdapter.fromJson(reader) ?: throw unexpectedNull("time", "time",
            reader)
        // An exception thrown while reading any element propagates and aborts the whole payload.
        1 -> pegel = arrayListOfTidenMapEntryAdapter.fromJson(reader) ?: throw unexpectedNull("pegel",
            "pegel", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If either key never appeared, this throws instead of returning a partial payload.
    return TidenMapPayload(
        time = time ?: throw missingProperty("time", "time", reader),
        pegel = pegel ?: throw missingProperty("pegel", "pegel", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TidenMapPayload?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    longAdapter.toJson(writer, value_.time)
    writer.name("pegel")
    arrayListOfTidenMapEntryAdapter.toJson(writer, value_.pegel)
    writer.endObject()
  }
}
