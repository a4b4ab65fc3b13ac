/*
 * Converts PegelPayload values to and from JSON objects. Nested values go to adapters obtained
 * from the Moshi instance, including the one registered for PegelEntry. fromJson collects the five
 * fields in any order and skips unknown names. It then requires every field, so a payload missing
 * any of them fails as a whole. toJson writes the fields back in the order of options.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PegelPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<PegelPayload>() {
  /**
   * The index of each name must match its branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("time", "pegel", "texts",
      "titles", "urls")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "time")

  /**
   * Each list element is decoded by whatever adapter Moshi holds for PegelEntry, so one bad entry
   * fails the whole payload.
   */
  private val arrayListOfPegelEntryAdapter: JsonAdapter<ArrayList<PegelEntry>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, PegelEntry::class.java),
      emptySet(), "pegel")

  /**
   * Shared by texts and titles.
   */
  private val hashMapOfStringStringAdapter: JsonAdapter<HashMap<String, String>> =
      moshi.adapter(Types.newParameterizedType(HashMap::class.java, String::class.java,
      String::class.java), emptySet(), "texts")

  private val hashMapOfStringLinkAdapter: JsonAdapter<HashMap<String, Link>> =
      moshi.adapter(Types.newParameterizedType(HashMap::class.java, String::class.java,
      Link::class.java), emptySet(), "urls")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PegelPayload").append(')') }

  override fun fromJson(reader: JsonReader): PegelPayload {
    reader.beginObject()
    var time: Long? = null
    var pegel: ArrayList<PegelEntry>? = null
    var texts: HashMap<String, String>? = null
    var titles: HashMap<String, String>? = null
    var urls: HashMap<String, Link>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // All five fields are required: an explicit null throws here, and absence throws when the
        // payload is built.
        0 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
        1 -> pegel = arrayListOfPegelEntryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pegel", "pegel",
            reader)
        2 -> texts = hashMapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("texts", "texts",
            reader)
        3 -> titles = hashMapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("titles",
            "titles", reader)
        4 -> urls = hashMapOfStringLinkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("urls", "urls",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"time":5,"pegel":[],"texts":{},"titles":{}} throws missingProperty for urls,
    // while an empty list or map is accepted.
    return PegelPayload(
        time = time ?: throw Util.missingProperty("time", "time", reader),
        pegel = pegel ?: throw Util.missingProperty("pegel", "pegel", reader),
        texts = texts ?: throw Util.missingProperty("texts", "texts", reader),
        titles = titles ?: throw Util.missingProperty("titles", "titles", reader),
        urls = urls ?: throw Util.missingProperty("urls", "urls", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PegelPayload?) {
    // Null is rejected rather than written, so a nullable field of this type needs the adapter
    // wrapped with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    longAdapter.toJson(writer, value.time)
    writer.name("pegel")
    arrayListOfPegelEntryAdapter.toJson(writer, value.pegel)
    writer.name("texts")
    hashMapOfStringStringAdapter.toJson(writer, value.texts)
    writer.name("titles")
    hashMapOfStringStringAdapter.toJson(writer, value.titles)
    writer.name("urls")
    hashMapOfStringLinkAdapter.toJson(writer, value.urls)
    writer.endObject()
  }
}
