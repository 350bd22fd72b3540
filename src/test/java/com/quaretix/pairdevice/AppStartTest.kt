package com.quaretix.pairdevice

import android.content.Intent
import android.os.Looper
import com.quaretix.pairdevice.ui.onboarding.OnboardingActivity
import com.quaretix.pairdevice.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the app as its host does: the Application, then the manifest's launcher activity. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherOpensOnboardingAfterTwentySeconds() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        println("Screen: " + splash.javaClass.simpleName)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        val next: Intent = shadowOf(splash).nextStartedActivity
        println("Screen: " + next.component!!.shortClassName)
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)
    }
}
