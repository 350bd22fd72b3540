/*
 * Runs a three-step onboarding flow where each tap on the next button increments currentPage and
 * passes it to showStep. Steps 1 to 3 fill the title, subtitle, background image, a looping Lottie
 * animation and an icon. Any later step leaves the screen: it just finishes when launched with
 * openFromSetting, otherwise it writes the onboarding flag and opens InAppActivity for non-premium
 * users or MainActivity for premium ones. onCreate binds the views by hand and starts a native ad
 * load.
 */
package com.quaretix.pairdevice.ui.onboarding

import androidx.core.view.ViewCompat

import views.OnboardingBinding

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.quaretix.pairdevice.R
import com.quaretix.pairdevice.ads.nativeAd.TemplateView
import com.quaretix.pairdevice.ui.main.MainActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity
import com.bumptech.glide.Glide
import preferences.GeneralPreferences
import com.facebook.shimmer.ShimmerFrameLayout

import app.config.AppPreferences

import androidx.activity.enableEdgeToEdge

import views.ViewFinder

import app.util.ToastHelper

import androidx.appcompat.app.AppCompatActivity

import images.ImageLoadCallback

import app.ads.nativead.NativeAdLoader

import app.equalizer.listeners.CallbackAdapter

class OnboardingActivity : AppCompatActivity() {

    /**
     * Starts at 1, and only the next button's click increments it here. The first tap therefore
     * shows step 2, and the third tap (4) takes the exit branch.
     */
    @JvmField
    var currentPage = 1
    private lateinit var binding: OnboardingBinding
    /**
     * Set from the launching intent in onCreate. When true, the exit branch just finishes, without
     * writing preferences or starting another activity.
     */
    private var openFromSetting: Boolean = false

    /**
     * The three resources are passed by showStep for the current step. The icon is set after the
     * animation starts.
     */
    private fun loadVisuals(imageRes: Int, animationRes: Int, iconRes: Int) {
        try {
            val root = binding.rootLayout
            val animationView = binding.animationView

            try {
                // Decodes at the root layout's size. Before the first layout pass, width and
                // height are 0, so takeIf falls back to 1080 by 1920.
                Glide.with(this).load(imageRes)
                    .override((root.width.takeIf { it > 0 } ?: 1080), (root.height.takeIf { it > 0 } ?: 1920))
                    .fitCenter()
                    .into(ImageLoadCallback(binding))
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: OutOfMemoryError) {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to
                // reach this toast.
                e.printStackTrace()
                ToastHelper.showToast(this, "Image too large to load")
            }

            // Runs even when the image load failed, because that failure is caught above. An
            // exception from here on goes to the outer catch, which skips the remaining lines.
            animationView.setAnimation(animationRes)
            animationView.repeatCount = LottieDrawable.INFINITE
            animationView.playAnimation()

            val imageView = binding.imageView
            imageView.setImageResource(iconRes)
        } catch (e: Exception) {

        }
    }

    /**
     * Steps 2 and 3 slide their texts in, while step 1 sets them without animation. Any value
     * other than 1 to 3, including 0, takes the exit branch.
     */
    fun showStep(step: Int) {
        try {

            val titleTextView = binding.titleText
            val subtitleTextView = binding.subtitleText

            when (step) {
                1 -> {
                    loadVisuals(R.drawable.step1_drawable, R.raw.onboarding_lottie, R.drawable.ic_check)

                    subtitleTextView.text = resources.getString(R.string.onboarding_step_1_txt)
                    titleTextView.text = resources.getString(R.string.onboarding_step_1_title)
                }

                2 -> {
                    loadVisuals(R.drawable.step2_drawable, R.raw.onboarding_lottie2, R.drawable.ic_customize)

                    subtitleTextView.text = resources.getString(R.string.onboarding_step_2_txt)
                    subtitleTextView.slideIn()

                    titleTextView.text = resources.getString(R.string.onboarding_step_2_title)
                    titleTextView.slideIn()
                }

                3 -> {
                    loadVisuals(R.drawable.step3_drawable, R.raw.onboarding_lottie3, R.drawable.ic_sync)

                    subtitleTextView.text = resources.getString(R.string.onboarding_step_3_txt)
                    subtitleTextView.slideIn()

                    titleTextView.text = resources.getString(R.string.onboarding_step_3_title)
                    titleTextView.slideIn()
                }

                else -> {
                    if (openFromSetting) {
                        finish()
                    } else {
                        GeneralPreferences.editor.putBoolean("isAlreadyViewOnboarding", false).apply()
                        // The != true comparison makes a null preferences object or a missing key
                        // count as non-premium, which routes to InAppActivity with isFrom set to
                        // onboarding.
                        if (AppPreferences.preferences?.getBoolean("is_user_premium", false) != true) {
                            val intent = Intent(this@OnboardingActivity, InAppActivity::class.java)
                            intent.putExtra("isFrom", "onboarding")
                            startActivity(intent)
                        } else {
                            startActivity(Intent(this@OnboardingActivity, MainActivity::class.java))
                        }
                        finish()
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Bind the layout's views, failing on the first missing one
        val view = layoutInflater.inflate(R.layout.activity_onboarding, null, false)
        // Returns Nothing so it can sit on the right of ?:. It throws with the resource name of
        // the first id that findChildViewById returned null for.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The ad layout is checked for presence only and not kept.
        ViewFinder.findChildViewById(R.id.adLayout, view) as RelativeLayout? ?: missingView(R.id.adLayout)
        val rootLayout = view as ConstraintLayout
        // Arguments are matched by position, and several share a type (two ImageViews, two
        // TextViews), so their order must follow OnboardingBinding's parameters. rootLayout fills
        // two slots.
        binding = OnboardingBinding(
            rootLayout,
            ViewFinder.findChildViewById(R.id.animationView, view) as LottieAnimationView? ?: missingView(R.id.animationView),
            ViewFinder.findChildViewById(R.id.imageView, view) as ImageView? ?: missingView(R.id.imageView),
            rootLayout,
            ViewFinder.findChildViewById(R.id.nativeAdView, view) as TemplateView? ?: missingView(R.id.nativeAdView),
            ViewFinder.findChildViewById(R.id.nextButton, view) as ImageView? ?: missingView(R.id.nextButton),
            ViewFinder.findChildViewById(R.id.subtitleText, view) as TextView? ?: missingView(R.id.subtitleText),
            ViewFinder.findChildViewById(R.id.titleText, view) as TextView? ?: missingView(R.id.titleText),
            ViewFinder.findChildViewById(R.id.shimmerLayoutAdView, view) as ShimmerFrameLayout? ?: missingView(R.id.shimmerLayoutAdView)
        )
        setContentView(rootLayout)

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.createNotificationLayout), CallbackAdapter(15))

        openFromSetting = intent.getBooleanExtra("openFromSetting", false)

        // Must come before the preferences read below. The ad-source flag defaults to true both
        // when preferences is null and when the key is missing.
        AppPreferences.initialize(this)
        NativeAdLoader(
            this@OnboardingActivity,
            AppPreferences.preferences?.getBoolean("onboardingSrcNative", true) ?: true,
            getString(R.string.primaryNativeOnboardingID),
            binding.nativeAdView,
            binding.shimmerLayoutAdView
        )

        binding.nextButton.setOnClickListener {
            currentPage++
            showStep(currentPage)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
        /**
         * Moves the view one full width to the right, then animates translationX back to 0 over
         * 500 ms, slowing near the end. A view 600 px wide starts at 600 and ends at 0, while a
         * view with width 0 does not move.
         */
        fun TextView.slideIn() {
            try {
                this.translationX = this.width.toFloat()
                val animator = ObjectAnimator.ofFloat(this, "translationX", 0f)
                animator.duration = 500
                animator.interpolator = DecelerateInterpolator()
                animator.start()

            } catch (e: Exception) {

            }

        }
    }


}
