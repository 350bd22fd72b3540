/*
 * Shared helpers for the Robolectric tests: they reopen the app preferences, set the premium flag,
 * advance the paused main looper, and read what an activity started or the last toast shown.
 */
package com.quaretix.pairdevice

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.config.AppPreferences
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The app's "AppRemoteConfig" preferences, opened anew for this test's application. */
fun freshPreferences() {
    AppPreferences.instance = null
    AppPreferences.initialize(RuntimeEnvironment.getApplication())
}

fun setPremium(premium: Boolean) {
    AppPreferences.editor!!.putBoolean("is_user_premium", premium).commit()
}

/**
 * idleFor advances the looper clock and runs every task due within that time. The default of 0
 * runs only what is due now.
 */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The next screen the activity started, by class name (null when none). */
fun Activity.nextScreen(): String? = shadowOf(this).nextStartedActivity?.component?.className

/**
 * Each call takes an intent off the queue, so the next call sees the following one, or null.
 */
fun Activity.nextIntent(): Intent? = shadowOf(this).nextStartedActivity

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

