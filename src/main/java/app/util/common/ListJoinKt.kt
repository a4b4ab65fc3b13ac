/*
 * Index-based forms of filterNotNull and joinToString that read the list with get(index) instead
 * of an iterator. joinToStringByIndex hands a StringBuilder to joinToByIndex, which writes the
 * prefix, the elements, an optional truncation marker and the postfix.
 */
@file:JvmName("ListJoinKt")

package app.util.common

// List helpers that walk the list by index instead of using an iterator.
private fun <T> appendElement(
    buffer: Appendable,
    element: T,
    transform: ((T) -> CharSequence)?,
) {
    // A transform takes precedence over the element's type; a null element goes through the
    // CharSequence? branch.
    when {
        transform != null -> buffer.append(transform(element))
        element is CharSequence? -> buffer.append(element)
        element is Char -> buffer.append(element)
        else -> buffer.append(element.toString())
    }
}

fun <T : Any> List<T?>.filterNotNullByIndex(): List<T> {
    val result = ArrayList<T>(size)
    for (index in 0 until size) {
        val element = get(index)
        if (element != null) {
            result.add(element)
        }
    }
    return result
}

private fun <T, A : Appendable> List<T>.joinToByIndex(
    buffer: A,
    separator: CharSequence,
    prefix: CharSequence,
    postfix: CharSequence,
    limit: Int,
    truncated: CharSequence,
    transform: ((T) -> CharSequence)?,
): A {
    buffer.append(prefix)
    var count = 0
    for (index in 0 until size) {
        val element = get(index)
        // With limit 2 on [a, b, c], a and b are written, the third pass adds a separator and then
        // breaks, so the marker follows it: a, b, ...
        if (++count > 1) {
            buffer.append(separator)
        }
        if (limit >= 0 && count > limit) {
            break
        }
        appendElement(buffer, element, transform)
    }
    if (limit >= 0 && count > limit) {
        buffer.append(truncated)
    }
    buffer.append(postfix)
    return buffer
}

fun <T> List<T>.joinToStringByIndex(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    transform: ((T) -> CharSequence)? = null,
): String {
    return joinToByIndex(StringBuilder(), separator, prefix, postfix, limit, truncated, transform).toString()
}
