/*
 * Handles the paywall's purchase acknowledgement: an OK response stores the premium flag and
 * replaces the paywall with the main screen.
 */
package startup

import android.content.Intent
import app.config.AppPreferences
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.quaretix.pairdevice.ui.main.MainActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity

/** Kind 7: an acknowledged purchase makes the user premium and opens the main screen. */
class AcknowledgeCallback(val kind: Int, val purchase: Purchase, private val activity: InAppActivity) :
    AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        // Any other response code returns silently, leaving the premium flag untouched and the
        // paywall open.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        // With no editor the flag is not written, but the main screen still opens.
        AppPreferences.editor?.putBoolean("is_user_premium", true)?.apply()
        // runOnUiThread keeps the activity start and finish on the UI thread.
        activity.runOnUiThread {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }
}
