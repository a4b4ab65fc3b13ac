package json.adapters

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Field
import java.util.TreeMap

/**
 * A JsonAdapter that reads an enum constant by any of its names and writes its first name.
 */
internal class UbiquitousEnumJsonAdapter<T : Enum<T>>(
  private val enumClass: Class<T>,
  /**
   * Value returned for unknown names and for non-string tokens.
   */
  private val fallbackValue: T?,
  ignoreCase: Boolean,
) : JsonAdapter<T>() {
  /** Map from constant to its names; the first name is the one written. */
  private val valueToNames = linkedMapOf<T, List<String>>().apply {
    fun getValueNames(
      fld: Field,
    ): List<String> {
      // AlternateNames takes precedence over @Json, which takes precedence over the constant's own
      // name.
      return fld.getAnnotation(AlternateNames::class.java)?.names?.toList() ?:
      fld.getAnnotation(Json::class.java)?.name?.let { listOf(it) } ?: listOf(
        fld.name)
    }

    // Enum constants are public static fields named after the constant, so getField finds each
    // one's annotations.
    enumClass.enumConstants.forEach { value ->
      put(value, enumClass.getField(value.name).let { getValueNames(it) })
    }
  }
  /** Map from name to constant. */
  private val nameToValue: MutableMap<String, T> = (if (ignoreCase) TreeMap<String, T>(String.CASE_INSENSITIVE_ORDER) else linkedMapOf<String, T>()).apply {
    // On a duplicate name, the constant that comes later wins. With ignoreCase, "Foo" and "foo"
    // count as the same name.
    valueToNames.forEach { (value, names) -> names.forEach { put(it, value) } }
  }

  override fun toString() = "UbiquitousEnumJsonAdapter<${enumClass.name}>"

  override fun fromJson(reader: JsonReader): T? =
    when (reader.peek()) {
      JsonReader.Token.STRING -> {
        val name = reader.nextString()
        // An unknown name yields the fallback, which is null when none was configured.
        nameToValue[name] ?: fallbackValue
      }
      else -> fallbackValue.also { reader.skipValue() }
    }

  override fun toJson(writer: JsonWriter, value: T?) {
    // The first name is the one written; a null value takes the other writer call.
    value?.let { writer.value(valueToNames.getValue(value).first()) } ?: writer.nullValue()
  }
}
