package com.quaretix.pairdevice.applicationClass

import app.config.AppPreferences
import app.startup.StartupInit
import android.app.Application
import android.os.StrictMode
import com.quaretix.pairdevice.R
import com.bumptech.glide.d_2

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        val sharedPreferences =
            getSharedPreferences(resources.getString(R.string.preferences_name), MODE_PRIVATE)
        d_2.a = sharedPreferences
        d_2.b = sharedPreferences.edit()

        AppPreferences.initialize(this)

        // Read only so that StartupInit is loaded and initialised here.
        StartupInit.initState

        // Set after the startup work above, so that work is not checked; later violations on this
        // thread are only logged, never fatal.
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build()
        )
    }
}
