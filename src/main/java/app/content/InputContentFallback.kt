package app.content

import android.content.ClipDescription
import android.net.Uri

/** Content sent by a keyboard, before API 25. */
class InputContentFallback(val contentUri: Uri, val description: ClipDescription, val linkUri: Uri?, val kind: Int)
