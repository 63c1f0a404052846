/*
 * Tests SoundNotificationImpl on its own, built from the Robolectric AudioManager and Vibrator,
 * two alarm players and a settings repository over a DataStore file in a per-test temporary
 * folder. Each test sets the alarm and music streams to 2 and 8. It then starts the orders sound
 * on an IO coroutine while the test thread drains the main looper. Finally it advances the looper
 * clock ten seconds to let the stop timer run and checks the volumes given back.
 */
package com.sysavik.delivery.courier.communications.presentation.internal

import android.app.Application
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.os.Vibrator
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.communications.data.repository.NotificationSettingsRepositoryImpl
import com.sysavik.delivery.courier.communications.local.storage.NotificationSettingsStorage
import com.sysavik.delivery.courier.communications.presentation.model.CourierMediaPlayers
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class SoundNotificationImplTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val context: Application = ApplicationProvider.getApplicationContext()

    /** A player of one of the app's alarm sounds, built unprepared as the component builds it. */
    private fun player(raw: Int): MediaPlayer {
        // The 30-second duration outlasts the ten-second timer, so any stop the tests see comes
        // from the timer and not from the sound ending.
        val uri = Uri.parse("android.resource://${context.packageName}/$raw")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), ShadowMediaPlayer.MediaInfo(30_000, 0))
        return MediaPlayer().apply { setDataSource(context, uri) }
    }

    @Test
    fun `an orders alarm plays at the set volume with music lowered, and the timer restores both after ten seconds`() {
        val audio = context.getSystemService(AudioManager::class.java)!!
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0)
        // TemporaryFolder gives each test a new folder, so this DataStore starts empty.
        val settings = NotificationSettingsRepositoryImpl(
            NotificationSettingsStorage(PreferenceDataStoreFactory.create { File(folder.root, "sound.preferences_pb") })
        )
        // With a share of 0.5 and an alarm maximum of 7, the expected level below is ceil(3.5) =
        // 4.
        runBlocking { settings.updateOrdersVolume(0.5f) }
        val players = CourierMediaPlayers(player(R.raw.communications_orders_alarm), player(R.raw.communications_slots_alarm))
        val sound = SoundNotificationImpl(audio, context.getSystemService(Vibrator::class.java)!!, players, settings)

        // The call runs off the test thread while the loop keeps idling the main looper, so
        // anything it posts there runs and the call can complete.
        val start = CoroutineScope(Dispatchers.IO).async { sound.startOrdersSound(true) }
        while (!start.isCompleted) shadowOf(Looper.getMainLooper()).idle()

        assertTrue(players.ordersMediaPlayer.isPlaying)
        assertEquals(ceil(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM) * 0.5).toInt(), audio.getStreamVolume(AudioManager.STREAM_ALARM))
        // Music goes to a tenth of its maximum, truncated: a maximum of 15 gives 1.
        assertEquals((audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.1).toInt(), audio.getStreamVolume(AudioManager.STREAM_MUSIC))

        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)

        assertFalse(players.ordersMediaPlayer.isPlaying)
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM))
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun `a second alarm before the first is stopped still gives back the volumes from before the first`() {
        val audio = context.getSystemService(AudioManager::class.java)!!
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0)
        // No volume is stored here, so the alarm plays at whatever default the settings repository
        // returns.
        val settings = NotificationSettingsRepositoryImpl(
            NotificationSettingsStorage(PreferenceDataStoreFactory.create { File(folder.root, "sound.preferences_pb") })
        )
        val players = CourierMediaPlayers(player(R.raw.communications_orders_alarm), player(R.raw.communications_slots_alarm))
        val sound = SoundNotificationImpl(audio, context.getSystemService(Vibrator::class.java)!!, players, settings)

        // The second start finds the streams already changed by the first. The checks below expect
        // 2 and 8, the values from before the first start, not the changed ones.
        repeat(2) {
            val start = CoroutineScope(Dispatchers.IO).async { sound.startOrdersSound(true) }
            while (!start.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(players.ordersMediaPlayer.isPlaying)
        // One advance of ten seconds lets the pending timer restore the volumes.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)

        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM))
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }
}
