/*
 * Loads and shows a full-screen app-open ad when the whole app comes back to the foreground,
 * unless preferences mark the user as premium or turn the ad off. The constructor registers the
 * manager twice: activity callbacks keep track of the activity to draw a dialog over, and process
 * start events trigger the show path. A load passes an AppOpenLoadCallback that stores the ad and
 * its load time. A process start while that ad is under four hours old attaches an
 * AppOpenShowCallback, opens a "please wait" dialog and posts an AdShowTask to the main thread one
 * second later. The static isShowingAd and startAdShown flags are shared with the callbacks.
 */
package ads.appopen

import app.ads.AdDialogHelper

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import app.config.AppPreferences
import app.nav.AdShowTask
import com.quaretix.pairdevice.R

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

import java.util.Date

import kotlin.jvm.internal.Ref

class AppOpenAdManager(val application: Application) : LifecycleObserver,
    Application.ActivityLifecycleCallbacks {

    // AppOpen ad instance
    var appOpenAd: AppOpenAd? = null
    /**
     * Holds the callback of the latest load request and is replaced on every new load.
     */
    var loadCallback: AppOpenLoadCallback? = null
    /**
     * Set whenever an activity starts or resumes, and set to null when any activity is destroyed,
     * until the next start or resume.
     */
    var currentActivity: Activity? = null
    /**
     * Wall-clock milliseconds of the last successful load, written by AppOpenLoadCallback; 0
     * before any load.
     */
    var loadTimeMillis: Long = 0L

    init {

        // Both registrations are needed: the activity callbacks supply currentActivity, and the
        // process observer delivers the ON_START that runs onStart.
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

    }


    // Load an App Open ad
    fun loadAd(adUnitId: String) {


        // A missing preference or null preferences counts as not premium and as ads enabled,
        // because null compared with true or false is unequal. A fresh ad already held also skips
        // the request.
        if (!isAdAvailable() && AppPreferences.preferences?.getBoolean("is_user_premium", false) != true && AppPreferences.preferences?.getBoolean("appOpenAd", true) != false) {
            loadCallback = AppOpenLoadCallback(this)
            val request = AdRequest.Builder().build()
            AppOpenAd.load(
                application, adUnitId, request, loadCallback!!
            )
        }
    }


    fun isAdAvailable(): Boolean {
        // 1000 * 60 * 60 * 4 = 14,400,000 ms. An ad loaded 3h59m ago is still usable, but one
        // loaded 4h ago is not.
        return appOpenAd != null && (Date().time - loadTimeMillis) < 1000 * 60 * 60 * 4
    }


    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}

    /**
     * For ProcessLifecycleOwner this fires when the app as a whole enters the foreground, not on
     * each activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {


        if (AppPreferences.preferences?.getBoolean("is_user_premium", false) != true && AppPreferences.preferences?.getBoolean("appOpenAd", true) != false) {
            // Once startAdShown is true, this path does nothing, not even a reload.
            if (!startAdShown) {

                Log.d("OpenAdsManager", "Conditions met. Showing AppOpen Ad.")


                if (!isShowingAd && isAdAvailable()) {
                    if (!AdDialogHelper.skipAppOpenAd) {


                        val dialogHolder = Ref.ObjectRef<Dialog?>()
                        Log.d("OpenAdsManager", "Preparing to show AppOpen ad.")


                        val fullScreenCallback = AppOpenShowCallback(this, dialogHolder, null)
                        appOpenAd?.fullScreenContentCallback = fullScreenCallback

                        // With no current activity the holder stays null, and the callback then
                        // has no dialog to close.
                        dialogHolder.element = currentActivity?.let { activity -> showLoadingDialog(activity) }
                        Handler(Looper.getMainLooper()).postDelayed(AdShowTask(10, this, null), 1000L)
                    } else {
                        Log.d(
                            "OpenAdsManager",
                            "skipAppOpenAd is true. Skipping AppOpen ad."
                        )
                    }
                } else {
                    Log.d(
                        "OpenAdsManager",
                        "Cannot show AppOpen ad. isShowingAd = $isShowingAd, isAdAvailable = ${isAdAvailable()}"
                    )

                    // Reload the ad if it's not available
                    val adUnitId =
                        application.getString(R.string.adsadmobopenad)
                    // loadAd returns early while a fresh ad is still held, so this reload only
                    // requests when the ad is missing or expired.
                    loadAd(adUnitId)
                }
            }
        }
    }

    companion object {
        @JvmField
        var isShowingAd = false

        @JvmField
        var startAdShown = false


        // Function to show the loading dialog
        @JvmStatic
        fun showLoadingDialog(activity: Activity): Dialog? {
            val dialog: Dialog
            val img: CardView?

            try {
                // Create a new Dialog instance
                dialog = Dialog(activity)
                val window = dialog.window

                // Set transparent background for the window
                val backgroundDrawable = ColorDrawable(0) // 0 for transparent
                window?.setBackgroundDrawable(backgroundDrawable)

                // Set the content view of the dialog
                dialog.setContentView(R.layout.pleasewait)

                // Disable the back button and canceling the dialog by touching outside
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)

                // Show the dialog on the screen
                dialog.show()
                // Find the card view to animate

                img = dialog.findViewById<CardView>(R.id.cardviewp)
                // Set the window width and height to full screen
                dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } catch (e: Exception) {
                // Return null if an exception occurs
                return null
            }
            // An animation failure is ignored here, and the already visible dialog is still
            // returned.
            try {
                val slideUpAnimation = AnimationUtils.loadAnimation(activity, R.anim.shimmer_animation)
                img?.startAnimation(slideUpAnimation)
            } catch (e: Exception) {
            }
            // Return the created Dialog instance
            return dialog
        }


    }

    fun showMessage(message: String) = Toast.makeText(application, message, Toast.LENGTH_SHORT).show()
}
