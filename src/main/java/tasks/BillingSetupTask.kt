/*
 * Runs once the billing client has connected on the splash: it queries subscription purchases and
 * stores in preferences whether any of them is in the purchased state.
 */
package tasks

import app.config.AppPreferences
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.quaretix.pairdevice.ui.splash.SplashActivity

/** Kind 27: the splash's subscription check, which stores whether the user is premium. */
class BillingSetupTask(val kind: Int, private val client: BillingClient, private val activity: SplashActivity) :
    BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        // A failed setup returns without querying, so the stored premium flag keeps its earlier
        // value.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) { response, purchases ->
            if (response.responseCode == BillingClient.BillingResponseCode.OK) {
                // Pending-only or empty results store false, which can clear an earlier true; with
                // no editor nothing is written.
                AppPreferences.editor?.putBoolean(
                    "is_user_premium",
                    purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED },
                )?.apply()
            }
        }
    }

    /**
     * A lost connection is ignored; nothing here reconnects or queries again.
     */
    override fun onBillingServiceDisconnected() {}
}
