/*
 * Checks, under Robolectric, the three-page onboarding flow: next steps through the titles, and
 * the last tap stores that onboarding was seen and leaves for the paywall, the main screen or
 * nowhere, depending on premium and on how the screen was opened. open builds the launch intent
 * and applies the caller's extras before setup, so the extras are present at creation.
 */
package com.quaretix.pairdevice

import android.content.Intent
import android.view.View
import android.widget.TextView
import preferences.GeneralPreferences
import com.quaretix.pairdevice.ui.main.MainActivity
import com.quaretix.pairdevice.ui.onboarding.OnboardingActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @Before
    fun setUp() = freshPreferences()

    private fun open(extras: Intent.() -> Unit = {}): OnboardingActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), OnboardingActivity::class.java).apply(extras)
        return Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
    }

    private fun OnboardingActivity.title() = findViewById<TextView>(R.id.titleText).text.toString()

    @Test
    fun nextStepsThroughThePagesThenStoresOnboardingSeenAndOpensThePaywall() {
        val onboarding = open()
        val next = onboarding.findViewById<View>(R.id.nextButton)
        assertEquals(onboarding.getString(R.string.onboarding_step_1_title), onboarding.title())
        next.performClick()
        assertEquals(onboarding.getString(R.string.onboarding_step_2_title), onboarding.title())
        assertEquals(
            onboarding.getString(R.string.onboarding_step_2_txt),
            onboarding.findViewById<TextView>(R.id.subtitleText).text.toString(),
        )
        next.performClick()
        assertEquals(onboarding.getString(R.string.onboarding_step_3_title), onboarding.title())
        // On the third page no screen has started yet; only the final tap leaves.
        assertNull(onboarding.nextScreen())
        next.performClick()
        // Read with a default of true, so false proves a false value was stored.
        assertFalse(GeneralPreferences.preferences.getBoolean("isAlreadyViewOnboarding", true))
        val paywall = onboarding.nextIntent()!!
        assertEquals(InAppActivity::class.java.name, paywall.component!!.className)
        // The paywall is told through the isFrom extra that it came from onboarding, and
        // onboarding finishes behind it.
        assertEquals("onboarding", paywall.getStringExtra("isFrom"))
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun premiumUsersGoToTheMainScreenAndFromSettingsItOnlyCloses() {
        setPremium(true)
        val onboarding = open()
        // Three taps pass the last page; a premium user skips the paywall and goes to the main
        // screen.
        repeat(3) { onboarding.findViewById<View>(R.id.nextButton).performClick() }
        assertEquals(MainActivity::class.java.name, onboarding.nextScreen())

        // Opened with openFromSetting, the flow only finishes and starts nothing.
        val fromSettings = open { putExtra("openFromSetting", true) }
        repeat(3) { fromSettings.findViewById<View>(R.id.nextButton).performClick() }
        assertTrue(fromSettings.isFinishing)
        assertNull(fromSettings.nextScreen())
    }

    @Test
    fun theNativeAdSlotHidesWhenNoAdFills() {
        val onboarding = open()
        // No ad fills under test, so both the loading shimmer and the ad view are expected hidden.
        assertEquals(View.GONE, onboarding.findViewById<View>(R.id.shimmerLayoutAdView).visibility)
        assertEquals(View.GONE, onboarding.findViewById<View>(R.id.nativeAdView).visibility)
    }
}
