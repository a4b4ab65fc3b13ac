package json.adapters

/**
 * Marks a concrete subtype of a [UbiquitousPolymorphic] hierarchy with its label value.
 *
 * @see UbiquitousPolymorphic
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class UbiquitousPolymorphicOption(
  /**
   * The property value that identifies the subtype.
   */
  val value: String,
)
