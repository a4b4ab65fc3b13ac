/*
 * Base fragment that shows HTML content supplied by a view model inside a WebView. A subclass
 * provides the data source through createRepository, and it must call setupWebView from its view
 * creation before onStart. Otherwise loadHtml returns early and nothing is collected. On each
 * onStart, a coroutine collects viewModel.data and switches the loading and error views to match
 * each state. A Result is wrapped between the raw-resource prefix and suffix, then loaded with the
 * asset folder as its base URL.
 */
package app.html

import android.graphics.Color
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import t6.BackendServiceController
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.util.StringUtils2
import de.weldaro.ixvilin.util.ThemeUtil
import de.weldaro.ixvilin.views.FloatingLoadingView
import de.weldaro.ixvilin.views.InlineErrorView
import htmlcontent.HtmlRepository
import htmlcontent.HtmlViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit.cron.LoadState

/**
 * This class is a base-class for loading a WebView from a URL with a common
 * prefix and suffix.
 */
abstract class HtmlFragment<T> : BaseFragment() {

    /**
     * Hook that runs after each Result has been handed to the WebView and before the loading and
     * error views are hidden. The default does nothing.
     */
    protected open fun onHtmlLoaded() { }

    /**
     * Read once, on first access, from a raw resource. This needs resources, so it is only valid
     * once the fragment is attached.
     */
    val htmlPrefix: String by lazy {
        StringUtils2.readStream(resources.openRawResource(R.raw.art_prefix))
    }

    /**
     * The suffix to append.
     */
    val htmlSuffix: String by lazy {
        requireNotNull(StringUtils2.readStream(resources.openRawResource(R.raw.art_suffix)))
    }

    /**
     * The factory lambda runs only when the view model is first created. That happens from the
     * collector or the retry callback, so createRepository is called then, with a context already
     * available.
     */
    private val viewModel: HtmlViewModel<T> by viewModels {
        val context = requireContext()
        val backendServiceController = BackendServiceController.getInstance(context)
        HtmlViewModel.Factory(
            backendServiceController = backendServiceController,
            repository = createRepository(),
        )
    }

    /**
     * These views are set by setupWebView and stay null until it runs, which makes loadHtml a
     * no-op.
     */
    private var webView: WebView? = null
    private var loadingView: FloatingLoadingView? = null
    private var errorView: InlineErrorView? = null
    private var loadJob: Job? = null

    override fun onStart() {
        super.onStart()
        loadHtml()
    }

    private fun loadHtml() {
        val errorView = errorView ?: return
        val loadingView = loadingView ?: return
        val webView = webView ?: return
        // Runs on every onStart, so the previous collector of viewModel.data is cancelled before
        // a new one is started.
        loadJob?.cancel()
        // The collector stays active until the next onStart cancels it or the fragment's lifecycle
        // scope ends.
        loadJob = this.lifecycleScope.launch {
            viewModel.data.collect { data ->
                when (data) {
                    is LoadState.Error -> {
                        loadingView.hide()
                        errorView.show()
                    }

                    LoadState.Loading -> {
                        loadingView.show()
                        errorView.hide()
                    }

                    is LoadState.Result -> {
                        // The page is the prefix, then the loaded body, then the suffix,
                        // concatenated with no separator.
                        val html = buildString {
                            append(htmlPrefix)
                            append(data.data)
                            append(htmlSuffix)
                        }
                        loadHtmlData(webView, html)
                        onHtmlLoaded()
                        loadingView.hide()
                        errorView.hide()
                    }
                }
            }
        }
    }

    private fun loadHtmlData(webView: WebView, data: String) {
        webView.settings.defaultTextEncodingName = "utf-8"

        // Relative links and resources in the HTML resolve under the app's assets folder. A null
        // history URL means no history entry is named.
        webView.loadDataWithBaseURL(
            // base uri
            "file:///android_asset/",
            // data
            data,
            // mime type
            "text/html",
            // encoding
            "utf-8",
            // history url
            null,
        )
    }

    /**
     * Called from the view model factory, so at most once per view model instance.
     */
    protected abstract fun createRepository(): HtmlRepository<T>

    fun setupWebView(webView: WebView, loadingView: FloatingLoadingView, errorView: InlineErrorView) {
        this.webView = webView
        this.loadingView = loadingView
        this.errorView = errorView
        webView.setBackgroundColor(Color.TRANSPARENT)
        // Retry only asks the view model to load again. The new states reach the collector that is
        // already running.
        errorView.setRetryCallback { viewModel.load() }
        webView.webViewClient = HtmlWebViewClient()
        val webSettings = webView.settings
        webSettings.run { javaScriptEnabled = true }
        // forceDark exists only from API 29. It is switched on only in dark mode, and otherwise
        // the WebView default is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            val isDark = ThemeUtil.isDarkMode(webView.context)
            if (isDark)
                webSettings.forceDark = WebSettings.FORCE_DARK_ON
        }
    }
}
