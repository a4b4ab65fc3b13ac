/*
 * Keeps the ordered property name and type pairs along with a lookup map built from them.
 * Construction fails if any name repeats.
 */
package app.reflect.valueclass

import C8.j_2
import kotlin.reflect.jvm.internal.impl.name.Name

class MultiFieldValueClassRepresentation<Type : j_2>(
    override val underlyingPropertyNamesToTypes: List<Pair<Name, Type>>
) : AnimationBarListener<Type>() {

    private val nameToTypeMap: Map<Name, Type>

    init {
        val map = underlyingPropertyNamesToTypes.toMap()
        // toMap keeps only the last entry for a repeated key, so a smaller map means duplicates.
        // For example, [(a, Int), (a, Long)] gives a size of 1 against 2.
        if (map.size != underlyingPropertyNamesToTypes.size) {
            throw IllegalArgumentException("Some properties have the same names")
        }
        nameToTypeMap = map
    }

    override fun toString(): String =
        "MultiFieldValueClassRepresentation(underlyingPropertyNamesToTypes=" + underlyingPropertyNamesToTypes + ")"
}
