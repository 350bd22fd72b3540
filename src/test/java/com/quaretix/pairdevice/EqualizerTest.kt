/*
 * Checks, under Robolectric, the volume and equalizer screen: it is opened with a fake media
 * source, background effect work is waited for, then the band bars, the preset spinner, the switch
 * and the bass and volume bars are moved and the labels, view-model levels and gains set on the
 * DynamicsProcessing effect are compared. Every check that reads the effect comes after
 * awaitBackground, because effect changes are queued on the background thread.
 */
package com.quaretix.pairdevice

import android.content.Intent
import android.media.AudioManager
import android.media.audiofx.DynamicsProcessing
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.quaretix.pairdevice.ui.equalizer.VolumeEqualizerActivity
import com.quaretix.pairdevice.ui.equalizer.helpers.HorizontalSeekBar
import com.quaretix.pairdevice.ui.premium.InAppActivity
import com.quaretix.pairdevice.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class EqualizerTest {
    @Before
    fun setUp() {
        freshPreferences()
        // Robolectric's MediaPlayer needs media info before it can prepare; every source here gets
        // a 100 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
    }

    /** The screen, once its player is prepared and the effects are on its audio session. */
    private fun open(): VolumeEqualizerActivity {
        val screen = Robolectric.buildActivity(VolumeEqualizerActivity::class.java).setup().get()
        // Runs the main-looper work posted during setup first, so any background work it queues
        // exists before the wait.
        idle()
        awaitBackground()
        return screen
    }

    /** Lets the effect work queued on the background thread finish. */
    private fun awaitBackground() {
        // Queues a latch release behind earlier background work and blocks up to 5 seconds; the
        // await result is ignored, so on timeout the test goes on to its assertions anyway.
        val done = java.util.concurrent.CountDownLatch(1)
        app.bluetooth.pairing.BluetoothUtils.runInBackground { done.countDown() }
        done.await(5, java.util.concurrent.TimeUnit.SECONDS)
    }

    private fun VolumeEqualizerActivity.effect(): DynamicsProcessing = viewModel.dynamics!!

    /**
     * Reads the pre-EQ gain of one band on channel 0 only; effect() throws a NullPointerException
     * if no effect was created.
     */
    private fun VolumeEqualizerActivity.bandGain(band: Int) = effect().getPreEqBandByChannelIndex(0, band).gain

    @Test
    fun openingPreparesThePlayerAndAttachesTheEffectsToItsSession() {
        val screen = open()
        assertEquals(screen.mediaPlayer!!.audioSessionId, screen.viewModel.audioSessionId)
        assertTrue(screen.effect().enabled)
        assertEquals(0f, screen.bandGain(4))
    }

    @Test
    fun draggingABandSetsItsGainLabelAndEffect() {
        val screen = open()
        // The expected gains follow progress minus 15: 20 gives 5 here, 23 gives 8 and 14 gives -1
        // in the tests below.
        screen.seekBars[3].progress = 20
        awaitBackground()
        assertEquals("5", screen.gains[3].text.toString())
        assertEquals(5f, screen.viewModel.bandLevels[3])
        assertEquals(5f, screen.bandGain(3))
    }

    @Test
    fun choosingAPresetMovesEveryBandToItsGains() {
        val screen = open()
        screen.findViewById<Spinner>(R.id.presetSpinner).setSelection(2)
        idle()
        awaitBackground()
        // Preset index 2 gives band 0 progress 20, hence gain 5, and band 4 progress 14, hence
        // gain -1.
        assertEquals(listOf(20, 19, 18, 16, 14, 14, 16, 18, 19, 20), screen.seekBars.map { it.progress })
        assertEquals(5f, screen.bandGain(0))
        assertEquals(-1f, screen.bandGain(4))
    }

    @Test
    fun switchingOffAppliesFlatBandsAndOnAppliesTheStoredOnesAgain() {
        val screen = open()
        screen.seekBars[0].progress = 23
        awaitBackground()
        val switch = screen.findViewById<SwitchCompat>(R.id.equalizerSwitch)
        switch.isChecked = false
        awaitBackground()
        // Off sets the effect flat at 0 while the view model keeps 8 from progress 23, which
        // switching on applies again.
        assertEquals(0f, screen.bandGain(0))
        assertEquals(8f, screen.viewModel.bandLevels[0])
        switch.isChecked = true
        awaitBackground()
        assertEquals(8f, screen.bandGain(0))
    }

    @Test
    fun bassBarSetsTheBassGainWhileTheEqualizerIsOn() {
        val screen = open()
        // The listener is called directly, not through touch; progress 40 is expected to give bass
        // 6 both in the view model and as multiband band 0's post gain.
        screen.findViewById<HorizontalSeekBar>(R.id.bassSeekBar).onProgressChangedListener!!(40)
        awaitBackground()
        assertEquals(6f, screen.viewModel.bass.current)
        assertEquals(6f, screen.effect().getMbcBandByChannelIndex(0, 0).postGain)
    }

    @Test
    fun volumeBarSetsTheMusicVolumeAndFollowsVolumeChangesMadeElsewhere() {
        val screen = open()
        val volume = screen.findViewById<HorizontalSeekBar>(R.id.volumeSeekBar)
        volume.onProgressChangedListener!!(5)
        assertEquals(5, screen.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
        screen.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0)
        // The volume-changed broadcast is sent by hand after the stream is set to 9, so the
        // screen's receiver sees the outside change and moves the bar.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION"))
        idle()
        assertEquals(9, volume.progress)
    }

    @Test
    fun headerClosesAndOpensSettingsAndThePaywall() {
        val screen = open()
        // Close is expected to start the settings screen, while back finishes this one.
        screen.findViewById<View>(R.id.closeButton).performClick()
        assertEquals(SettingsActivity::class.java.name, screen.nextScreen())
        screen.findViewById<View>(R.id.premiumIconBtn).performClick()
        assertEquals(InAppActivity::class.java.name, screen.nextScreen())
        screen.findViewById<View>(R.id.backButton).performClick()
        assertTrue(screen.isFinishing)
    }
}
