/*
 * Sets up process-wide state once at startup. It opens the preferences file named by a string
 * resource and hands it, with one editor, to GeneralPreferences. It then initialises
 * AppPreferences and StartupInit. Last, it installs a StrictMode policy for the thread that runs
 * onCreate.
 */
package com.quaretix.pairdevice.applicationClass

import app.config.AppPreferences
import app.startup.StartupInit
import android.app.Application
import android.os.StrictMode
import com.quaretix.pairdevice.R
import preferences.GeneralPreferences

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        val sharedPreferences =
            getSharedPreferences(resources.getString(R.string.preferences_name), MODE_PRIVATE)
        GeneralPreferences.preferences = sharedPreferences
        GeneralPreferences.editor = sharedPreferences.edit()

        AppPreferences.initialize(this)

        // Read only so that StartupInit is loaded and initialised here.
        StartupInit.initState

        // Every violation StrictMode detects on this thread is only written to the log and never
        // stops the app.
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build()
        )
    }
}
