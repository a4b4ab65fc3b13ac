/*
 * Shows the notifications help text as a page of its own: onCreateView inflates the info layout,
 * sets up the toolbar with the notification settings title, reads the matching HTML asset and
 * loads it into the WebView. The fragment keeps no state of its own, and TAG is its canonical
 * class name.
 */
package info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.util.InfoTexteUtil
import de.weldaro.ixvilin.util.StringUtils2
import de.weldaro.ixvilin.views.ToolbarView

/**
 * The push settings' info page: the notifications help text (info_texts/benachrichtigungen*.html)
 * as a page of its own, opened from the push configuration.
 */
class PushInfoFragment : BaseFragment(), FadeTransitionMarker {

    companion object {
        val TAG: String = PushInfoFragment::class.java.canonicalName!!

        fun newInstance() = PushInfoFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_homescreen_info, container, false)
        val toolbar = view.findViewById<ToolbarView>(R.id.toolbar)
        setupToolbar(toolbar)
        toolbar.setTitle(R.string.title_settings_benachrichtigungen)
        val path = InfoTexteUtil.getAssetPath(InfoTexteUtil.InfoTextName.BENACHRICHTIGUNGEN, requireContext())
        // A null asset path leaves the page empty instead of failing, and the asset is read whole
        // into one string.
        val html = path?.let { StringUtils2.readStream(requireContext().assets.open(it)) }.orEmpty()
        // The asset base URL lets relative links and images in the HTML resolve to files among the
        // app's assets.
        view.findViewById<WebView>(R.id.homescreen_info_webview)
            .loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null)
        return view
    }
}
