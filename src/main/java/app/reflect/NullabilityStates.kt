/*
 * Maps fully qualified names to nullability states and answers lookups through a cache built by a
 * lock-based storage manager over the given map.
 */
package app.reflect

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.findValueForMostSpecificFqname
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
import kotlin.reflect.jvm.internal.impl.storage.g_2

class NullabilityStates<T : Any>(states: Map<FqName, T>) : NullabilityStatesResolver<T> {

    val states = states

    private val storageManager = LockBasedStorageManager("Java nullability annotation states")

    private val cache: g_2<FqName, T> =
        storageManager.h { key -> key.findValueForMostSpecificFqname(states) }

    /**
     * Each lookup goes through the cache rather than searching states directly.
     */
    override operator fun get(fqName: FqName): T? = cache.n(fqName)
}
