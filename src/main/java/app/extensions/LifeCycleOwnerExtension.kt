/*
 * Launches a coroutine in the owner's lifecycle scope that collects a flow only while the
 * lifecycle is at least RESUMED or STARTED, stopping below that state and restarting when the
 * state is reached again.
 */
package app.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

fun <T> LifecycleOwner.collectWhenResumed(
    flow: Flow<T>,
    supervisorJob: Job? = null,
    block: suspend (T) -> Unit
): Job {
    // A supplied job becomes the parent of the launched coroutine, so cancelling that job also
    // stops collection.
    return lifecycleScope.launch(supervisorJob ?: EmptyCoroutineContext) {
        flow
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .collect(block)
    }
}

fun <T> LifecycleOwner.collectWhenStarted(
    flow: Flow<T>,
    supervisorJob: Job? = null,
    block: suspend (T) -> Unit
): Job {
    return lifecycleScope.launch(supervisorJob ?: EmptyCoroutineContext) {
        flow
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .collect(block)
    }
}
