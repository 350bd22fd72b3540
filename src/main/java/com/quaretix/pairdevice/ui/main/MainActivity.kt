/*
 * Runs the home screen: it wires menu buttons, tracks the Bluetooth state and opens feature
 * screens. Most buttons go through showAdThenOpen, which passes an interstitial on/off flag read
 * from a preference (default true) and starts the target class from the onDismiss lambda. The
 * Bluetooth icon and the find-device button go through permission checks and enable/disable
 * requests instead. isRequesting guards against repeated taps, and pendingAction records which
 * flow asked for Bluetooth to be enabled. A BluetoothStateReceiver registered in onCreate updates
 * the status text on ON/OFF, onResume resets both flags and redraws the status, and onDestroy
 * unregisters the receiver.
 */
package com.quaretix.pairdevice.ui.main

import app.ads.AdDialogHelper
import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ads.banner.BannerAdLoader
import bindings.MainBinding
import callbacks.BackPressedCallback
import com.quaretix.pairdevice.R
import com.quaretix.pairdevice.ui.findDevices.FindDevicesActivity
import com.quaretix.pairdevice.ui.info.DeviceInfoActivity
import com.quaretix.pairdevice.ui.manualDevices.ManualCatListActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity
import app.serializers.DispatchLambda
import app.ui.actions.MainMenuClickListener
import app.utils.CloseUtils
import notifications.NotificationPermissionHelper
import app.adapter.TaggedCallbackAdapter
import app.config.AppPreferences
import app.util.ToastHelper
import utils.BluetoothStateReceiver
import app.bluetooth.pairing.BluetoothUtils

class MainActivity : AppCompatActivity() {

    lateinit var binding: MainBinding
    /**
     * Created in onCreate. It answers hasAllPermissions, issues permission requests and gets
     * results forwarded from onRequestPermissionsResult.
     */
    @JvmField
    var helper: TaggedCallbackAdapter? = null
    /**
     * Set by showAdThenOpen and cleared when its posted start runs, in onResume, on the ON and OFF
     * broadcasts and after each enable or disable request.
     */
    @JvmField
    var isRequesting = false


    /**
     * Null on devices without Bluetooth, where every isEnabled check reads as not true.
     */
    @JvmField
    var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Set to "findDevice" by handleFindDevice and to "enable" by the icon path; onResume resets it
     * to "enable".
     */
    @JvmField
    var pendingAction = "enable"

    @SuppressLint("SetTextI18n")
    var statusText: TextView? = null


    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left,systemBars.top,systemBars.right,systemBars.bottom)
            insets
        }
        BluetoothUtils.setStatusBarAppearance(this,R.color.bgColor,false)
        // Resets the shared flag each time this screen is created.
        AdDialogHelper.adShown = false
        // Built only for its side effects. The collapsible mode comes from the
        // "homeSrcCollapsibleBanner" preference and defaults to true.
        BannerAdLoader(this@MainActivity,
            AppPreferences.preferences?.getBoolean("homeSrcCollapsibleBanner",true) ?: true,
            binding.bannerAdContainer,
            binding.shimmerLayoutAdView
        )
        val permissionHelper = NotificationPermissionHelper(this)
        // registerForActivityResult has to run before the activity is started, so it is done here.
        // The result lambda ignores the outcome.
        try {
            permissionHelper.launcher =
                registerForActivityResult(ActivityResultContracts.RequestPermission()) { }
        } catch (_: Exception) {
        }
        // Ask for the notification permission on Android 13+ when it is not granted yet
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                permissionHelper.activity,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // If registration threw, launcher is null and the ?. skips the request.
            permissionHelper.launcher?.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        binding.apply {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            helper = TaggedCallbackAdapter(this@MainActivity)
            try {
                // All listeners share one try, so a throw while wiring stops the later buttons
                // from getting listeners.
                permissionBtn.setOnClickListener {


                    showAdThenOpen(
                        AdvancedPermSettings::class.java,
                        AppPreferences.preferences?.getBoolean("permissionBtnInterAd",true) ?: true
                    )

                }
                bluetoothIcon.setOnClickListener {

                    handlePermissionOrToggleClick()
                }
                quickFixBtn.setOnClickListener {
                    showAdThenOpen(
                        Quick_fix_function::class.java,
                        AppPreferences.preferences?.getBoolean("quickFixBtnInterAd",true) ?: true
                    )

                }
                findDeviceBtn.setOnClickListener {
                    handleFindDevice()

                }
                deviceInfoBtn.setOnClickListener {
                    showAdThenOpen(
                        DeviceInfoActivity::class.java,
                        AppPreferences.preferences?.getBoolean("deviceInfoBtnInterAd",true) ?: true

                    )
                }
                manualSettingBtn.setOnClickListener {
                    showAdThenOpen(
                        ManualCatListActivity::class.java,
                        AppPreferences.preferences?.getBoolean("manualSettingBtnInterAd",true) ?: true
                    )

                }
                troubleshootBtn.setOnClickListener {
                    showAdThenOpen(
                        Troubleshoot::class.java,
                        AppPreferences.preferences?.getBoolean("troubleShootBtnInterAd",true) ?: true
                    )

                }
                handsfreeBtn.setOnClickListener {
                    showAdThenOpen(
                        Handsfree_profile::class.java,
                        AppPreferences.preferences?.getBoolean("handsfreeBtnInterAd",true) ?: true
                    )

                }
                howToConnectBtn.setOnClickListener {
                    showAdThenOpen(
                        HowToConnect::class.java,
                        AppPreferences.preferences?.getBoolean("howToConnectBtnInterAd",true) ?: true
                    )
                }

                // Each menu button gets a MainMenuClickListener built with this activity and its
                // own numeric index.
                pairDevicesBtn.setOnClickListener(MainMenuClickListener(this@MainActivity, 0))
                widgetsBtn.setOnClickListener(MainMenuClickListener(this@MainActivity, 1))
                tetheringBtn.setOnClickListener(MainMenuClickListener(this@MainActivity, 2))
                equalizerBtn.setOnClickListener(MainMenuClickListener(this@MainActivity, 3))
                bluetoothSettingsBtn.setOnClickListener(MainMenuClickListener(this@MainActivity, 6))
                settingsBtn.setOnClickListener(MainMenuClickListener(this@MainActivity, 8))
            }catch (_: Exception){
            }
            if (!(AppPreferences.preferences?.getBoolean("is_user_premium", false) ?: false)) {
                premiumIconBtn.visibility = View.VISIBLE
                premiumIconBtn.setOnClickListener {
                    val intent = Intent(this@MainActivity, InAppActivity::class.java)
                    startActivity(intent)
                }
            } else {
                premiumIconBtn.visibility = View.GONE
            }

            try {
                // Registered with this activity as lifecycle owner, so AndroidX drops the callback
                // when the activity is destroyed.
                onBackPressedDispatcher.addCallback(this@MainActivity, BackPressedCallback(this@MainActivity))
            }catch (_: Exception){
            }
        }

        try {
            // The lambda gets the adapter state int. Transitional TURNING states are ignored, so
            // the text changes only on the final ON or OFF.
            stateReceiver = BluetoothStateReceiver { state ->
                when (state) {
                    BluetoothAdapter.STATE_ON -> {
                        binding.bluetoothStatusText.text = "Bluetooth is Enabled"
                        binding.bluetoothIcon.setImageResource(R.drawable.ic_app_logo)
                        isRequesting =
                            false // Reset flag when Bluetooth is ON
                        // Opens the screen that asked for Bluetooth to be turned on, if any.
                        DispatchLambda(this@MainActivity, 3)(true)
                    }
                    BluetoothAdapter.STATE_TURNING_ON -> {
                    }
                    BluetoothAdapter.STATE_OFF -> {
                        binding.bluetoothStatusText.text = "Tap To Enable!"
                        binding.bluetoothIcon.setImageResource(R.drawable.ic_app_logo)
                        isRequesting = false
                    }
                    BluetoothAdapter.STATE_TURNING_OFF -> {
                    }
                }
            }
            // If creation or registration throws, stateReceiver may still be set without being
            // registered; onDestroy copes with that.
            registerReceiver(
                stateReceiver,
                IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
            )
        }catch (_: Exception){
        }
    }



    /**
     * With Bluetooth absent or off, it either records "findDevice" and calls toggleBluetooth,
     * which sends the enable request because the adapter is not on, or asks for permissions. With
     * Bluetooth on, it shows the interstitial per "findDeviceBtnInterAd" and opens
     * FindDevicesActivity from onDismiss. Unlike showAdThenOpen it does not touch isRequesting.
     */
    fun handleFindDevice() {
        try {
            // When Bluetooth is absent or off, this tap only asks to enable it or requests
            // permissions. Once it is on, the state receiver opens FindDevicesActivity.
            if (bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled) {

                if (helper?.hasAllPermissions() == true) {

                    pendingAction = "findDevice"

                    toggleBluetooth()

                } else {

                    helper?.requestPermissions()
                }
                return
            }
            CloseUtils.showInterstitialAd(
                context = this,
                isShow = AppPreferences.preferences?.getBoolean("findDeviceBtnInterAd",true) ?: true,
                onDismiss = {
                    val intent = Intent(
                        this@MainActivity,
                        FindDevicesActivity::class.java
                    )
                    startActivity(intent)
                })

        }catch (_: Exception){
        }

    }

    /**
     * isRequesting stays true until the posted start runs. For example, two quick taps on
     * Troubleshoot: the first sets the flag, the second returns at the guard and only one screen
     * opens. If onDismiss never runs, the flag stays set until onResume or a state broadcast
     * clears it.
     */
    fun showAdThenOpen(
        activityClass: Class<*>,
        isShowAd: Boolean
    ) {
        try {
            if (isRequesting) return
            isRequesting = true
            CloseUtils.showInterstitialAd(
                context = this,
                isShow = isShowAd,
                onDismiss = {
                    Handler(Looper.getMainLooper()).post {
                        startActivity(Intent(this, activityClass))
                        isRequesting = false
                    }
                })
        }catch (_: Exception){
        }

    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered,
     * which is caught here. Nulling the field stops a second unregister.
     */
    override fun onDestroy() {
        super.onDestroy()
        stateReceiver?.let {
            try {
                unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            stateReceiver = null
        }
    }



    /**
     * When Bluetooth is on, the tap turns it off. Otherwise, on API 31+ without BLUETOOTH_CONNECT,
     * it only requests permissions and returns; enableBluetooth runs only once the permission is
     * already held.
     */
    private fun handlePermissionOrToggleClick() {
        if (bluetoothAdapter?.isEnabled == true) {
            disableBluetooth()
            isRequesting = false
            return
        }


        pendingAction = "enable"
        // From Android 12 the enable request needs the connect permission, so it is asked for first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            helper?.requestPermissions()
            return
        }
        enableBluetooth()
    }

    private fun enableBluetooth() {
        try {
            // Started without a result callback, so the user's answer reaches this screen only
            // through the state receiver.
            startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            isRequesting = false
            ToastHelper.showToast(this, "Turning Bluetooth ON...")
        }catch (_: Exception){
        }

    }



    /**
     * Both lambdas passed to helper are empty, so nothing in this class reacts to a grant or
     * denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        helper?.onRequestPermissionsResult(requestCode, grantResults, {
        }, {
        })
    }

    /**
     * The receiver reports only changes, so the initial status display comes from here. Resetting
     * the flags unblocks taps left pending by an interrupted flow.
     */
    override fun onResume() {
        super.onResume()

        try {
            isRequesting = false
            pendingAction = "enable"
            val isEnabled = bluetoothAdapter?.isEnabled == true
            binding.bluetoothStatusText.text = if (isEnabled) "Bluetooth is Enabled" else "Tap To Enable!"
            binding.bluetoothIcon.setImageResource(if(bluetoothAdapter?.isEnabled==true) R.drawable.ic_app_logo else R.drawable.ic_app_logo)
        }catch (_: Exception){
        }
    }

    /**
     * Same toggle as the icon path but without the BLUETOOTH_CONNECT check; handleFindDevice calls
     * it only after hasAllPermissions returns true.
     */
    fun toggleBluetooth() {
        try {
            if (bluetoothAdapter?.isEnabled == true) {
                disableBluetooth()
                isRequesting = false
            } else {
                val enableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivity(enableIntent)
                isRequesting = false
                ToastHelper.showToast(this, "Turning Bluetooth ON...")
            }
        }catch (_: Exception){
        }

    }

    /**
     * Non-null from creation in onCreate until onDestroy clears it.
     */
    private var stateReceiver: BluetoothStateReceiver? = null


    /**
     * On API 33+ it shows a dialog leading to airplane-mode settings. Below that it calls
     * disable() and toasts the result, and a SecurityException gets its own toast.
     */
    private fun disableBluetooth() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13 and above: show a custom dialog
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.alert_airplane_mode)

            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            // Back presses and outside taps do not close it; only the two buttons dismiss it.
            dialog.setCancelable(false)

            val btnOpenSettings = dialog.findViewById<TextView>(R.id.btnOpenSettings)
            val btnCancel = dialog.findViewById<TextView>(R.id.btnCancel)

            btnOpenSettings.setOnClickListener {
                try {
                    startActivity(Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS))
                } catch (_: Exception) {
                    // Used when no activity can handle the airplane-mode intent.
                    startActivity(Intent(Settings.ACTION_SETTINGS))
                }
                dialog.dismiss()
            }

            btnCancel.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        } else {
            // Android 12 and below: try disabling Bluetooth directly
            try {
                // True only means the shutdown was started; the OFF broadcast later sets the
                // status text through the receiver.
                if (bluetoothAdapter?.disable() == true) {
                    ToastHelper.showToast(this, "Turning Bluetooth OFF...")
                } else {
                    ToastHelper.showToast(this, "Failed to turn off Bluetooth")
                }
            } catch (_: SecurityException) {
                ToastHelper.showToast(this, "Bluetooth permission error")
            }
        }
        }catch (_: Exception){
        }

    }


}
