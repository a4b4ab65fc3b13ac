/*
 * Gives a nullable class's qualified name, or null for a null receiver or an anonymous class.
 */
@file:JvmName("CanonicalNameKt")

package app.viewmodel

import kotlin.reflect.KClass

fun KClass<*>?.canonicalName(): String? {
    return this?.qualifiedName
}
