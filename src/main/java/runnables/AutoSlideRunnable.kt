/*
 * Advances the paywall's slide position, then reposts itself for 2000 ms later, so it repeats
 * until removed from the handler.
 */
package runnables

import com.quaretix.pairdevice.ui.premium.InAppActivity

/** Kind 5: the paywall's slide tick, every two seconds. */
class AutoSlideRunnable(private val activity: InAppActivity, val kind: Int) : Runnable {
    override fun run() {
        activity.slidePosition++
        activity.handler.postDelayed(this, 2000)
    }
}
