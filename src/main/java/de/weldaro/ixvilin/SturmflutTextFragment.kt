/*
 * Shows a storm flood warning text for one sea region in a web view. newInstance stores the region
 * id in the arguments. The repository is given resolveRegionFile as a lambda, which turns that id
 * into a content file name. onCreateView inflates the layout and hands the web view, loading view
 * and error view to the base class through setupWebView.
 */
package de.weldaro.ixvilin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.html.HtmlFragment
import htmlcontent.HtmlRepository
import de.weldaro.ixvilin.views.FloatingLoadingView
import de.weldaro.ixvilin.views.InlineErrorView

class SturmflutTextFragment : HtmlFragment<String>() {
    private val valueType:Class<String> =String::class.java
    /**
     * The lambda defers reading the arguments. requireArguments throws if none were set, so the
     * fragment must be built with newInstance.
     */
    private val dataSource = HtmlRepository.ByFileName { resolveRegionFile() };

    override fun createRepository() = dataSource

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_html_content, container, false)
        val webView = view.findViewById<WebView>(R.id.webview)
        val progressView = view.findViewById<FloatingLoadingView>(R.id.progress)
        val errorView = view.findViewById<InlineErrorView>(R.id.error_view)
        setupWebView(webView, progressView, errorView)
        return view
    }

    fun resolveRegionFile(): String {
        val regionId = requireArguments().getInt(ARG_REGION_ID)
        // Region 0 selects the nordsee file and 1 the ostsee file; any other id throws
        // IllegalArgumentException. A missing key reads as 0.
        return when (regionId) {
            0 -> "sturmflut_warning_text_nordsee.json"
            1 -> "sturmflut_warning_text_ostsee.json"
            else -> throw IllegalArgumentException()
        }
    }

    companion object {
        private const val ARG_REGION_ID = "regionid"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param region Region id.
         * @return A new instance of fragment SturmflutTextFragment.
         */
        @JvmStatic
        fun newInstance(region: Int): SturmflutTextFragment {
            val fragment = SturmflutTextFragment()
            val args = Bundle()
            args.putInt(ARG_REGION_ID, region)
            fragment.setArguments(args)
            return fragment
        }
    }
}
