/*
 * Shows the imprint screen. It wires its layout's views into HtmlFragment and loads a
 * language-specific JSON resource through a remote repository. getResultContent then rewrites the
 * response content by filling placeholders with the version name, full or lite label, a fixed
 * build date, licence text and debug info.
 */
package app.html

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.controller.common.VersionedHtmlResponse
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.util.BillingLog
import de.weldaro.ixvilin.util.BillingManager
import de.weldaro.ixvilin.util.LocaleProvider
import de.weldaro.ixvilin.util.StringUtils2
import de.weldaro.ixvilin.views.FloatingLoadingView
import de.weldaro.ixvilin.views.InlineErrorView
import de.weldaro.ixvilin.views.ToolbarView
import htmlcontent.HtmlRepository
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class ImprintFragment : HtmlFragment<VersionedHtmlResponse>(), FadeTransitionMarker {

    private val responseClass = VersionedHtmlResponse::class.java

    /**
     * Only needsPurchase is used here. It picks the full or lite label and decides whether billing
     * logs are added to the debug info.
     */
    private val settings: BillingManager by lazy {
        BillingManager.getInstance(requireContext())
    }

    private val storage: StorageManager by lazy {
        StorageManager.getInstance(requireContext())
    }

    /**
     * setupWebView runs here, so the views exist before onStart calls loadHtml.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_imprint, container, false)
        val toolbar = root.findViewById<ToolbarView>(R.id.toolbar)
        setupToolbar(toolbar)
        toolbar.setTitle(R.string.label_imprint)
        val webView = root.findViewById<WebView>(R.id.imprint_webview)
        val loadingView = root.findViewById<FloatingLoadingView>(R.id.floading)
        val errorView = root.findViewById<InlineErrorView>(R.id.error)
        setupWebView(webView, loadingView, errorView)
        return root
    }

    /**
     * Passed to the repository as the transform from response to HTML. Each placeholder is
     * replaced at every occurrence, and placeholders that are absent leave the content unchanged.
     */
    protected fun getResultContent(result: VersionedHtmlResponse): String {
        val output = result.content
        var versionName = ""
        val context = requireContext()
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // If the package lookup fails or the name is null, versionName stays empty and
            // {VERSION} becomes an empty string.
            versionName = packageInfo.versionName ?: ""
        }
        catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        var debugInfo = context.getString(R.string.html_version) + " " + versionName
        val hasPays = settings.needsPurchase()
        val pushToken = storage.pushToken
        // Only the last six characters are shown. For example, a 10-character token "abcdefghij"
        // gives substring(4) = "efghij". Tokens of six characters or fewer are left out entirely.
        if (pushToken != null && pushToken.length > 6){
            val lastSix = pushToken.substring(pushToken.length-6)
            debugInfo += "<br />" + lastSix
        }
        // Show billing logs for Pay-Version
        if (hasPays){
            val logStr = BillingLog.getLogs(activity)
            if (!StringUtils2.isEmpty(logStr))
                // Newlines become line breaks, so each log line shows on its own line in the HTML.
                debugInfo += "<br /><br />" + logStr!!.replace("\n", "<br />")
        }


        val fullVersionText = context.getString(if (hasPays) R.string.full else R.string.lite)
        // \Q and \E quote the placeholder, so its braces are matched literally rather than read as
        // regex syntax.
        var html = output.replace(Regex("\\Q{FULL_VERSION_STRING}\\E"), fullVersionText)
        html = html.replace(Regex("\\Q{VERSION}\\E"), versionName)
        // build time in epoch milliseconds
        html = html.replace(Regex("\\Q{BUILDDATE}\\E"), SimpleDateFormat("dd.MM.yyyy", LocaleProvider.getLocale(context)).format(Date(1774650358737L)))
        html = html.replace(Regex("\\Q{OPENSOURCE}\\E"), readAssetText("licence.html").replace("\\n","<br />"))
        // The debug text can contain log output with $ or backslashes. Escaping stops
        // Regex.replace from reading these as group references.
        html = html.replace(Regex("\\Q{DEBUGINFO}\\E"), Regex.escapeReplacement(debugInfo))
         return html
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it with the default
     * charset. An IOException is printed and rethrown to the caller.
     */
    private fun readAssetText(fileName: String): String {
        try {
            val assetManager = requireContext().assets
            return assetManager.open(fileName).use { buf ->
                val size = buf.available()
                val buffer = ByteArray(size)
                buf.read(buffer)
                String(buffer)
            }
        }
        catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
    }

    override fun createRepository(): HtmlRepository.Remote<VersionedHtmlResponse> {
        // For example, a language_code of "de" gives "impressum_de.json". The name is built once
        // here, and the lambda returns that same string on every call.
        val language = getString(R.string.language_code)
        val resourceName = "impressum_$language.json"
        return HtmlRepository.Remote(::getResultContent) { resourceName }
    }

    companion object {
        @JvmField
        val CANONICAL_NAME = ImprintFragment::class.java.canonicalName

        @JvmStatic
        fun newInstance() = ImprintFragment()
    }
}
