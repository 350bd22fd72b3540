/*
 * Waits 400 ms, sets price label 2, then runs InAppCallback mode 1 through
 * BluetoothUtils.runSafely.
 */
package app.premium.ui

import com.quaretix.pairdevice.ui.premium.InAppActivity
import kotlinx.coroutines.delay
import app.bluetooth.pairing.BluetoothUtils

class DelayedPriceShow(private val activity: InAppActivity) {
    suspend fun show() {
        delay(400)
        activity.updatePriceLabel(2)
        BluetoothUtils.runSafely(InAppCallback(activity, 1))
    }
}
