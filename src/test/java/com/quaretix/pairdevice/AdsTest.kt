package com.quaretix.pairdevice

import android.view.View
import ads.appopen.AppOpenAdManager
import app.ads.nativead.NativeAdLoader
import app.config.AppPreferences
import app.startup.TaskCompleteListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.quaretix.pairdevice.ads.nativeAd.TemplateView
import com.quaretix.pairdevice.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Before
    fun setUp() = freshPreferences()

    private fun nativeSlot(): Pair<TemplateView, ShimmerFrameLayout> {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val template = TemplateView(activity, null)
        val shimmer = ShimmerFrameLayout(activity)
        NativeAdLoader(activity, true, "unit", template, shimmer)
        return template to shimmer
    }

    @Test
    fun remoteFlagsKeepTheirDefaultsWhenTheFetchFails() {
        idle(1000)
        TaskCompleteListener.FLAGS.forEach { assertFalse(it, AppPreferences.preferences!!.contains(it)) }
    }

    @Test
    fun nativeSlotShimmersWhileLoadingAndHidesOnNoFillOrAtOnceForPremiumUsers() {
        val (template, shimmer) = nativeSlot()
        assertEquals(View.VISIBLE, shimmer.visibility)
        idle()
        assertEquals(View.GONE, shimmer.visibility)
        assertEquals(View.GONE, template.visibility)

        setPremium(true)
        val (_, premiumShimmer) = nativeSlot()
        assertEquals(View.GONE, premiumShimmer.visibility)
    }

    @Test
    fun appOpenAdOnReturnToTheForegroundGetsNoFillAndShowsNothing() {
        val manager = AppOpenAdManager(RuntimeEnvironment.getApplication())
        AppOpenAdManager.startAdShown = false
        manager.onStart()
        idle(2000)
        assertNull(manager.appOpenAd)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
