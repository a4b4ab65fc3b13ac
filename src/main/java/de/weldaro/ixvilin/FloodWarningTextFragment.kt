/*
 * Shows a flood warning text in a WebView inside the map screen. The repository resolves its
 * content from a fixed JSON file name, and the HtmlFragment base loads it into the views wired up
 * in onCreateView. When loading finishes, the map toolbar's subtitle is set to the current
 * weekday, date and time.
 */
package de.weldaro.ixvilin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import de.weldaro.ixvilin.util.DateFormatter
import de.weldaro.ixvilin.util.LocaleProvider
import de.weldaro.ixvilin.views.FloatingLoadingView
import de.weldaro.ixvilin.views.InlineErrorView
import app.html.HtmlFragment
import htmlcontent.HtmlRepository

class FloodWarningTextFragment : HtmlFragment<String>() {

    private val valueClass: Class<String> = String::class.java
    val jsonFileName: String = "hochwasser_warning_text.json"

    /**
     * The file name is supplied through a lambda, so jsonFileName is read each time the repository
     * calls it rather than being copied once here.
     */
    private val textLoader = HtmlRepository.ByFileName { jsonFileName }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_hochwasser_warning_text, container, false)

        // requireNotNull throws if this fragment is not running under a map fragment, so view
        // creation fails at once instead of drawing without a toolbar.
        val mapFragment = requireNotNull(mapFragment)
        mapFragment.mapToolbar.setTitle(R.string.hochwasser_deckname)

        val webView: WebView = rootView.findViewById(R.id.warn_detail)
        val floatingLoadingView: FloatingLoadingView = rootView.findViewById(R.id.floatingLoadingView)
        val errorView: InlineErrorView = rootView.findViewById(R.id.error_view)

        setupWebView(webView, floatingLoadingView, errorView)

        return rootView
    }

    override fun onHtmlLoaded() {
        // If the map fragment or its toolbar is gone when loading ends, the subtitle is skipped
        // without error. The time shown is when loading completed, not a time taken from the
        // loaded content.
        mapFragment?.mapToolbar?.let { toolbar ->
            val date = DateFormatter.instance.formatWeekdayDayMonthTime(
                System.currentTimeMillis(),
                LocaleProvider.getLocale(toolbar.context)
            )
            toolbar.setSubtitle(date)
        }
    }

    /**
     * The same textLoader instance is returned on every call.
     */
    override fun createRepository(): HtmlRepository.ByFileName = textLoader

    companion object {
        @JvmStatic
        fun newInstance(): FloodWarningTextFragment {
            return FloodWarningTextFragment()
        }

        private val CLASS_NAME: String? = FloodWarningTextFragment::class.java.canonicalName
    }
}
