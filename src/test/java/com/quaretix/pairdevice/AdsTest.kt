/*
 * Robolectric tests of ad behaviour when no ad can load, each starting from fresh preferences: the
 * remote flag fetch, the native ad slot, and app-open ads across returns to the foreground.
 */
package com.quaretix.pairdevice

import android.view.View
import androidx.startup.InitializationProvider
import app.ads.nativead.NativeAdLoader
import app.config.AppPreferences
import app.startup.TaskCompleteListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.quaretix.pairdevice.ads.nativeAd.TemplateView
import com.quaretix.pairdevice.ui.main.MainActivity
import com.quaretix.pairdevice.ui.settings.SettingsActivity
import com.quaretix.pairdevice.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Before
    fun setUp() = freshPreferences()

    /**
     * Uses a settings screen as the context and hands a fresh template and shimmer to a
     * NativeAdLoader, whose constructor starts the load and reads the premium state.
     */
    private fun nativeSlot(): Pair<TemplateView, ShimmerFrameLayout> {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val template = TemplateView(activity, null)
        val shimmer = ShimmerFrameLayout(activity)
        NativeAdLoader(activity, true, "unit", template, shimmer)
        return template to shimmer
    }

    @Test
    fun remoteFlagsKeepTheirDefaultsWhenTheFetchFails() {
        // After a second of idling the fetch has failed, so no flag key may be stored.
        idle(1000)
        TaskCompleteListener.FLAGS.forEach { assertFalse(it, AppPreferences.preferences!!.contains(it)) }
    }

    @Test
    fun nativeSlotShimmersWhileLoadingAndHidesOnNoFillOrAtOnceForPremiumUsers() {
        val (template, shimmer) = nativeSlot()
        assertEquals(View.VISIBLE, shimmer.visibility)
        // Idling lets the load end without an ad, which must hide both the shimmer and the
        // template.
        idle()
        assertEquals(View.GONE, shimmer.visibility)
        assertEquals(View.GONE, template.visibility)

        setPremium(true)
        val (_, premiumShimmer) = nativeSlot()
        // No idling is needed: for premium users the loader hides the shimmer straight away.
        assertEquals(View.GONE, premiumShimmer.visibility)
    }

    @Test
    fun appOpenAdIsTriedOnEachReturnToTheForegroundGetsNoFillAndIsNeverAskedForByPremiumUsers() {
        // The host installs the manifest's providers; Robolectric leaves that out. This one starts
        // ProcessLifecycleOwner, once for the whole test run.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.quaretix.pairdevice.androidx-startup")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle(20_000)
        val manager = splash.get().openAdsManager
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Stopping the splash leaves the main screen as the only started activity, so stopping
        // that sends the app to the background.
        splash.pause().stop()
        // Stops the main screen, waits a second in the background, then brings it back and waits
        // for the resulting ad request to end.
        fun leaveAndReturn() {
            main.pause().stop()
            idle(1000)
            main.restart().resume()
            idle(2000)
        }

        val splashLoad = manager.loadCallback
        val dialogs = ShadowDialog.getShownDialogs().size
        leaveAndReturn()
        // A new load callback object shows that a fresh request was made on returning.
        assertNotSame(splashLoad, manager.loadCallback)
        assertNull(manager.appOpenAd)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)

        setPremium(true)
        val lastLoad = manager.loadCallback
        leaveAndReturn()
        // The same callback object means no request was made for the premium user.
        assertSame(lastLoad, manager.loadCallback)
    }
}
