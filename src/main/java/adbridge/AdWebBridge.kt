/*
 * evaluateJavascript gets no result callback, so the script's return value is discarded.
 */
package adbridge

import android.webkit.WebView

/** Runs scripts in the page of an ad's web view. */
class AdWebBridge {
    companion object {
        @JvmStatic
        fun evaluateScript(webView: WebView, script: String) = webView.evaluateJavascript(script, null)
    }
}
