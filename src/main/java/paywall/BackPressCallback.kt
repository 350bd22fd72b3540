/*
 * While enabled it consumes Back and does nothing; while disabled, Back goes to the next handler.
 */
package paywall

import androidx.activity.OnBackPressedCallback

/** Swallows Back: the paywall is left through its Close button. */
class BackPressCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {}
}
