package app.ui

/**
 * What a screen shows of data it loads: still loading, the data, or the failure with the action
 * that tries again. [data] is the loaded value, null while loading or after a failure, so a view
 * can keep its last results on screen until new ones arrive.
 */
sealed class ViewState<out T> {

    open val data: T? get() = null

    data object Loading : ViewState<Nothing>()

    data class Success<out T>(override val data: T) : ViewState<T>()

    data class Error(val exception: Exception, val retry: () -> Unit) : ViewState<Nothing>()

    /** The same state with its data mapped; Loading and Error stay as they are. */
    fun <R> map(transform: (T) -> R): ViewState<R> = when (this) {
        is Success -> Success(transform(data))
        is Loading -> Loading
        is Error -> this
    }
}
