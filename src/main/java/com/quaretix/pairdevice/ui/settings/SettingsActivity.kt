/*
 * Builds the settings screen and wires each of its rows to an action. onCreate inflates the layout
 * and binds its views by hand into a SettingsBinding, throwing as soon as a required view is
 * missing. It then shows the view, applies window insets, sets the status bar colour and starts a
 * banner ad load. Finally it wires the header and the rows: some open pages through openUrl, one
 * opens a share chooser, and one opens the store rating page with a web fallback. The stored
 * premium flag decides whether the header offers the upgrade button.
 */
package com.quaretix.pairdevice.ui.settings

import app.config.AppPreferences

import app.bluetooth.pairing.BluetoothUtils

import androidx.core.view.ViewCompat

import bindings.HeaderBinding

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri

import androidx.activity.enableEdgeToEdge

import com.quaretix.pairdevice.R
import com.quaretix.pairdevice.ui.premium.InAppActivity
import com.facebook.shimmer.ShimmerFrameLayout

import androidx.appcompat.app.AppCompatActivity

import databinding.SettingsBinding

import app.equalizer.listeners.CallbackAdapter

import app.ads.banner.BannerAdLoader

import views.ViewFinder

class SettingsActivity : AppCompatActivity() {

    lateinit var binding: SettingsBinding
    val privacyPolicyUrl ="https://privacy.example/2024/02/privacy-policy.html"
    val developerUrl ="https://play.google.com/store/apps/developer?id=example+developer"

    /**
     * Any exception from parsing the URL or starting the activity, such as no app that can handle
     * the intent, is logged and swallowed, so a tap on a row does nothing instead of crashing the
     * screen.
     */
    fun openUrl(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            Log.d("tracingError", "pp: ${e.message}")
        }

    }

    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        val view = layoutInflater.inflate(R.layout.activity_settings, null, false)
        // Views are bound by hand; the id of the first missing one goes into the exception
        var missingId = R.id.bannerAdContainer
        // Each lookup returns null from run on failure, and the elvis below then throws using
        // missingId, which was set just before that lookup; for example, if appInfo is absent,
        // missingId is R.id.appInfo and the message names that resource.
        binding = run {
            val bannerAdContainer =
                ViewFinder.findChildViewById(R.id.bannerAdContainer, view) as RelativeLayout? ?: return@run null
            missingId = R.id.aboutSection
            val aboutSection =
                ViewFinder.findChildViewById(R.id.aboutSection, view) as LinearLayout? ?: return@run null
            missingId = R.id.appInfo
            val appInfo = ViewFinder.findChildViewById(R.id.appInfo, view) as LinearLayout? ?: return@run null
            missingId = R.id.moreApp
            val moreApp = ViewFinder.findChildViewById(R.id.moreApp, view) as LinearLayout? ?: return@run null
            // The root is cast rather than looked up, so missingId is not updated; a root that is
            // not a ConstraintLayout fails with a ClassCastException instead of the missing-view
            // message.
            val mainLayout = view as ConstraintLayout
            missingId = R.id.notificationBar
            val notificationBar =
                ViewFinder.findChildViewById(R.id.notificationBar, view) as LinearLayout? ?: return@run null
            missingId = R.id.privacyPolicy
            val privacyPolicy =
                ViewFinder.findChildViewById(R.id.privacyPolicy, view) as LinearLayout? ?: return@run null
            missingId = R.id.settingsContent
            // settingsContent is only checked for presence; the view is not kept in the binding.
            ViewFinder.findChildViewById(R.id.settingsContent, view) as ConstraintLayout? ?: return@run null
            missingId = R.id.rateUs
            val rateUs = ViewFinder.findChildViewById(R.id.rateUs, view) as LinearLayout? ?: return@run null
            missingId = R.id.shareApp
            val shareApp = ViewFinder.findChildViewById(R.id.shareApp, view) as LinearLayout? ?: return@run null
            missingId = R.id.shimmerLayoutAdView
            val shimmerLayoutAdView =
                ViewFinder.findChildViewById(R.id.shimmerLayoutAdView, view) as ShimmerFrameLayout? ?: return@run null
            missingId = R.id.header
            val headerView = ViewFinder.findChildViewById(R.id.header, view) ?: return@run null
            // The header is an included layout, so its child views are bound through their own
            // binding from the found header view.
            val header = HeaderBinding.bind(headerView)
            SettingsBinding(
                mainLayout, bannerAdContainer, aboutSection, appInfo, moreApp,
                mainLayout, notificationBar, privacyPolicy, rateUs, shareApp, shimmerLayoutAdView, header
            )
        } ?: throw NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
        )
        // The same inflated view that the binding refers to is shown, so listeners set through
        // binding act on the visible views.
        setContentView(view)
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout, CallbackAdapter(21))
        BluetoothUtils.setStatusBarAppearance(this, R.color.settings_background, true)

        // The loader is built only for its side effects and is not kept. The collapsible flag
        // defaults to true when preferences are null or the key is absent.
        BannerAdLoader(
            this,
            AppPreferences.preferences?.getBoolean("settingSrcCollapsibleBanner", true) ?: true,
            binding.bannerAdContainer, binding.shimmerLayoutAdView
        )
        binding.apply {

            header.back.setOnClickListener {
                finish()
            }
            // The header's own settings button is hidden on this screen.
            header.settings.visibility = View.GONE
            val title = resources.getString(R.string.settings)
            (header.title as TextView).text = title

            // Null preferences count as not premium, so in that case the upgrade button is shown;
            // a click opens InAppActivity tagged with isFrom "settings".
            if (!(AppPreferences.preferences?.getBoolean("is_user_premium", false) ?: false)) {
                header.premiumIconBtn.visibility = View.VISIBLE
                header.premiumIconBtn.setOnClickListener {
                    startActivity(Intent(this@SettingsActivity, InAppActivity::class.java).putExtra("isFrom","settings"))
                }
            } else {
                header.premiumIconBtn.visibility = View.GONE
            }

            aboutSection.setOnClickListener {
            }

            shareApp.setOnClickListener {
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(
                        Intent.EXTRA_TEXT,
                        "check out this amazing one-click accessibility app. download it now from the link: http://play.google.com/store/apps/details?id=${applicationContext.packageName}"
                    )
                    type = "text/plain"
                }
                // Passing the intent through createChooser with a null title always shows the app
                // picker rather than a remembered default app.
                val myShareIntent = Intent.createChooser(shareIntent, null)
                startActivity(myShareIntent)
            }

            appInfo.setOnClickListener {

                openUrl("https://play.google.com/store/apps/details?id=com.quaretix.pairdevice")

            }

            privacyPolicy.setOnClickListener {
               openUrl("https://privacy.example/2024/02/privacy-policy.html")
            }

            moreApp.setOnClickListener {
                openUrl("https://play.google.com/store/apps/developer?id=example+developer")

            }

            notificationBar.setOnClickListener {
               openUrl("https://play.google.com/store/apps/details?id=com.notificationbar.islamic")
            }

            rateUs.setOnClickListener {
                val appPackageName =
                    packageName // getPackageName() from Context or Activity object
                // The market scheme is handled only by an installed store app; when nothing
                // handles it, ActivityNotFoundException is caught and the same details page is
                // opened over https.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            "market://details?id=$appPackageName".toUri()
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            "https://play.google.com/store/apps/details?id=$appPackageName".toUri()
                        )
                    )
                }
            }
        }
    }
}
