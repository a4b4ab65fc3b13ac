/*
 * Hands every link the WebView tries to follow to the system as an ACTION_VIEW intent, and always
 * returns true so the WebView itself never navigates.
 */
package app.html

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

class HtmlWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // While the monkey test tool drives the UI, no external activity is started.
        if (!ActivityManager.isUserAMonkey()) {
            try {
                view.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No installed app handles this link; nothing is opened.
            }
        }
        return true
    }

}
