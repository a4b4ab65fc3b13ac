/*
 * Combines six flows by packing two three-flow combines into Triples and unpacking them for
 * transform. It emits only after all six flows have emitted, then again on each later emission.
 */
package de.weldaro.ixvilin.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

inline fun <T1, T2, T3, T4, T5, T6, R> combine(
        flow: Flow<T1>,
        flow2: Flow<T2>,
        flow3: Flow<T3>,
        flow4: Flow<T4>,
        flow5: Flow<T5>,
        flow6: Flow<T6>,
        crossinline transform: suspend (T1, T2, T3, T4, T5, T6) -> R
): Flow<R> {
    return kotlinx.coroutines.flow.combine(
            combine(flow, flow2, flow3, ::Triple),
            combine(flow4, flow5, flow6, ::Triple)) {
                a, b -> transform(a.first, a.second, a.third, b.first, b.second, b.third)
    }
}
