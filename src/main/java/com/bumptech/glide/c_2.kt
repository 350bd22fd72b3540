package com.bumptech.glide

import android.util.Log

/** The ad-measurement logger. */
object c_2 {
    @JvmStatic
    fun b(message: String, error: Throwable) {
        Log.e("OMSDK", message, error)
    }
}
