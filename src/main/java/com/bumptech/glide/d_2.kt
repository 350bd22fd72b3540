package com.bumptech.glide

import android.content.SharedPreferences

/** The app's general preferences (file `R.string.preferences_name`) and their editor. */
object d_2 {
    @JvmStatic
    lateinit var a: SharedPreferences

    @JvmStatic
    lateinit var b: SharedPreferences.Editor
}
