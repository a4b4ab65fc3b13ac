/*
 * Reads and writes StoreReviewRound as a JSON object with the keys "state" and "timeStamp", and
 * hands each value to an adapter that Moshi supplies for its type. fromJson matches names by their
 * index in options, skips unknown names and rejects JSON nulls. It also records in a bit mask
 * whether timeStamp appeared. When timeStamp is absent, the object is built through Kotlin's
 * default-argument constructor, which is looked up once and kept in constructorRef.
 */
package de.weldaro.ixvilin.storeReview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class StoreReviewRoundJsonAdapter(moshi: Moshi) : JsonAdapter<StoreReviewRound>() {
  /**
   * Volatile so that a constructor cached by one thread is visible to the others; two threads that
   * race only repeat the same lookup.
   */
  @Volatile private var constructorRef: Constructor<StoreReviewRound>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("state", "timeStamp")

  private val stateAdapter: JsonAdapter<StoreReviewState> =
      moshi.adapter<StoreReviewState>(StoreReviewState::class.java, emptySet(), "state")

  private val timeStampAdapter: JsonAdapter<Long> =
      moshi.adapter<Long>(Long::class.java, emptySet(), "timeStamp")

  override fun fromJson(reader: JsonReader): StoreReviewRound {
    var state: StoreReviewState? = null
    // This is a placeholder: when timeStamp is absent, its mask bit stays set and the constructor
    // ignores this value.
    var timeStamp: Long? = 0
    // With all bits set, every defaultable parameter takes its default; bit 1 (value 2) belongs to
    // timeStamp, the second parameter.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> state = this.stateAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("state", "state", reader)
        1 -> {
          timeStamp = this.timeStampAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("timeStamp", "timeStamp", reader)
          // timeStamp was read, so its default value is not needed
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This holds only when timeStamp was read, because -1 with bit 1 cleared equals 0xfffffffd;
    // input with "state" alone keeps -1 and takes the else branch.
    if (mask0 == 0xfffffffd.toInt()) {
      return StoreReviewRound(
          state = state ?: throw Util.missingProperty("state", "state", reader),
          timeStamp = timeStamp!!
      )
    } else {
      val localConstructorRef = this.constructorRef
      val constructorRef = localConstructorRef ?: StoreReviewRound::class.java.getDeclaredConstructor(
          StoreReviewState::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                  .also { this.constructorRef = it }
      // With mask -1, the constructor ignores the 0 passed in and takes timeStamp from
      // System.currentTimeMillis(); the trailing null fills the marker parameter.
      return constructorRef.newInstance(
          state ?: throw Util.missingProperty("state", "state", reader),
          timeStamp,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: StoreReviewRound?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("state")
    this.stateAdapter.toJson(writer, value_.state)

    writer.name("timeStamp")
    this.timeStampAdapter.toJson(writer, value_.timeStamp)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("StoreReviewRound").append(')')
    }
}
