/*
 * Runs the whole app under Robolectric against a stub server: the courier is signed in, the shadow
 * media player learns the two alarm sounds and records each player the app creates, and
 * MainActivity starts after the startup provider. The recorded orders player is then checked
 * across two urgent pushes delivered to FcmMessaging, the second one after the orders volume is
 * changed through the settings screens. alarmPlaysAt holds the checks both pushes share and
 * advances the main looper's clock to run the timer.
 */
package com.sysavik.delivery.courier.communications

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.SysavikCourierApplication
import com.sysavik.delivery.courier.communications.data.repository.NotificationSettingsRepositoryImpl
import com.sysavik.delivery.courier.communications.presentation.service.FcmMessaging
import com.sysavik.delivery.courier.core.presentation.internal.LifecycleManagerImpl
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.testing.signIn
import com.sysavik.delivery.courier.testing.slide
import com.sysavik.delivery.courier.testing.sliders
import com.sysavik.delivery.courier.testing.startStartupProvider
import com.sysavik.delivery.courier.ui.MainActivity
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.Push
import stubs.StubServer

/**
 * Urgent orders pushes with the app open from the start: each plays the orders alarm at the volume the courier
 * set (the alarm stream at that share of its maximum, music lowered), the one-second tone sounding
 * until the timer stops it ten seconds later and gives both streams back.
 */
@RunWith(RobolectricTestRunner::class)
class UrgentPushAlarmTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()

    /**
     * Builds the DataSource from an android.resource URI of the package and raw id; equal URIs
     * give equal DataSources, which both the media-info registration and the player lookup below
     * rely on.
     */
    private fun sound(raw: Int) = DataSource.toDataSource(app, Uri.parse("android.resource://" + app.packageName + "/" + raw))

    /**
     * Polls rather than asserts: fetchSemanticsNodes returns an empty list while the text is not
     * yet composed.
     */
    private fun awaitText(text: String) = awaitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun everyUrgentPushPlaysTheAlarmAtTheChosenVolumeAndGivesTheVolumesBack() = StubServer.start().use { server ->
        signIn(server)
        // The host's player knows the two alarm sounds (one second each, as the files), and the
        // test keeps the players the app makes.
        listOf(R.raw.communications_orders_alarm, R.raw.communications_slots_alarm).forEach {
            // A duration of 1,000 ms and no preparation delay, so the shadow player can prepare
            // these sources with a known length.
            ShadowMediaPlayer.addMediaInfo(sound(it), ShadowMediaPlayer.MediaInfo(1_000, 0))
        }
        val players = mutableListOf<MediaPlayer>()
        // Every MediaPlayer created from here on is recorded, and the list is locked because
        // players may be created off the test thread.
        ShadowMediaPlayer.setCreateListener { player, _ -> synchronized(players) { players += player } }
        startStartupProvider()
        val decor = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        awaitText("Профиль")
        assertTrue(LifecycleManagerImpl().isForeground)

        val audio = app.getSystemService(AudioManager::class.java)!!
        // Known starting volumes, so the restore checks can tell them apart from the raised alarm
        // and the lowered music.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0)
        val maxAlarm = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM)
        // Music is expected at a tenth of its maximum, truncated: a maximum of 15 gives 1.
        val lowMusic = (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.1).toInt()
        // single fails unless exactly one recorded player was given the orders sound, so the app
        // must have made it once by the time the main screen shows.
        val orders = synchronized(players) { players.single { shadowOf(it).dataSource == sound(R.raw.communications_orders_alarm) } }
        fun urgentPush() = Push.deliver(
            FcmMessaging::class.java,
            server.courier.push("route_changed", "Маршрут", "Маршрут изменён", priority = "high", clickAction = "courier://app/orders?route_id=5"),
        )
        fun alarmPlaysAt(volume: Int) {
            awaitUntil { orders.isPlaying }
            assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_ALARM))
            assertEquals(lowMusic, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
            // Nine seconds in, the one-second tone must still be playing, and one second later it
            // must have stopped, which pins the stop to the tenth second.
            shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.SECONDS)
            assertTrue(orders.isPlaying)
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
            assertFalse(orders.isPlaying)
            assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM))
            assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        }

        // The first push, at the default volume: the whole alarm stream.
        urgentPush()
        alarmPlaysAt(maxAlarm)

        // Профиль → Настройки → Уведомления, «Новый заказ» (the first bar) dragged down to under 60 %.
        compose.onNodeWithText("Профиль").performClick()
        awaitText("Рейтинг")
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Настройки"))
        compose.onNodeWithText("Настройки").performClick()
        awaitText("Уведомления")
        compose.onAllNodesWithText("Уведомления").onFirst().performClick()
        awaitText("Новый заказ")
        awaitUntil { sliders(decor).size == 2 }
        slide(decor, 0, 0.95f, 0.3f)
        compose.waitForIdle()
        val chosen = sliders(decor)[0]
        // Staying under 60 % keeps the second expected alarm level below the full stream checked
        // after the first push.
        assertTrue(chosen < 0.6f)
        // This repository reads the app's own singleton storage, so it sees what the settings
        // screen saved. The wait stops the next push from going out before that save has landed.
        val settings = NotificationSettingsRepositoryImpl((app.generatedComponent() as SingletonCImpl).notificationSettingsStorageProvider.get())
        awaitUntil { runBlocking { settings.getOrdersVolume() } == chosen }

        urgentPush()
        // The expected alarm level is the maximum times the chosen share, rounded up: a maximum of
        // 7 and a share of 0.5 give ceil(3.5) = 4.
        alarmPlaysAt(ceil(maxAlarm * chosen.toDouble()).toInt())
    }
}
