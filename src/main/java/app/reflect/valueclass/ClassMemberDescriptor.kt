/*
 * Adds a source element, a nullable class id and a member scope to classifiers.
 */
package app.reflect.valueclass

interface ClassMemberDescriptor : ClassifierDescriptor {
    val sourceElement: SourceElement

    fun getClassId(): kotlin.reflect.jvm.internal.impl.name.c_2?

    val unsubstitutedMemberScope: v8.h_2
}
