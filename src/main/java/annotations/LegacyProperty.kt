package annotations

/**
 * Marks a widget config property kept only so configs stored by older versions still read; a newer
 * property (e.g. colorScheme for isDarkmode) takes its place.
 */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
annotation class LegacyProperty
