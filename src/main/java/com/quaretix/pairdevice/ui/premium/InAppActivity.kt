/*
 * Shows a subscription paywall: onCreate inflates the layout, plays a raw JSON animation,
 * schedules an auto-slide runnable on the main-thread handler, then builds a Play Billing client
 * and wires the close, privacy, plan-card and continue clicks. Plan cards are marked through
 * highlightSelectedCard, and updatePriceLabel builds the price line from the weeklyPrice,
 * monthlyPrice and yearlyPrice strings, which start as "0.0". launchPurchaseFlow opens checkout
 * for one ProductDetails using its first subscription offer. The binding must be inflated before
 * initializeBilling runs, because the listeners and queryProducts read its views.
 */
package com.quaretix.pairdevice.ui.premium

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.quaretix.pairdevice.R
import com.google.android.material.card.MaterialCardView
import databinding.ActivityBinding
import app.equalizer.listeners.CallbackAdapter
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import paywall.BackPressCallback
import app.premium.ui.ClickHandler
import app.premium.ui.DelayedPriceShow
import app.premium.ui.PurchaseListener
import runnables.AutoSlideRunnable

class InAppActivity : AppCompatActivity() {
    lateinit var binding: ActivityBinding
    var pricesMode = 1
    var billingClient: BillingClient? = null

    /**
     * Bound to the main looper so posted runnables run on the UI thread; onCreate posts the slide
     * runnable here and onDestroy removes it from the same handler.
     */
    val handler = Handler(Looper.getMainLooper())
    lateinit var autoSlideRunnable: AutoSlideRunnable
    val privacyPolicyUrl = "https://privacypolicy.example/2024/02/privacy-policy.html"
    var slidePosition = 0
    val weeklyPlanId = "weekly_plan"
    val monthlyPlanId = "monthly_plan"
    val yearlyPlanId = "yearly_plan"
    val productIds = arrayListOf("weekly_plan", "yearly_plan", "monthly_plan")
    val purchasedProducts = ArrayList<ProductDetails>()
    var lastClickTime = 1
    var purchasePlanId = 2
    var selectedPlan = 1
    var weeklyPrice = "0.0"
    var monthlyPrice = "0.0"
    var yearlyPrice = "0.0"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Declared before the binding exists but only called after setContentView, so every
        // binding access inside is valid; an exception at any step ends the setup silently and
        // skips the steps after it.
        fun initializeBilling() {
            try {
                onBackPressedDispatcher.addCallback(this, BackPressCallback(true))
                // The builder requires pending purchases to be enabled before build().
                billingClient = BillingClient.newBuilder(this)
                    .setListener(PurchaseListener(this))
                    .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
                    )
                    .build()
                // startConnection is asynchronous, so queryProducts below runs without waiting for
                // the connection result.
                billingClient?.startConnection(CallbackAdapter(this, 17))
                binding.closeButton.setOnClickListener(ClickHandler(this, 0))
                
                // Marks the monthly card as the default selection and starts the delayed price
                // display.
                queryProducts()
                binding.privacyLink.setOnClickListener(ClickHandler(this, 1))
                binding.cardWeekly.setOnClickListener(ClickHandler(this, 2))
                binding.cardMonthly.setOnClickListener(ClickHandler(this, 3))
                binding.cardYearly.setOnClickListener(ClickHandler(this, 4))
                binding.continueButton.setOnClickListener(ClickHandler(this, 5))
            } catch (_: Exception) {
            }
        }

        enableEdgeToEdge()
        binding = ActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val insetsListener = CallbackAdapter(19)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mainLayout), insetsListener)

        val inputStream = resources.openRawResource(R.raw.pro_screen_animation)
        // Reads the whole raw resource into one string; use closes the reader even if reading
        // fails.
        val lottieJson = inputStream.bufferedReader().use { it.readText() }
        // The second argument is the cache key for the parsed animation.
        binding.animationView.setAnimationFromJson(lottieJson, "pro_screen_animation.json")
        binding.animationView.playAnimation()
        binding.backgroundView.setBackgroundResource(R.drawable.gradient_background)

        try {
            autoSlideRunnable = AutoSlideRunnable(this, 5)
            // The first slide happens 2000 ms after creation.
            handler.postDelayed(autoSlideRunnable, 2000)
        } catch (_: Exception) {
        }

        initializeBilling()
    }

    companion object {
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun parsePrice(s: String?): Double {
            if (s.isNullOrBlank()) return 0.0
            
            return try {
                val cleanStr = s.replace(",", ".")
                // Strips currency signs, spaces and letters, leaving only digits and dots.
                val pattern = Pattern.compile("[^0-9.]")
                var doubleStr = pattern.matcher(cleanStr).replaceAll("")
                
                val dotCount = doubleStr.count { it == '.' }
                if (dotCount > 1) {
                    // Only the last dot is kept as the decimal separator
                    val parts = doubleStr.split(".")
                    // For "1.234.56", parts are ["1","234","56"], joined as "1234" plus ".56".
                    doubleStr = "${parts.dropLast(1).joinToString("")}.${parts.last()}"
                }

                doubleStr.toDoubleOrNull() ?: 0.0
            } catch (e: Exception) {
                Log.e("PriceParse", "Crash-proof parse failed for input: $s", e)
                0.0
            }
        }
    }
    fun queryProducts() {

        val monthlyCard = binding.cardMonthly
        highlightSelectedCard(monthlyCard)
        
        // Runs the price display on the main dispatcher so it can touch views.
        CoroutineScope(Dispatchers.Main).launch { DelayedPriceShow(this@InAppActivity).show() }
    }

    fun highlightSelectedCard(selectedCard: MaterialCardView) {
        try {
            val colorSelected = getColor(R.color.selected_card_color)
            val colorUnselected = getColor(R.color.logo_transparent)

            // Cards are compared by reference; passing a card outside these three leaves all three
            // with the unselected stroke.
            listOf(binding.cardWeekly, binding.cardMonthly, binding.cardYearly).forEach { card ->
                if (card == selectedCard) {
                    card.setStrokeColor(colorSelected)
                } else {
                    card.setStrokeColor(colorUnselected)
                }
            }
        } catch (e: Exception) {
        }
    }

    fun launchPurchaseFlow(productDetail: ProductDetails) {
        try {
            val productDetails = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetail)
                .setOfferToken(productDetail.subscriptionOfferDetails?.get(0)?.offerToken.orEmpty())
                .build()

            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productDetails))
                .build()

            // If billingClient is null, the call is skipped and nothing is shown.
            billingClient?.launchBillingFlow(this, flowParams)
        } catch (_: Exception) {
        }

    }

    /**
     * Position 1 is weekly and 3 is yearly, both with trial wording, and 2 is monthly with its own
     * wording; any other value leaves the labels unchanged. Prices are inserted as stored strings,
     * unformatted.
     */
    fun updatePriceLabel(selectedPosition: Int) {
        when (selectedPosition) {
            1 -> try {
                binding.priceText.text =
                    " $weeklyPrice /${getString(R.string.week)}, ${getString(R.string.daystrailperiod)}"
                binding.continueButton.text = getString(R.string.startfreetrail)
            } catch (_: Exception) {
            }

            2 -> try {
                binding.priceText.text =
                    "${getString(R.string.justtextPrice)} $monthlyPrice /${getString(R.string.month)}"
                binding.continueButton.text = getString(R.string.justtext)
            } catch (_: Exception) {
            }

            3 -> try {
                binding.priceText.text =
                    "$yearlyPrice /${getString(R.string.year)}, ${getString(R.string.daystrailperiod)}"
                binding.continueButton.text = getString(R.string.startfreetrail)
            } catch (_: Exception) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending slide so it cannot run against a destroyed activity.
        handler.removeCallbacks(autoSlideRunnable)
    }
}
