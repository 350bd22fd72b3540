/*
 * Watches the search list's scroll state to gate browsing behind premium. In mode 0, a drag opens
 * the in-app purchase screen for a non-premium user, but only when the list holds at least one
 * device and the activity's isSearching flag is false. isSearching is set before the launch, so
 * later drags do not open the screen again while it stays true. Settling and idle states only log,
 * and other modes do nothing.
 */
package pairing.callbacks

import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import app.config.AppPreferences
import com.quaretix.pairdevice.ui.findDevices.FindDevicesActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity

/**
 * The type of target depends on mode: 0 expects FindDevicesActivity. A mismatch throws
 * ClassCastException, which is caught.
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
                                    val prefs = AppPreferences.preferences
                                    // A missing preferences object or a missing key counts as not
                                    // premium.
                                    val isPremium = prefs?.getBoolean("is_user_premium", false) ?: false
                                    // For example, a free user with one listed device is
                                    // redirected on the first drag, while an empty list can be
                                    // dragged freely.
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

    /**
     * onScrolled does nothing in either mode; all behaviour depends on scroll-state changes.
     */
    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            0 -> {

            }

            else -> {
                // The fast-scroller thumb update that stood here used RecyclerView's
                // package-private FastScroller, which no public API reaches.
            }
        }
    }

}
