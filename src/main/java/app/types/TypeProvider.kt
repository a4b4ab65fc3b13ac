/*
 * Joins g0_2 with TypeModelMarker and requires getType to return a k0_2.
 */
package app.types

import app.types.model.TypeModelMarker
import kotlin.reflect.jvm.internal.impl.types.g0_2
import kotlin.reflect.jvm.internal.impl.types.k0_2

interface TypeProvider : g0_2, TypeModelMarker {
    fun getType(): k0_2
}
