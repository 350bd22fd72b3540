/*
 * Checks the settings and tethering screens by clicking rows and buttons and reading, from the
 * shadow activity's started-activity queue, what each one launched. Activity checking is off by
 * default, so intents are recorded even when nothing resolves them. Tests that turn it on make any
 * unresolvable start fail, and that failure is how the store fallback and the tethering toast are
 * reached.
 */
package com.quaretix.pairdevice

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import com.quaretix.pairdevice.ui.premium.InAppActivity
import com.quaretix.pairdevice.ui.settings.SettingsActivity
import com.quaretix.pairdevice.ui.tethering.TetheringActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsAndTetheringTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = freshPreferences()

    private fun settings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /**
     * Clicks, then insists that an intent was started. It fits only rows expected to launch
     * something, which is why the about row is clicked directly.
     */
    private fun SettingsActivity.tap(id: Int): Intent {
        findViewById<View>(id).performClick()
        return nextIntent()!!
    }

    @Test
    fun rowsOpenWhatTheyNameAndTheBannerHides() {
        val settings = settings()
        val chooser = settings.tap(R.id.shareApp)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share text travels inside the chooser as EXTRA_INTENT, and it must end with this
        // package's Play listing path.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.quaretix.pairdevice"))
        assertEquals("https://play.google.com/store/apps/details?id=com.quaretix.pairdevice", settings.tap(R.id.appInfo).dataString)
        assertEquals(settings.privacyPolicyUrl, settings.tap(R.id.privacyPolicy).dataString)
        assertEquals(settings.developerUrl, settings.tap(R.id.moreApp).dataString)
        // Only the prefix is checked for the notification row, so the package ID it names is left
        // open.
        assertTrue(settings.tap(R.id.notificationBar).dataString!!.startsWith("https://play.google.com/store/apps/details?id="))
        assertEquals("market://details?id=com.quaretix.pairdevice", settings.tap(R.id.rateUs).dataString)
        settings.findViewById<View>(R.id.aboutSection).performClick()
        // About starts nothing. The banner and its shimmer placeholder are both expected gone by
        // the end of the run.
        assertEquals(null, settings.nextIntent())
        assertEquals(View.GONE, settings.findViewById<View>(R.id.bannerAdContainer).visibility)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.shimmerLayoutAdView).visibility)
    }

    @Test
    fun rateUsFallsBackToTheWebPageWithoutAStoreApp() {
        val web = "https://play.google.com/store/apps/details?id=com.quaretix.pairdevice"
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)), ResolveInfo())
        shadowOf(app).checkActivities(true)
        assertEquals(web, settings().tap(R.id.rateUs).dataString)
    }

    @Test
    fun settingsHeaderClosesAndOpensThePaywall() {
        val settings = settings()
        val paywall = settings.tap(R.id.premiumIconBtn)
        assertEquals(InAppActivity::class.java.name, paywall.component!!.className)
        // The paywall is told it came from settings, which the paywall tests show makes its close
        // button only finish.
        assertEquals("settings", paywall.getStringExtra("isFrom"))
        settings.findViewById<View>(R.id.back).performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun tetheringOpensTheSystemSettingsOrSaysItCannot() {
        val tethering = Robolectric.buildActivity(TetheringActivity::class.java).setup().get()
        tethering.findViewById<View>(R.id.actionButton).performClick()
        // The first tap, with checking off, records an intent for TetherSettings. After checking
        // is turned on, nothing resolves that intent, so the second tap must show the failure
        // toast instead of crashing.
        assertEquals("com.android.settings.TetherSettings", tethering.nextIntent()!!.component!!.className)
        shadowOf(app).checkActivities(true)
        tethering.findViewById<View>(R.id.actionButton).performClick()
        assertEquals("Unable to open Tethering settings", lastToast())
        tethering.findViewById<View>(R.id.premiumIconBtn).performClick()
        assertEquals(InAppActivity::class.java.name, tethering.nextScreen())
        tethering.findViewById<View>(R.id.backButton).performClick()
        assertTrue(tethering.isFinishing)
    }
}
