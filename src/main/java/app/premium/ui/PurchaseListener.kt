package app.premium.ui

import com.android.billingclient.api.Purchase
import com.quaretix.pairdevice.ui.premium.InAppActivity
import app.bluetooth.pairing.TaskRunnable
import startup.AcknowledgeCallback
import v1.d_2
import v1.k_2

class PurchaseListener(private val activity: InAppActivity) : k_2 {
    /**
     * Only result code 0 with a non-null list is handled; each purchase is acknowledged on its
     * own.
     */
    override fun a(result: d_2, purchases: List<Purchase?>?) {
        if (result.a == 0 && purchases != null) {
            for (purchase in purchases) {
                if (purchase != null) {
                    // A failure on one purchase is dropped and the loop moves on to the next.
                    try {
                        // Token is read straight from the purchase JSON
                        val json = purchase.c
                        val purchaseToken =
                            json.optString("token", json.optString("purchaseToken"))
                        if (purchaseToken == null) {
                            throw IllegalArgumentException("Purchase token must be set")
                        }
                        val acknowledgePurchaseParams = C5.a_2()
                        acknowledgePurchaseParams.b = purchaseToken
                        val billingClient = activity.billingClient
                        // With no billing client the purchase is left unacknowledged.
                        if (billingClient != null) {
                            billingClient.a(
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
    /**
     * An empty list leaves purchasedProducts as is; otherwise it is cleared and the list goes to
     * TaskRunnable mode 3 after 20 ms.
     */
    fun scheduleRefresh(billingResult: d_2, list: ArrayList<Purchase?>) {
        if (!list.isEmpty()) {
            activity.purchasedProducts.clear()
            activity.handler.postDelayed(TaskRunnable(3, activity, list), 20L)
        }
    }
}
