/*
 * Shows plain text pages behind a shared header. InfoPageActivity builds the whole screen in
 * onCreate from the title and text resources that each subclass passes to its constructor. It adds
 * a button only when a subclass overrides actionRes, and taps on that button go to onAction.
 * Subclasses that keep actionRes null are text-only pages.
 */
package com.quaretix.pairdevice.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.bluetooth.pairing.BluetoothUtils
import bindings.HeaderBinding
import com.quaretix.pairdevice.R

/** A page of the main screen: the header (back closes it), a text and at most one action. */
abstract class InfoPageActivity(private val titleRes: Int, private val textRes: Int) : AppCompatActivity() {
    /**
     * Read only in onCreate, after construction has finished, so a subclass's overriding value is
     * already set. When it is null the button's visibility is left as the layout gives it.
     */
    open val actionRes: Int? = null

    open fun onAction() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_page)
        val header = HeaderBinding.bind(findViewById(R.id.header))
        header.title.setText(titleRes)
        // Back ends only this page, so the screen below it shows again.
        header.back.setOnClickListener { finish() }
        header.premiumIconBtn.visibility = View.GONE
        header.settings.visibility = View.GONE
        findViewById<TextView>(R.id.infoBody).setText(textRes)
        val action = findViewById<Button>(R.id.infoAction)
        actionRes?.let {
            action.setText(it)
            action.visibility = View.VISIBLE
            action.setOnClickListener { onAction() }
        }
    }
}

class AdvancedPermSettings : InfoPageActivity(R.string.permissions_title, R.string.permissions_text) {
    override val actionRes = R.string.open_app_settings

    /**
     * Opens the system page for this app's details, addressed by a package URI built from this
     * app's own packageName.
     */
    override fun onAction() = startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
    )
}

class Quick_fix_function : InfoPageActivity(R.string.quick_fix_title, R.string.quick_fix_text) {
    override val actionRes = R.string.open_bluetooth_settings

    override fun onAction() = BluetoothUtils.openPairing(this)
}

class Troubleshoot : InfoPageActivity(R.string.troubleshoot_title, R.string.troubleshoot_steps)

class Handsfree_profile : InfoPageActivity(R.string.handsfree_title, R.string.handsfree_text)

class HowToConnect : InfoPageActivity(R.string.how_to_connect_title, R.string.how_to_connect_steps)
