package pairing.callbacks

import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.m_2
import app.config.AppPreferences
import com.quaretix.pairdevice.ui.findDevices.FindDevicesActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity
import kotlin.math.min

/**
 * The type of target depends on mode: 0 expects FindDevicesActivity and any other mode expects
 * m_2. A mismatch throws ClassCastException, which is caught only in mode 0.
 */
class FindDevicesScrollListener(
    private val target: Any,
    private val mode: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
        when (mode) {
            0 -> {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        try {
                            val activity = target as FindDevicesActivity
                            activity.deviceAdapter?.let { adapter ->
                                if (!activity.isSearching) {
                                    // A non-premium user who drags a list holding at least one
                                    // device is sent to the premium screen. isSearching is set
                                    // first so that later drags do not open it again.
                                    val prefs = AppPreferences.prefs
                                    val isPremium = prefs?.getBoolean("is_user_premium", false) ?: false
                                    if (!isPremium && adapter.devices.size >= 1) {
                                        activity.isSearching = true
                                        activity.startActivity(Intent(activity, InAppActivity::class.java))
                                    }
                                }
                            }
                        } catch (_: Exception) {
                        }
                    }

                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        try {
                            Log.d("RecyclerViewScroll", "Scroll settling")
                        } catch (_: Exception) {
                        }
                    }

                    RecyclerView.SCROLL_STATE_IDLE -> {
                        try {
                            Log.d("RecyclerViewScroll", "Scroll stopped")
                        } catch (_: Exception) {
                        }
                    }
                }
            }

            else -> {

            }
        }
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            0 -> {

            }

            else -> {
                val xOffset = view.computeHorizontalScrollOffset()
                val yOffset = view.computeVerticalScrollOffset()
                val controller = target as m_2
                val verticalScrollRange = controller.s.computeVerticalScrollRange()

                // t is true only when the vertical range exceeds r and r is at least a, so the
                // range is already larger than r wherever it is used as a divisor below.
                val namedVisibility =
                        verticalScrollRange - controller.r > 0 && controller.r >= controller.a
                controller.t = namedVisibility
                val horizontalScrollRange = controller.s.computeHorizontalScrollRange()
                val isHorizontalScrollBarEnabled =
                        horizontalScrollRange - controller.q > 0 && controller.q >= controller.a

                controller.u = isHorizontalScrollBarEnabled
                val visible = controller.t || isHorizontalScrollBarEnabled
                // When neither axis qualifies, f(0) is called unless v is already 0, and no
                // offsets are recomputed.
                if (!visible) {
                    if (controller.v != 0) {
                        controller.f(0)
                    }
                    return
                }

                if (controller.t) {
                    // For example, with r = 100, range = 1000 and yOffset = 200, l = 100 * (200 +
                    // 50) / 1000 = 25 and k = min(100, 10000 / 1000) = 10. k never exceeds r.
                    controller.l = (controller.r * (yOffset + controller.r / 2.0f) / verticalScrollRange).toInt()
                    controller.k = min(
                        controller.r,
                        (controller.r * controller.r) / verticalScrollRange
                    )
                }

                if (controller.u) {
                    // This is the same calculation as the vertical axis, using q, xOffset and the
                    // horizontal range.
                    controller.o = (controller.q * (xOffset + controller.q / 2.0f) / horizontalScrollRange).toInt()
                    controller.n = min(
                        controller.q,
                        (controller.q * controller.q) / horizontalScrollRange
                    )
                }

                val state = controller.v
                // f(1) is called only from state 0 or 1, and any other value of v is left
                // unchanged.
                if (state == 0 || state == 1) {
                    controller.f(1)
                }
            }
        }
    }

}
