/*
 * Runs one step of the splash screen, chosen by section: 0 shows the title and hides the premium
 * button, 1 handles interstitials, and any other value tries to show an app-open ad. Section 1
 * decides from stored preferences, and each one counts as true when the preference or the whole
 * store is missing. When app-open ads are allowed, section 1 schedules a new SplashRunnable with
 * section 2 five seconds later, which takes the app-open path. That path attaches a show callback,
 * opens a loading dialog on the ad manager's current activity and delays the actual show by one
 * second.
 */
package app.startup

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import app.ads.AdCallbackLambda
import app.ads.AdDialogHelper
import ads.appopen.AppOpenAdManager
import ads.appopen.AppOpenShowCallback
import app.config.AppPreferences
import app.nav.AdShowTask
import app.serializers.DispatchLambda
import com.quaretix.pairdevice.R
import com.quaretix.pairdevice.ui.splash.SplashActivity
import kotlin.jvm.internal.Ref

class SplashRunnable(
    private val activity: SplashActivity,
    private val section: Int,
) : Runnable {
    override fun run() {
        when (section) {
            AD_SECTION_HEADER -> {
                val binding = activity.binding
                binding.title.visibility = View.VISIBLE
                binding.premiumIconBtn.visibility = View.GONE
            }
            AD_SECTION_REWARD -> {
                val splashActivity = activity
                val adHelper = AdDialogHelper(splashActivity)
                // App-open ads are allowed only when splashOpenAd and appOpenAd are both true. If
                // either is false, the splash interstitial is shown instead, its callback reveals
                // the title, and no app-open attempt follows.
                val canProceed =
                    (AppPreferences.preferences?.getBoolean(
                        "splashOpenAd",
                        true,
                    ) ?: true) && (AppPreferences.preferences?.getBoolean("appOpenAd", true) ?: true)
                if (!canProceed) {
                    val allowed = AppPreferences.preferences?.getBoolean("splashInterAd", true) ?: true
                    adHelper.showInterstitial(
                        allowed,
                        splashActivity.resources.getString(R.string.splashInterstitialId),
                        SplashViewLambda(splashActivity, 0),
                    )
                    return
                }
                val adAllowed =
                    AppPreferences.preferences?.getBoolean(
                        "inAppInterAd",
                        true,
                    ) ?: true

                adHelper.showInterstitial(
                    adAllowed,
                    splashActivity.resources.getString(R.string.admobInterstitialId),
                    AdCallbackLambda(9),
                )

                val handler = Handler(Looper.getMainLooper())
                // Section 2 has no named constant, so it falls through to the else branch.
                handler.postDelayed(SplashRunnable(activity, 2), 5000L)
            }
            else -> {
                val splashActivity = activity
                if (splashActivity.openAdsManager.isAdAvailable()) {
                    val onAdCompleted = DispatchLambda(splashActivity, 10)
                    val openAdsManager = splashActivity.openAdsManager
                    if (!AppOpenAdManager.isShowingAd && openAdsManager.isAdAvailable()) {
                        // The callback receives loadingHolder before the dialog exists, so it can
                        // read the dialog that is stored in the holder just below.
                        val loadingHolder = Ref.ObjectRef<Dialog?>()
                        val adCallback =
                            AppOpenShowCallback(
                                openAdsManager,
                                loadingHolder,
                                onAdCompleted,
                            )

                        openAdsManager.appOpenAd?.setFullScreenContentCallback(adCallback)

                        val currentActivity = openAdsManager.currentActivity
                        loadingHolder.element =
                            currentActivity?.let {
                                // When the manager has no current activity, no dialog is shown and
                                // the holder stays null.
                                AppOpenAdManager.showLoadingDialog(it)
                            }

                        Handler(Looper.getMainLooper()).postDelayed(
                            AdShowTask(3, openAdsManager, onAdCompleted),
                            1000L,
                        )
                    } else {
                        // Reached when an app-open ad is already showing. The user gets a toast,
                        // and onAdCompleted(false) reports that no ad was shown.
                        Log.d("OpenAdsManager", "Cannot show splash ad.")
                        openAdsManager.showMessage(
                            openAdsManager.application.getString(
                                R.string.toast_ad_loading_failed,
                            ),
                        )
                        onAdCompleted(false)
                    }
                }
            }
        }
    }

    companion object {
        private const val AD_SECTION_SPLASH = 1
        private const val AD_SECTION_HEADER = 0
        /**
         * AD_SECTION_REWARD has the same value as AD_SECTION_SPLASH, which is 1.
         */
        private const val AD_SECTION_REWARD = AD_SECTION_SPLASH
    }
}
