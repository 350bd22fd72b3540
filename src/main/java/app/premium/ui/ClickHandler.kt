/*
 * Handles taps on the premium screen, with the action fixed by the mode given at construction.
 * Mode 0 shows an interstitial ad and then leaves through InAppCallback. Mode 1 opens the privacy
 * page. Modes 2 to 4 store a plan key in activity.lastClickTime and highlight their card. Any
 * other mode reads that stored key back to pick an entry from purchasedProducts and start the
 * purchase. A card tap must therefore come before the buy tap, or nothing is bought.
 */
package app.premium.ui

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import com.quaretix.pairdevice.ui.premium.InAppActivity
import app.config.AppPreferences
import app.utils.CloseUtils

// Mode 0: back, 1: privacy policy, 2-4: plan cards, else: buy the selected plan.
class ClickHandler(
    private val activity: InAppActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Preferences are initialized before they are read; if they are still null, the ad
                // flag falls back to true.
                AppPreferences.initialize(activity)
                CloseUtils.showInterstitialAd(
                    activity,
                    AppPreferences.preferences?.getBoolean("inAppInterAd", true) ?: true,
                    InAppCallback(activity, 0)
                )
            }
            1 -> {
                val privacyUrl = activity.privacyPolicyUrl
                try {
                    activity.startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse(privacyUrl)
                        )
                    )
                } catch (e: Exception) {
                    // A failure to open the page, such as no app handling the VIEW intent, is only
                    // logged and the screen stays open.
                    Log.d("tracingError", "pp: " + e.message)
                }
            }
            2 -> {
                // The buy branch later compares lastClickTime against this same activity value to
                // decide which product to launch.
                activity.lastClickTime = activity.pricesMode
                val card = activity.binding.cardWeekly
                activity.highlightSelectedCard(card)
                // The label argument runs 1, 2, 3 across the weekly, monthly and yearly cards.
                activity.updatePriceLabel(1)
            }
            3 -> {
                activity.lastClickTime = activity.purchasePlanId
                val card = activity.binding.cardMonthly
                activity.highlightSelectedCard(card)
                activity.updatePriceLabel(2)
            }
            4 -> {
                activity.lastClickTime = activity.selectedPlan
                val card = activity.binding.cardYearly
                activity.highlightSelectedCard(card)
                activity.updatePriceLabel(3)
            }
            else -> {
                try {
                    val products = activity.purchasedProducts
                    if (products != null) {
                        // The stored key is also the index into the product list.
                        val plan = activity.lastClickTime
                        // The checks run in order, so if two keys are equal the first match wins;
                        // a key matching none launches nothing.
                        if (plan == activity.pricesMode) {
                            activity.launchPurchaseFlow(products[plan])
                        } else if (plan == activity.purchasePlanId) {
                            activity.launchPurchaseFlow(products[plan])
                        } else if (plan == activity.selectedPlan) {
                            activity.launchPurchaseFlow(products[plan])
                        }
                    }
                } catch (e: Exception) {

                }

            }
        }
    }
}
