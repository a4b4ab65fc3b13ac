package annotations

/**
 * Marks a Boolean widget config property that only seeds another setting (e.g. isDarkmode gives
 * the default colorScheme) and is kept for configs stored by older versions.
 */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
annotation class ConfigFlag
