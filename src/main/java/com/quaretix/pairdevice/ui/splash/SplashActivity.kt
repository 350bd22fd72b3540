/*
 * Runs the launch screen and decides where the app goes next. onCreate sets shared AppState and
 * AppOpenAdManager flags, binds the splash views into a HeaderBinding, and starts loading an
 * app-open ad and connecting the billing client. It then shows a loading view and schedules
 * navigateNext after 20 s. When a network is available it shows an ad through the shared
 * AdManager; otherwise it shows a retry text. navigateNext cancels the pending timer, clears the
 * flags and routes to onboarding, the purchase screen or the main screen. onDestroy also cancels
 * the timer.
 */
package com.quaretix.pairdevice.ui.splash

import ads.AdManager
import app.ads.callbacks.AdCallback

import app.config.AppPreferences

import state.AppState

import app.bluetooth.pairing.BluetoothUtils

import androidx.core.view.ViewCompat

import bindings.HeaderBinding

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.utils.CloseUtils

import androidx.activity.enableEdgeToEdge

import com.quaretix.pairdevice.R
import com.quaretix.pairdevice.ui.main.MainActivity
import com.quaretix.pairdevice.ui.onboarding.OnboardingActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity
import preferences.GeneralPreferences

import androidx.appcompat.app.AppCompatActivity

import tasks.BillingSetupTask
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import ads.appopen.AppOpenAdManager
import app.startup.RetryClickListener
import app.equalizer.listeners.CallbackAdapter
import views.ViewFinder

class SplashActivity : AppCompatActivity() {
    /**
     * Built from the splash layout, so its fields hold splash views under header names; see the
     * binding note below.
     */
    lateinit var binding: HeaderBinding
    lateinit var adManager: AdManager
    lateinit var openAdsManager: AppOpenAdManager
    /**
     * Runs on the main looper, so the delayed navigateNext runs on the UI thread. All of its
     * callbacks are removed with a null token in navigateNext and onDestroy.
     */
    private val timer = Handler(Looper.getMainLooper())


    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stays true until navigateNext or onDestroy resets it.
        AppState.isSplashShowing = true

        enableEdgeToEdge()
        val view = layoutInflater.inflate(R.layout.activity_splash, null, false)
        // Views are bound by hand; the id of the first missing one goes into the exception.
        // The binding class is shared with the header layout: here its title field holds the
        // retry text and its premiumIconBtn field holds the loading layout.
        var missingId = R.id.background
        binding = run {
            val backgroundView = ViewFinder.findChildViewById(R.id.background, view) ?: return@run null
            missingId = R.id.content
            ViewFinder.findChildViewById(R.id.content, view) as ConstraintLayout? ?: return@run null
            missingId = R.id.loadingLayout
            val loadingLayout =
                ViewFinder.findChildViewById(R.id.loadingLayout, view) as RelativeLayout? ?: return@run null
            val main = view as ConstraintLayout
            missingId = R.id.refresh
            val refresh = ViewFinder.findChildViewById(R.id.refresh, view) as TextView? ?: return@run null
            missingId = R.id.textTitle
            ViewFinder.findChildViewById(R.id.textTitle, view) as TextView? ?: return@run null
            missingId = R.id.textSubtitle
            ViewFinder.findChildViewById(R.id.textSubtitle, view) as TextView? ?: return@run null
            HeaderBinding(main, backgroundView, loadingLayout, main, refresh)
        } ?: throw NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
        )
        setContentView(view)

        BluetoothUtils.setStatusBarAppearance(this, R.color.splash_background, false)

        ViewCompat.setOnApplyWindowInsetsListener(binding.settings, CallbackAdapter(22))


        // Set for the whole splash and reset to false in navigateNext.
        AppOpenAdManager.startAdShown = true
        openAdsManager =
            AppOpenAdManager(application)
        openAdsManager.loadAd(application.getString(R.string.adsadmobopenad))
        // The client accepts pending purchases for one-time products; purchase updates go to the
        // CallbackAdapter listener.
        val billingWrapper = BillingClient.newBuilder(this).setListener(CallbackAdapter(23))
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
        Log.d("BillingCheck", "Starting billing connection...")
        // The connection is set up asynchronously; BillingSetupTask receives both the client and
        // this activity for when setup finishes.
        billingWrapper.startConnection(BillingSetupTask(27, billingWrapper, this))


        AppState.splashLaunched = true



        // Initial state: retry text hidden, loading layout shown. The offline branch below swaps
        // them.
        binding.title.visibility = View.GONE
        binding.premiumIconBtn.visibility = View.VISIBLE
        // 20000 ms is 20 s. It is posted before the network check, so it fires in both branches
        // unless an earlier navigateNext or onDestroy cancels it.
        timer.postDelayed({
            navigateNext()
        }, 20000)

        if (CloseUtils.isNetworkAvailable(this)) {
            try {
                val lock = AdManager.lock
                val context = applicationContext
                // Create the shared ad manager once, double-checked under its lock
                val manager = AdManager.instance ?: synchronized(lock) {
                    AdManager.instance ?: AdManager(context).also { AdManager.instance = it }
                }
                // Kept in the field so the same shared instance is used for this activity's ad.
                adManager = manager
                adManager.showAd(this, AdCallback(this, 8))
            } catch (e: Exception) {
                // Ad errors are ignored; the delayed navigation still runs
            }

        } else {
            // Offline: the retry text replaces the loader and gets a retry listener, while the 20
            // s timer still leads to navigateNext.
            binding.title.visibility = View.VISIBLE
            binding.premiumIconBtn.visibility = View.GONE
            binding.title.setOnClickListener(RetryClickListener(this, 0))
        }
    }


    fun navigateNext() {
        // Clears the 20 s fallback so a navigation that already happened is not repeated when the
        // timer fires.
        timer.removeCallbacksAndMessages(null)
        AppOpenAdManager.startAdShown = false
        // The key defaults to true, so onboarding opens unless false has been stored; the return
        // skips the premium and main routes.
        if (GeneralPreferences.preferences.getBoolean("isAlreadyViewOnboarding", true)) {
            AppState.isSplashShowing = false
            startActivity(Intent(this, OnboardingActivity::class.java))
            return
        } else
            AppState.isSplashShowing = false
        // Null preferences count as not premium, so such users go to InAppActivity with isFrom
        // "splash"; only premium users reach MainActivity directly.
        if (!(AppPreferences.preferences?.getBoolean("is_user_premium", false) ?: false)) {
            val intent = Intent(this, InAppActivity::class.java)
            intent.putExtra("isFrom", "splash")
            startActivity(intent)
            return
        }
        startActivity(Intent(this, MainActivity::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending navigation so no activity is started from this one after it is
        // destroyed.
        timer.removeCallbacksAndMessages(null)
        AppState.isSplashShowing = false
    }
}
