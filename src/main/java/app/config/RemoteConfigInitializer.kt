package app.config

import android.content.Context
import android.content.SharedPreferences

/**
 * Creates the shared [AppPreferences] instance backed by the "AppRemoteConfig" preferences file.
 */
class RemoteConfigInitializer {

    fun init(context: Context) {
        // Double-checked locking so the preferences are only opened once
        if (AppPreferences.instance == null) {
            synchronized(this) {
                if (AppPreferences.instance == null) {
                    // Mode 0 keeps the file private to the app. If getSharedPreferences returns
                    // null, both preferences and editor stay null.
                    val sharedPreferences: SharedPreferences? = context.getSharedPreferences(PREFS_NAME, 0)
                    AppPreferences.preferences = sharedPreferences
                    AppPreferences.editor = sharedPreferences?.edit()
                    // Set last, so a caller that sees the instance also sees both fields.
                    AppPreferences.instance = AppPreferences()
                }
            }
        }
    }

    companion object {
        private const val PREFS_NAME = "AppRemoteConfig"
    }
}
