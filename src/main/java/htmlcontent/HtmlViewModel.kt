package htmlcontent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.weldaro.ixvilin.base.ViewModelFactory
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import retrofit.cron.LoadState
import t6.BackendServiceController

/**
 * Holds the load states of one HtmlFragment's HTML across configuration changes.
 */
class HtmlViewModel<T>(
    backendServiceController: BackendServiceController,
    repository: HtmlRepository<T>,
) : ViewModel() {

    val data: StateFlow<LoadState<String>> = repository.load(backendServiceController)
        .stateIn(viewModelScope, SharingStarted.Eagerly, LoadState.Loading)

    /** Loads again after an error (a forced network fetch); otherwise the running load goes on. */
    fun load() {
        (data.value as? LoadState.Error)?.retry?.invoke()
    }

    class Factory<T>(
        private val backendServiceController: BackendServiceController,
        private val repository: HtmlRepository<T>,
    ) : ViewModelFactory<HtmlViewModel<T>>() {
        override fun createViewModel(): HtmlViewModel<T> = HtmlViewModel(backendServiceController, repository)
    }
}
