package htmlcontent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import de.weldaro.ixvilin.controller.common.VersionedHtmlResponse
import retrofit.cron.LoadState
import t6.BackendServiceController

/**
 * Where the HTML of an HtmlFragment comes from: a product on the static server, loaded through
 * [BackendServiceController], and how its loaded value becomes the HTML body. The name is asked for
 * only when loading starts, so it may depend on fragment arguments.
 */
abstract class HtmlRepository<T> {

    protected abstract fun request(backendServiceController: BackendServiceController): Flow<LoadState<T>>

    protected abstract fun toHtml(value: T): String

    /** The load states of the HTML body. */
    fun load(backendServiceController: BackendServiceController): Flow<LoadState<String>> =
        request(backendServiceController).map { state ->
            when (state) {
                is LoadState.Result -> LoadState.Result(toHtml(state.data))
                is LoadState.Error -> state
                LoadState.Loading -> LoadState.Loading
            }
        }

    /** A text product (its file name on the static server) whose content is the HTML itself. */
    class ByFileName(private val fileName: () -> String) : HtmlRepository<String>() {
        override fun request(backendServiceController: BackendServiceController): Flow<LoadState<String>> =
            backendServiceController.getTextProduct(fileName())

        override fun toHtml(value: String): String = value
    }

    /** A versioned HTML resource (the imprint); [mapper] turns it into the HTML body. */
    class Remote<T : VersionedHtmlResponse>(
        private val mapper: (VersionedHtmlResponse) -> String,
        private val resourceName: () -> String,
    ) : HtmlRepository<T>() {
        @Suppress("UNCHECKED_CAST")
        override fun request(backendServiceController: BackendServiceController): Flow<LoadState<T>> =
            backendServiceController.getImpressum(resourceName()) as Flow<LoadState<T>>

        override fun toHtml(value: T): String = mapper(value)
    }
}
