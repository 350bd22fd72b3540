/*
 * Runs one of two splash actions as a callback: action 0 shows the title and hides the premium
 * button, and any other value moves on to the next screen.
 */
package app.startup

import android.view.View
import com.quaretix.pairdevice.ui.splash.SplashActivity

class SplashViewLambda(
    private val activity: SplashActivity,
    private val action: Int,
) : () -> Unit {
    override fun invoke() {
        if (action == 0) {
            val binding = activity.binding
            binding.title.visibility = View.VISIBLE
            binding.premiumIconBtn.visibility = View.GONE
            return
        }
        activity.navigateNext()
    }
}
