package json.adapters

/** JSON names accepted for an enum constant; the first one is used when writing. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class AlternateNames(
  vararg val names: String = [],
)
