package fields

/**
 * One named value of a tracked event. TelmeToImpl sorts the fields by their kind into the
 * string, int, double and boolean maps of the event.
 */
sealed class Field<T>(val key: String, val value: T) {

    class StringField(key: String, value: String) : Field<String>(key, value)

    /** Whole numbers are kept as Long, the type of the event's intFields. */
    class IntField(key: String, value: Long) : Field<Long>(key, value)

    class DoubleField(key: String, value: Double) : Field<Double>(key, value)

    class BooleanField(key: String, value: Boolean) : Field<Boolean>(key, value)
}
