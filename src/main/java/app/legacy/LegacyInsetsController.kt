package app.legacy

import android.view.View

/** Shows and hides the soft keyboard through the view before API 30. */
class LegacyInsetsController(val view: View, val kind: Int)
