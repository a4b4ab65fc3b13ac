/*
 * Converts a PushGroupWarningSubscription to and from a JSON object with the keys warnType,
 * warnLevel and withVorabInfo. fromJson matches each key against options, keeps each value in a
 * local nullable, and builds the object only after the closing brace has been read. toJson always
 * writes all three keys in that order.
 */
package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class PushGroupWarningSubscriptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PushGroupWarningSubscription>() {
  /**
   * selectName returns a name's position in this list, so the when branches in fromJson depend on
   * this order. Reordering the names without changing the branch numbers would put values into the
   * wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("warnType", "warnLevel",
      "withVorabInfo")

  /**
   * One Int adapter serves both warnType and warnLevel.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "warnType")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "withVorabInfo")

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("PushGroupWarningSubscription").append(')') }

  public override fun fromJson(reader: JsonReader): PushGroupWarningSubscription {
    var warnType: Int? = null
    var warnLevel: Int? = null
    var withVorabInfo: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For {"warnType":2,"warnLevel":3,"withVorabInfo":false,"x":1}, selectName yields 0, 1, 2
      // and then -1 for x, which is skipped. If a key appears twice, the later value overwrites
      // the earlier one.
      when (reader.selectName(options)) {
        0 -> warnType = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("warnType",
            "warnType", reader)
        1 -> warnLevel = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("warnLevel",
            "warnLevel", reader)
        2 -> withVorabInfo = booleanAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("withVorabInfo",
            "withVorabInfo", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the input leaves its local null, so the first null in argument order
    // throws. With both warnType and warnLevel missing, the error names warnType.
    return PushGroupWarningSubscription(
        warnType = warnType ?: throw JsonErrors.missingProperty("warnType", "warnType", reader),
        warnLevel = warnLevel ?: throw JsonErrors.missingProperty("warnLevel", "warnLevel", reader),
        withVorabInfo = withVorabInfo ?: throw JsonErrors.missingProperty("withVorabInfo", "withVorabInfo",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PushGroupWarningSubscription?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("warnType")
    intAdapter.toJson(writer, value_.warnType)
    writer.name("warnLevel")
    intAdapter.toJson(writer, value_.warnLevel)
    writer.name("withVorabInfo")
    booleanAdapter.toJson(writer, value_.withVorabInfo)
    writer.endObject()
  }
}
