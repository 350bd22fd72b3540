/*
 * Holds the follow-up work handed to the ad call in ClickHandler and to DelayedPriceShow as a
 * no-argument function. The exit path chooses its destination from the "isFrom" extra. The price
 * path converts stored price strings into per-week figures and writes them to two labels.
 */
package app.premium.ui

import android.content.Intent
import android.util.Log
import com.quaretix.pairdevice.ui.main.MainActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity

// Mode 0 leaves the premium screen, any other mode shows the per-period prices.
class InAppCallback(
    private val activity: InAppActivity,
    private val mode: Int
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                // A missing "isFrom" extra counts as empty, so the screen just finishes without
                // opening the main screen.
                val from = activity.intent.getStringExtra("isFrom") ?: ""
                // Only these two sources open the main screen before finishing; every other source
                // simply finishes.
                if (from == "splash" || from == "onboarding") {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                } else {
                    activity.finish()
                }
            }
            else -> {
                // The local named weekly holds the monthly price and monthly holds the yearly
                // price; the code keeps that pairing throughout.
                val weekly = InAppActivity.parsePrice(activity.monthlyPrice)
                val monthly = InAppActivity.parsePrice(activity.yearlyPrice)

                // This value appears only in the log below.
                val oldWeekly = InAppActivity.parsePrice(activity.weeklyPrice)

                Log.d(
                    "llllllllllllllll",
                    "callPrice: yearr fffffffffffff " + monthly + "  " + oldWeekly + "  " + weekly
                )

                // Example: a monthly price of 400 gives 400 / 4.0 = 100.0 per week, and a yearly
                // price of 1200 gives 1200 / 12.0 = 100.0.
                val weeklyPerWeek = weekly / 4.0
                val monthlyPerWeek = monthly / 12.0

                Log.d(
                    "PricingCalc",
                    "Monthly price: ₹$weekly results in ₹${
                        String.format("%.2f", weeklyPerWeek)
                    } per week"
                )
                Log.d(
                    "PricingCalc",
                    "Yearly price: ₹$monthly results in ₹${
                        String.format("%.2f", monthlyPerWeek)
                    } per week"
                )

                try {
                    // toInt truncates, so 99.75 shows as 99; the second label takes the
                    // yearly-divided-by-12 figure with a "/month" suffix. Any exception while
                    // setting either label is discarded.
                    activity.binding.weeklyPriceText.text = "${weeklyPerWeek.toInt()}/week"
                    activity.binding.monthlyPriceText.text = "${monthlyPerWeek.toInt()}/month"
                } catch (e: Exception) {

                }
            }
        }

    }
}
