/*
 * Turns each LoadState emitted by a flow into the matching ViewState, running the caller's mapper
 * only on Result data.
 */
package app.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import retrofit.cron.LoadState
import de.weldaro.ixvilin.state.ViewState

fun <T, V> Flow<LoadState<T>>.mapToViewStateWithData(map: (data: T) -> V?): Flow<ViewState<V?>> =
    this.map { loadState ->
        when (loadState) {
            is LoadState.Result -> ViewState.Success(map(loadState.data))
            is LoadState.Loading -> ViewState.Loading()
            is LoadState.Error -> {
                // Keeps both the exception and the retry value from the load error.
                ViewState.Error(loadState.exception, retry = loadState.retry)
            }
        }
    }
