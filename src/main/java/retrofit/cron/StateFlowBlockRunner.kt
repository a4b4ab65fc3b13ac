/*
 * Runs a suspend block against a state flow in one coroutine, starting it on demand and stopping
 * it after a delay. maybeRun starts the block or keeps the running one, cancelWithDelay schedules
 * a stop, and restart either relaunches now or marks a restart for the next maybeRun.
 */
package retrofit.cron

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class StateFlowBlockRunner<T>(
    private val stateFlow: RetrofitStateFlowImpl<T>,
    private val scope: CoroutineScope,
    private val block: suspend (RetrofitStateFlowImpl<T>, Boolean) -> Unit
) {
    private var runJob: Job? = null
    private var cancelJob: Job? = null
    /**
     * Set by restart when no refresh is running and consumed by the next maybeRun.
     */
    private val restartRequested = AtomicBoolean(false)

    private suspend fun stopRunner() = withContext(context = Dispatchers.Synchrotron) {
        runJob?.cancel()
        runJob = null
    }

    suspend fun cancelWithDelay(delayInMillis: Long): Unit = withContext(Dispatchers.Synchrotron) {
        // Only maybeRun clears cancelJob, so two cancelWithDelay calls in a row fail this check.
        check(value = cancelJob == null) { "Cancel call cannot happen without a maybeRun" }
        cancelJob = scope.launch(context = Dispatchers.Synchrotron) {
            delay(timeMillis = delayInMillis)
            // A running refresh keeps the block alive past the delay.
            if (!stateFlow.isRefreshing) {
                stopRunner()
                @Suppress("UNCHECKED_CAST")
                stateFlow.publish(LoadState.Loading as T)
            }
        }
    }

    suspend fun maybeRun(force: Boolean = false) = withContext(Dispatchers.Synchrotron) {
        // cancel any delayed cancellation work
        cancelJob?.cancel()
        cancelJob = null
        if (restartRequested.get()) {
            stopRunner()
        } else if (runJob != null) {
            return@withContext
        }
        runJob = scope.launch {
            // getAndSet clears the flag so only one launch sees it, e.g. force=false with the flag
            // set passes true.
            block.invoke(stateFlow, force or restartRequested.getAndSet(false))
        }
    }

    fun restart(force: Boolean) {
        scope.launch(context = Dispatchers.Synchrotron) {
            if (stateFlow.isRefreshing) {
                stopRunner()
                maybeRun(force = force)
            } else {
                restartRequested.set(true)
            }
        }
    }
}
