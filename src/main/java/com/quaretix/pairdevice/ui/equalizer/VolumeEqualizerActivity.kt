/*
 * The screen gets an EqualizerController view model lazily, through ViewModelLazy with three
 * ViewModelProviderSource kinds. onCreate inflates the binding and seeds the switch, the preset
 * spinner and the band bars from the model. It then attaches the listeners and sizes the volume
 * bar from STREAM_MUSIC. Next it registers a receiver for volume broadcasts, tries to create a
 * Visualizer and prepares a MediaPlayer on a bundled raw sound asynchronously, after which
 * PreparedPlayerListener takes over. onDestroy undoes the receiver, visualizer and player.
 */
package com.quaretix.pairdevice.ui.equalizer

import android.Manifest
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.audiofx.Visualizer
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.bluetooth.pairing.AppBroadcastReceiver
import app.equalizer.control.EqualizerController
import app.equalizer.listeners.BandGainListener
import app.equalizer.listeners.EqualizerNavListener
import app.equalizer.listeners.EqualizerSwitchListener
import app.equalizer.listeners.PreparedPlayerListener
import app.equalizer.listeners.SelectionListener
import app.equalizer.listeners.ViewModelProviderSource
import app.equalizer.listeners.VolumeGainListener
import app.equalizer.presets.PresetCatalog
import com.quaretix.pairdevice.R
import com.quaretix.pairdevice.ui.equalizer.helpers.VerticalSeekBar
import equalizer.EqualizerBinding

/** The equalizer and volume screen: ten bands, presets, an on/off switch, bass and volume. */
class VolumeEqualizerActivity : AppCompatActivity() {
    /**
     * ViewModelLazy takes its providers in the order store, factory, extras, and kinds 1, 0 and 2
     * choose what each source returns. The casts are unchecked, so a source that returns the wrong
     * type fails only on first access.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val controller: Lazy<EqualizerController> = ViewModelLazy(
        EqualizerController::class,
        ViewModelProviderSource(this, 1) as () -> ViewModelStore,
        ViewModelProviderSource(this, 0) as () -> ViewModelProvider.Factory,
        ViewModelProviderSource(this, 2) as () -> CreationExtras,
    )
    /**
     * Each read goes through the Lazy. The first read, in onCreate, gets the model from the
     * activity's store, and later reads return that same instance.
     */
    val viewModel get() = controller.value

    lateinit var binding: EqualizerBinding
    lateinit var audioManager: AudioManager
    lateinit var gains: List<TextView>
    lateinit var seekBars: List<VerticalSeekBar>
    lateinit var waveformView: View
    var mediaPlayer: MediaPlayer? = null
    var audioSessionId = 0
    var visualizer: Visualizer? = null
    /**
     * Built when the activity is constructed. It is registered once in onCreate and unregistered
     * once in onDestroy.
     */
    private val volumeReceiver = AppBroadcastReceiver(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EqualizerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        gains = binding.gains
        seekBars = binding.seekBars
        waveformView = binding.waveformView

        binding.backButton.setOnClickListener(EqualizerNavListener(this, 0))
        binding.settingsButton.setOnClickListener(EqualizerNavListener(this, 1))
        binding.premiumButton.setOnClickListener(EqualizerNavListener(this, 2))
        // Seeded before the listener is attached, so setting the initial state does not call
        // EqualizerSwitchListener.
        binding.equalizerSwitch.isChecked = viewModel.isEnabled
        binding.equalizerSwitch.setOnCheckedChangeListener(EqualizerSwitchListener(this, 0))
        // Preset names appear in PresetCatalog order, so a spinner position is also an index into
        // presets.
        binding.presetSpinner.adapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_item, PresetCatalog.presets.map { it.name })
        binding.presetSpinner.onItemSelectedListener = SelectionListener(this, 0)
        // Progress is the level offset by 15, so level -15 maps to 0 and level -6 to 9. The label
        // truncates fractions, showing 2 for 2.7. The loop expects gains to be at least as long as
        // seekBars.
        seekBars.forEachIndexed { band, bar ->
            bar.progress = viewModel.bandLevels[band].toInt() + 15
            gains[band].text = viewModel.bandLevels[band].toInt().toString()
            // Attached after the progress is set, so seeding does not reach BandGainListener.
            bar.onProgressChangedListener = BandGainListener(this, band)
        }
        // The bass bar's progress is not seeded here.
        binding.bassSeekBar.onProgressChangedListener = VolumeGainListener(this, 0)
        // The maximum is set before the progress, so the current volume already lies within range
        // when it is applied.
        binding.volumeSeekBar.maxProgress = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        binding.volumeSeekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        binding.volumeSeekBar.onProgressChangedListener = VolumeGainListener(this, 1)
        // Every broadcast with this action reaches volumeReceiver until onDestroy unregisters it.
        registerReceiver(volumeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))

        // A visualizer needs the record-audio permission; without it the constructor fails.
        visualizer = try {
            // Session 0 is the output mix. The permission is checked first, and any failure leaves
            // visualizer null, so every later use must check for null.
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) Visualizer(0) else null
        } catch (e: RuntimeException) {
            null
        }
        try {
            val player = MediaPlayer()
            mediaPlayer = player
            // use closes the file descriptor once setDataSource has taken it.
            resources.openRawResourceFd(R.raw.eq_silence).use { player.setDataSource(it) }
            player.setOnPreparedListener(PreparedPlayerListener(this))
            // prepareAsync returns at once, and the player is only ready when
            // PreparedPlayerListener is called. An exception in this block is printed, and
            // mediaPlayer may then hold a player that was never prepared.
            player.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(volumeReceiver)
        visualizer?.release()
        // release is skipped when the player was never assigned.
        mediaPlayer?.release()
    }

    companion object {
        const val initTrigger = 0
    }
}
