/*
 * Declares a class-level marker annotation, kept at runtime for reflection.
 */
package app.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
@MustBeDocumented
annotation class TypeAnnotation
