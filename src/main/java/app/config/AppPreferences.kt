/*
 * Every field is static and starts null until initialize runs through RemoteConfigInitializer;
 * code elsewhere falls back to defaults while preferences is null, as the ad checks do with
 * `is_user_premium`.
 */
package app.config

import android.content.Context
import android.content.SharedPreferences

/** Holder of the "AppRemoteConfig" preferences: the remote ad flags and `is_user_premium`. */
class AppPreferences {
    companion object {
        @JvmField
        @Volatile
        var instance: AppPreferences? = null

        @JvmField
        var preferences: SharedPreferences? = null

        @JvmField
        var editor: SharedPreferences.Editor? = null

        private val initializer = RemoteConfigInitializer()

        @JvmStatic
        fun initialize(context: Context) = initializer.init(context)
    }
}
