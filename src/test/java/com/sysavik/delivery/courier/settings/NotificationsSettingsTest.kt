package com.sysavik.delivery.courier.settings

import com.sysavik.delivery.courier.testing.awaitUntil
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Vibrator
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.communications.data.repository.NotificationSettingsRepositoryImpl
import com.sysavik.delivery.courier.communications.local.extensions.notificationSettingsDataStore
import com.sysavik.delivery.courier.communications.local.storage.NotificationSettingsStorage
import com.sysavik.delivery.courier.communications.presentation.internal.SoundNotificationImpl
import com.sysavik.delivery.courier.communications.presentation.model.CourierMediaPlayers
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.settings.ui.core.navigation.SettingsScreenNavKeys
import com.sysavik.delivery.courier.settings.ui.notifications.NotificationsSettingsScreenEvent
import com.sysavik.delivery.courier.settings.ui.notifications.NotificationsSettingsViewModel
import com.sysavik.delivery.courier.settings.ui.notifications.model.SoundType
import kotlin.math.ceil
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import com.sysavik.delivery.courier.ActivityCImpl
import com.sysavik.delivery.courier.testing.knowTheAlarmSounds
import com.sysavik.delivery.courier.testing.scroll
import com.sysavik.delivery.courier.testing.signIn
import com.sysavik.delivery.courier.testing.passTheDiagnostics
import com.sysavik.delivery.courier.testing.tap
import com.sysavik.delivery.courier.testing.texts
import com.sysavik.delivery.courier.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * The notification sound settings: the volumes are read on start, a moved bar is stored and heard
 * at that volume, and only one sample plays at a time.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsSettingsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val settings = NotificationSettingsRepositoryImpl(NotificationSettingsStorage(context.notificationSettingsDataStore))
    private val audio = context.getSystemService(AudioManager::class.java)!!
    private val sound = SoundNotificationImpl(
        audio, context.getSystemService(Vibrator::class.java)!!, CourierMediaPlayers(player("orders"), player("slots")), settings,
    )
    /** A player over a sample the host knows (Robolectric plays no real audio). */
    private fun player(name: String): MediaPlayer {
        val uri = Uri.parse("android.resource://${context.packageName}/raw/$name")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), ShadowMediaPlayer.MediaInfo(10_000, 0))
        return MediaPlayer().apply { setDataSource(context, uri) }
    }

    private val tabs = CourierTabNavigator({ false }, { false }, com.sysavik.delivery.courier.billing.ui.main.navigation.ScreenModule.provide())

    private fun openScreen(): NotificationsSettingsViewModel =
        NotificationsSettingsViewModel(tabs, settings, sound).also { model ->
            model.viewModelScope.launch { model.stateFlow.collect {} }
            model.postEvent(NotificationsSettingsScreenEvent.OnStart)
            awaitUntil { model.stateFlow.value.run { data.size == 2 && !isLoading } }
        }

    @Test
    fun aMovedBarIsStoredAndTheSampleIsPlayedAtThatVolume() {
        val first = openScreen()
        first.postEvent(NotificationsSettingsScreenEvent.SoundChanged(SoundType.NEW_ORDER, 0.3f))
        awaitUntil { runBlocking { settings.getOrdersVolume() } == 0.3f }
        val reopened = openScreen()
        assertEquals(0.3f, reopened.stateFlow.value.data.first { it.type == SoundType.NEW_ORDER }.processingState)

        reopened.postEvent(NotificationsSettingsScreenEvent.RingtoneButtonClick(SoundType.NEW_ORDER))
        awaitUntil { reopened._isNewOrderSoundPlayFlow.value }
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM)
        assertEquals(ceil(max * 0.3).toInt(), audio.getStreamVolume(AudioManager.STREAM_ALARM))

        // Starting the other sample stops this one.
        reopened.postEvent(NotificationsSettingsScreenEvent.RingtoneButtonClick(SoundType.START_SLOT))
        awaitUntil { reopened._isStartSlotSoundPlayFlow.value && !reopened._isNewOrderSoundPlayFlow.value }
    }

    /** Профиль → Настройки → Уведомления in the main activity: the system back closes the screen, as its own back button does. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun systemBackLeavesTheScreen() = StubServer.start().use { server ->
        signIn(server)
        passTheDiagnostics()
        knowTheAlarmSounds()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val decor = activity.window.decorView
        val tabs = (activity.generatedComponent() as ActivityCImpl).activityRetainedCImpl.provideCourierTabNavigatorProvider.get()
        awaitUntil { "Профиль" in texts(decor) }
        tap(decor, "Профиль")
        awaitUntil { "Рейтинг" in texts(decor) }
        scroll(decor, "Рейтинг", 2_000f)
        awaitUntil { "Настройки" in texts(decor) }
        tap(decor, "Настройки")
        awaitUntil { "Рейтинг" !in texts(decor) && "Уведомления" in texts(decor) }
        val settings = tabs.backStack.toList()
        tap(decor, "Уведомления")
        awaitUntil { tabs.backStack.last() == SettingsScreenNavKeys.NotificationsSettingsScreen }
        activity.onBackPressedDispatcher.onBackPressed()
        awaitUntil { tabs.backStack.toList() == settings }
    }
}
