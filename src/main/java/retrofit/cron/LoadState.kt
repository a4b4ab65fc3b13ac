/*
 * Three load states: result data, loading, or error with its exception and retry callback; Nothing
 * plus out variance lets Loading and Error fit any LoadState<T>.
 */
package retrofit.cron

sealed class LoadState<out T> {

  data class Result<T>(
    val data: T
  ) : LoadState<T>()

  data object Loading : LoadState<Nothing>()

  data class Error(
    val exception: Exception,
    val retry: () -> Unit
  ) : LoadState<Nothing>()
}
