/*
 * Receives the billing client's results for the premium screen. Each purchase in a successful
 * update is acknowledged through activity.billingClient, with the result passed to
 * AcknowledgeCallback(7, purchase, activity). A non-empty product details response clears the
 * activity's product list and posts TaskRunnable(3, activity, list) on the activity handler after
 * 20 ms.
 */
package app.premium.ui

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.quaretix.pairdevice.ui.premium.InAppActivity
import app.bluetooth.pairing.TaskRunnable
import startup.AcknowledgeCallback

class PurchaseListener(private val activity: InAppActivity) : PurchasesUpdatedListener,
    ProductDetailsResponseListener {
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase?>?) {
        // Any other response code, or a null list, is ignored and nothing is acknowledged.
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                if (purchase != null) {
                    try {
                        val purchaseToken = purchase.purchaseToken
                        if (purchaseToken == null) {
                            // This throw is caught below, so only this purchase is skipped and the
                            // loop continues.
                            throw IllegalArgumentException("Purchase token must be set")
                        }
                        val acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
                        val billingClient = activity.billingClient
                        // Without a billing client the purchase stays unacknowledged.
                        if (billingClient != null) {
                            billingClient.acknowledgePurchase(
                                acknowledgePurchaseParams,
                                AcknowledgeCallback(7, purchase, activity)
                            )
                        }
                    } catch (e: java.lang.Exception) {

                    }
                }
            }
        }
    }
    override fun onProductDetailsResponse(billingResult: BillingResult, list: List<ProductDetails>) {
        // An empty response leaves the current product list untouched.
        if (!list.isEmpty()) {
            activity.purchasedProducts.clear()
            activity.handler.postDelayed(TaskRunnable(3, activity, list), 20L)
        }
    }
}
