/*
 * Shows one text page in a WebView, chosen by a region code and a tab position. The factories
 * store both values in the arguments, onCreate reads them back, and onCreateView hands the
 * inflated web, loading and error views to setupWebView. The repository asks for the file name
 * through a lambda, so the name is computed only when the page loads.
 */
package app.sellavio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.forecast.AlpenSellaVioService
import app.html.HtmlFragment
import htmlcontent.HtmlRepository
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.views.FloatingLoadingView
import de.weldaro.ixvilin.views.InlineErrorView

/**
 * Zeigt einen einzelnen Text in einer WebView.
 */
class TextPageFragment : HtmlFragment<String>() {

    companion object {
        @JvmStatic
        fun newInstance(landCode: String?): TextPageFragment = newInstanceAt(landCode, 0)

        /**
         * A null code is stored as is; newInstance is this call with position 0.
         */
        @JvmStatic
        fun newInstanceAt(landCode: String?, position: Int): TextPageFragment =
            TextPageFragment().apply {
                arguments = Bundle().apply {
                    putString("ARG_CODE", landCode)
                    putInt("ARG_POSITION", position)
                }
            }
    }

    private val stringClass: Class<String> = String::class.java

    // Region- und Positions-Argumente, gesetzt in onCreate
    private var landCode: String? = null
    private var position: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        landCode = args.getString("ARG_CODE")
        position = args.getInt("ARG_POSITION")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_text_page, container, false)
        val webView = view.findViewById<WebView>(R.id.webview)
        val loadingView = view.findViewById<FloatingLoadingView>(R.id.loading_view)
        val errorView = view.findViewById<InlineErrorView>(R.id.error_view)
        setupWebView(webView, loadingView, errorView)
        return view
    }

    // Der Dateiname wird erst beim Laden aus Region und Position bestimmt
    override fun createRepository(): HtmlRepository<String> = HtmlRepository.ByFileName { resolveTextFile() }

    /**
     * Uses getString, so it needs the fragment to be attached when the repository asks for the
     * name. A null code never equals a resource string and falls through to the last branch as "".
     */
    private fun resolveTextFile(): String {
        val code = landCode
        return when {
            // Position 0 gets the general asset name for the code; any other position gets the
            // service-specific one.
            code == getString(R.string.bundesland_code_nordsee) -> if (position == 0) {
                AlpenSellaVioService.getAssetFileName(code)
            } else {
                AlpenSellaVioService.getServiceSpecificAssetFileName(code)
            }
            // Example: the ostsee code at position 2, or any position above 1, loads
            // "alpen_forecast_text_dwms.json".
            code == getString(R.string.bundesland_code_ostsee) -> when (position) {
                0 -> "coast_warning_text.json"
                1 -> "sea_warning_text.json"
                else -> "alpen_forecast_text_dwms.json"
            }
            else -> AlpenSellaVioService.getAssetFileName(code ?: "")
        }
    }
}
