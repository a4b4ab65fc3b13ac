/*
 * Reads and writes TestDataSnapshotsDto as a JSON object with a single snapshots property, handing
 * the list to a Moshi List<String> adapter. fromJson skips any other keys and rejects both a null
 * and an absent snapshots value; toJson refuses a null object.
 */
package de.weldaro.ixvilin.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TestDataSnapshotsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TestDataSnapshotsDto>() {
  private val options: Options = Options.of("snapshots")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "snapshots")

  /**
   * Capacity 42: 21 characters of prefix, 20 of class name, 1 closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("TestDataSnapshotsDto").append(')')
  }

  override fun fromJson(reader: JsonReader): TestDataSnapshotsDto {
    var snapshots: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Repeated snapshots keys overwrite earlier ones, so the last value wins.
          snapshots = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("snapshots",
              "snapshots", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key leaves snapshots null and throws missingProperty here, whereas a JSON null
    // already failed inside the loop with unexpectedNull.
    return TestDataSnapshotsDto(
        snapshots = snapshots ?: throw Util.missingProperty("snapshots", "snapshots", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TestDataSnapshotsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("snapshots")
    listOfStringAdapter.toJson(writer, value_.snapshots)
    writer.endObject()
  }
}
