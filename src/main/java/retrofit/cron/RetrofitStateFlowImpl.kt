package retrofit.cron

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class RetrofitStateFlowImpl<T>(
  context: CoroutineContext,
  private val cancellationTimeout: Long,
  private val underlyingStateFlow: MutableStateFlow<T>,
  block: suspend RetrofitStateFlowImpl<T>.(Boolean) -> Unit
) : DelegatingStateFlow<T>(underlyingStateFlow) {

  /** Runs the loading block in a child scope of [context]. */
  private val worker: StateFlowBlockRunner<T>

  var isRefreshing: Boolean = false
    private set

  init {
    // SupervisorJob parented to the context's Job, so a failing child leaves siblings running
    // while outer cancellation still reaches this scope.
    val scope = CoroutineScope(context + SupervisorJob(context[Job]))
    worker = StateFlowBlockRunner(this, scope, block)
    /**
     * Run a control loop on the single-threaded dispatcher to monitor
     * subscriptions. Each change sets [isRefreshing], then either starts or
     * cancels [worker].
     */
    scope.launch(Dispatchers.Synchrotron) {
      // Maps collector count to a boolean and drops repeats, so 1 to 2 subscribers triggers
      // nothing; only 0 to 1 and 1 to 0 do.
      val hasUpdates = underlyingStateFlow.subscriptionCount.map { it > 0 }.distinctUntilChanged()
      hasUpdates.collect { showRefresh ->
        isRefreshing = showRefresh
        if (showRefresh) {
          /** A collector subscribed, so start loading. */
          worker.maybeRun()
        } else {
          /** No collectors are left, so cancel the worker after the timeout. */
          worker.cancelWithDelay(cancellationTimeout)
        }
      }
    }
  }

  /**
   * Any caller can overwrite the state, including while the worker is publishing.
   */
  fun publish(value: T) {
    underlyingStateFlow.value = value
  }

  /**
   * Interrupts the current run and starts again; the block receives forceLoad as true here.
   */
  override fun restartLoading() {
    worker.restart(force = true)
  }
}
