package json.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/** Marks an enum whose [Factory] creates a [UbiquitousEnumJsonAdapter] with an optional fallback constant. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class FallbackEnum(
  /** The name of the enum instance to substitute in when an unknown value is decoded. */
  val fallback: String = DEFAULT_NAME,
  /** Whether JSON values are matched ignoring case. */
  val ignoreCase: Boolean = false,
) {
  companion object {
    /**
     * The NUL character cannot be an enum constant name, so it stands for "no fallback" without
     * colliding with a real constant.
     */
    const val DEFAULT_NAME = "\u0000"

    val FACTORY = Factory
  }

  object Factory : JsonAdapter.Factory {
    /**
     * A fallback name that matches no constant fails here, when the adapter is created, not later
     * while decoding.
     */
    private fun <E : Enum<E>> createEnumAdapter(enumType: Class<E>, defaultValue: String,
      ignoreCase: Boolean) =
      UbiquitousEnumJsonAdapter(enumType, defaultValue.takeIf { it != DEFAULT_NAME }?.let { defaultName ->
        enumType.enumConstants.firstOrNull { it.name == defaultName }
          ?: throw IllegalStateException("Enum constant '$defaultValue' not found in ${enumType.name}")
      }, ignoreCase)

    @Suppress("UNCHECKED_CAST")
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
      Types.getRawType(type).takeIf { it.isEnum }?.let {
        // An annotation at the use site wins over one on the enum class; with neither, null lets
        // Moshi ask the next factory.
        annotations.find { it is FallbackEnum } as? FallbackEnum ?: it.getAnnotation(
          FallbackEnum::class.java) ?: return null
      }?.let {
        createEnumAdapter(Types.getRawType(type) as Class<Nothing>, it.fallback, it.ignoreCase)
      }
  }
}
