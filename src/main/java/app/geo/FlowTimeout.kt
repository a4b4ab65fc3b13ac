package app.geo

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

/**
 * Passes the elements through; if none arrived within [timeoutMs] of the start of collection,
 * [onTimeout] runs (it may throw, which ends the flow with that exception). Once an element has
 * arrived the flow waits on without a limit.
 */
fun <T> Flow<T>.timeoutAfter(timeoutMs: Long, onTimeout: suspend () -> Unit): Flow<T> = channelFlow {
    var received = false
    val timer = launch {
        delay(timeoutMs)
        if (!received) onTimeout()
    }
    collect {
        received = true
        timer.cancel()
        send(it)
    }
}
