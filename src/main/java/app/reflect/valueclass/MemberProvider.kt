/*
 * Looks up member descriptors for a class id, and the nested class ids whose names pass a given
 * predicate.
 */
package app.reflect.valueclass

import kotlin.reflect.jvm.internal.impl.name.Name

interface MemberProvider {
    @s7.a_2
    fun members(classId: kotlin.reflect.jvm.internal.impl.name.c_2): List<ClassMemberDescriptor>

    fun findNestedClassIds(
        classId: kotlin.reflect.jvm.internal.impl.name.c_2,
        names: (Name) -> Boolean
    ): Collection<kotlin.reflect.jvm.internal.impl.name.c_2>
}
