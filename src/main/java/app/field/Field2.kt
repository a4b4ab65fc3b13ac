/*
 * Sealed name-and-value pair typed by its value, with a boolean data-class variant.
 */
package app.field

sealed class Field2<out T>(open val name: String, open val value: T) {
    data class BooleanField(override val name: String, override val value: Boolean) :
        Field2<Boolean>(name, value)
}
