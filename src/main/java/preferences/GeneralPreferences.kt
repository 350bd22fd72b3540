/*
 * Holds the shared preferences and their editor; reading either one before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package preferences

import android.content.SharedPreferences

/** The app's general preferences (file `R.string.preferences_name`) and their editor. */
object GeneralPreferences {
    @JvmStatic
    lateinit var preferences: SharedPreferences

    @JvmStatic
    lateinit var editor: SharedPreferences.Editor
}
