/*
 * Robolectric tests of start-up through the splash: where it leads after its twenty-second wait on
 * a first launch, on later launches and for subscribers, that a splash closed early opens nothing,
 * and how the offline refresh text behaves. Preferences are reset before each test and
 * BillingClient after it.
 */
package com.quaretix.pairdevice

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import preferences.GeneralPreferences
import com.quaretix.pairdevice.ui.main.MainActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity
import com.quaretix.pairdevice.ui.onboarding.OnboardingActivity
import com.quaretix.pairdevice.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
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
    @Before
    fun setUp() = freshPreferences()

    /**
     * Resets BillingClient after each test so a purchase added in one test cannot reach the next.
     */
    @After
    fun tearDown() = BillingClient.reset()

    @Test
    fun launcherOpensOnboardingAfterTwentySeconds() {
        val context = RuntimeEnvironment.getApplication()
        // Taken from the package manager so the test starts the activity the manifest declares as
        // launcher; !! fails the test if there is none.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        println("Screen: " + splash.javaClass.simpleName)
        // Advances the main looper twenty seconds so the splash's delayed navigation runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        // The intent of the activity the splash started; if none was started, the !! below fails
        // the test.
        val next: Intent = shadowOf(splash).nextStartedActivity
        println("Screen: " + next.component!!.shortClassName)
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun aSplashClosedBeforeTwentySecondsOpensNothing() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Destroying the splash before the wait ends must leave it with no next screen.
        splash.pause().stop().destroy()
        idle(20_000)
        assertNull(splash.get().nextScreen())
    }

    @Test
    fun offlineShowsTheRefreshTextWhichToastsWhileStillOffline() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // A null active network makes the device look offline to the splash.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val refresh = splash.findViewById<TextView>(R.id.refresh)
        assertEquals(View.VISIBLE, refresh.visibility)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.loadingLayout).visibility)
        // The network is still null, so the click yields the no-connection toast.
        refresh.performClick()
        assertEquals("No internet connection", lastToast())
    }

    @Test
    fun laterStartsOpenThePaywallAndSubscribersTheMainScreen() {
        // With this flag stored as false, the splash is expected to open the paywall and mark it
        // as opened from the splash.
        GeneralPreferences.editor.putBoolean("isAlreadyViewOnboarding", false).commit()
        var splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle(20_000)
        val paywall = splash.nextIntent()!!
        assertEquals(InAppActivity::class.java.name, paywall.component!!.className)
        assertEquals("splash", paywall.getStringExtra("isFrom"))

        // A purchased subscription added to BillingClient makes the next splash open the main
        // screen instead.
        BillingClient.addPurchase(Purchase("token", Purchase.PurchaseState.PURCHASED))
        splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle(20_000)
        assertEquals(MainActivity::class.java.name, splash.nextScreen())
    }
}
