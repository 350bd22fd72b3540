/*
 * Sets up an edge-to-edge screen and pads its root by the bottom navigation-bar and display-cutout
 * insets. It then styles the status bar and fills the header. The back button, the action button
 * and, for non-premium users, the premium icon each get a TetheringClickListener with this
 * activity and the codes 0, 1 and 2. The premium flag is read once, in onCreate.
 */
package com.quaretix.pairdevice.ui.tethering

import androidx.core.view.ViewCompat
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.quaretix.pairdevice.R
import app.config.AppPreferences
import databinding.TetheringBinding
import androidx.appcompat.app.AppCompatActivity
import app.bluetooth.pairing.BluetoothUtils
import tethering.TetheringClickListener
import androidx.activity.enableEdgeToEdge

class TetheringActivity : AppCompatActivity() {
    private lateinit var binding: TetheringBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding = TetheringBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pad the root view by the bottom system insets
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root,
        ) { view, insets ->
            view.updatePadding(
                bottom = insets.getInsets(
                    WindowInsetsCompat.Type.navigationBars()
                            or WindowInsetsCompat.Type.displayCutout(),
                ).bottom,
            )
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }

        BluetoothUtils.setStatusBarAppearance(this, R.color.colorPrimary, true)

        binding.header.apply {

            closeButton.visibility = View.GONE // Hide the Close button
            backButton.setOnClickListener(
                TetheringClickListener(
                    this@TetheringActivity, 0
                )
            )

            val pageTitle = getString(R.string.menu_tethering)
            titleText.text = pageTitle
        }

        val prefs = AppPreferences.preferences
        // If AppPreferences.preferences is null, the user counts as non-premium, so the premium
        // icon is shown.
        val isPremium = prefs?.getBoolean("is_user_premium", false) ?: false
        binding.header.apply {
            if (isPremium) {
                // Premium users get neither the icon nor a click listener for it.
                premiumIconBtn.visibility = View.GONE
            } else {
                premiumIconBtn.visibility = View.VISIBLE
                premiumIconBtn.setOnClickListener(
                    TetheringClickListener(
                        this@TetheringActivity,
                        2
                    )
                )
            }
        }

        binding.actionButton.setOnClickListener(TetheringClickListener(this, 1))
    }
}
