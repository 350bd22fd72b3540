/*
 * Small compat holders: an interface exposing the parts of a received content payload, and a
 * holder of a view and a kind whose insets controller starts out null.
 */
package app.compat

import android.content.ClipData
import android.view.View
import android.view.ContentInfo
import android.view.WindowInsetsController

/** The parts of a received content payload. */
interface ContentInfoSource {
    val contentInfo: ContentInfo
    val clip: ClipData
    val flags: Int
    val source: Int
}

/** Shows and hides the soft keyboard through the window's insets controller (API 30+). */
class InsetsControllerImpl(var view: View?, val kind: Int) {
    var controller: WindowInsetsController? = null
}
