package app.inputcontent

import android.content.ClipDescription
import android.net.Uri

/** Content sent by a keyboard: where it is, what it is and an optional link (API 25+). */
class InputContentImpl(val contentUri: Uri, val description: ClipDescription, val linkUri: Uri?)
