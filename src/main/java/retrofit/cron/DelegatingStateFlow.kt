package retrofit.cron

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * Forwards reads to the wrapped flow; subclasses decide how loading restarts.
 */
abstract class DelegatingStateFlow<T>(
  private val underlyingStateFlow: StateFlow<T>
) : StateFlow<T> by underlyingStateFlow {

  /**
   * The currently stored [value].
   */
  override val value: T
    get() = underlyingStateFlow.value

  /**
   * Collects the underlying state flow, which never completes.
   */
  override suspend fun collect(
    collector: FlowCollector<T>
  ): Nothing = underlyingStateFlow.collect(collector)

  /** Restart loading. */
  abstract fun restartLoading()
}
