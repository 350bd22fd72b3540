package com.quaretix.pairdevice.applicationClass

import config.AppConfig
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

        // Read only so that AppConfig is loaded and initialised here.
        AppConfig.value

        StartupInit.init(this)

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
