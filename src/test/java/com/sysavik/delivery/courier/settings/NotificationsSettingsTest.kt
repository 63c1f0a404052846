/*
 * Exercises the notification sound settings in two ways. One goes directly through
 * NotificationsSettingsViewModel, with a repository, SoundNotificationImpl and navigator built by
 * hand. The other goes through the real main activity, dragging its two sliders with a finger.
 * Both paths store volumes in the app's notification settings DataStore, and the repository built
 * here reads that store back to confirm what the screen wrote. awaitUntil paces every step, since
 * the view models handle their events asynchronously.
 */
package com.sysavik.delivery.courier.settings

import com.sysavik.delivery.courier.testing.awaitUntil
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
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
import org.junit.Assert.assertTrue
import org.junit.Test
import com.sysavik.delivery.courier.ActivityCImpl
import com.sysavik.delivery.courier.testing.scroll
import com.sysavik.delivery.courier.testing.slide
import com.sysavik.delivery.courier.testing.sliders
import com.sysavik.delivery.courier.testing.tap
import com.sysavik.delivery.courier.testing.texts
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.sysavik.delivery.courier.testing.openProfile
import com.sysavik.delivery.courier.testing.startSignedIn

/**
 * The notification sound settings: the volumes are read on start, a moved bar is stored and heard
 * at that volume, and only one sample plays at a time.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsSettingsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The same repository instance feeds the view model, the sound player and the assertions, so a
     * stored volume is seen by all three.
     */
    private val settings = NotificationSettingsRepositoryImpl(NotificationSettingsStorage(context.notificationSettingsDataStore))
    private val audio = context.getSystemService(AudioManager::class.java)!!
    /**
     * The order sample is the first player and the slot sample the second, matching the NEW_ORDER
     * and START_SLOT rows.
     */
    private val sound = SoundNotificationImpl(
        audio, context.getSystemService(Vibrator::class.java)!!, CourierMediaPlayers(player("orders"), player("slots")), settings,
    )
    /** A player over a sample the host knows (Robolectric plays no real audio). */
    private fun player(name: String): MediaPlayer {
        val uri = Uri.parse("android.resource://${context.packageName}/raw/$name")
        // Registers the source with the shadow player, with a 10,000 ms duration and no
        // preparation delay, so setDataSource succeeds and a started sample is still playing when
        // the test checks it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), ShadowMediaPlayer.MediaInfo(10_000, 0))
        return MediaPlayer().apply { setDataSource(context, uri) }
    }

    private val tabs = CourierTabNavigator({ false }, { false }, com.sysavik.delivery.courier.billing.ui.main.navigation.ScreenModule.provide())

    /**
     * Each call creates a new view model that loads the volumes from storage, which is how a
     * reopened screen is checked.
     */
    private fun openScreen(): NotificationsSettingsViewModel =
        NotificationsSettingsViewModel(tabs, settings, sound).also { model ->
            model.viewModelScope.launch { model.stateFlow.collect {} }
            // OnStart triggers the load, and the wait ends once both sound rows are present and
            // loading is done.
            model.postEvent(NotificationsSettingsScreenEvent.OnStart)
            awaitUntil { model.stateFlow.value.run { data.size == 2 && !isLoading } }
        }

    @Test
    fun aMovedBarIsStoredAndTheSampleIsPlayedAtThatVolume() {
        val first = openScreen()
        first.postEvent(NotificationsSettingsScreenEvent.SoundChanged(SoundType.NEW_ORDER, 0.3f))
        // Storing happens asynchronously, so the test waits until the repository returns the new
        // value before reopening the screen.
        awaitUntil { runBlocking { settings.getOrdersVolume() } == 0.3f }
        val reopened = openScreen()
        // processingState carries the bar's value, here read back from storage by the new model.
        assertEquals(0.3f, reopened.stateFlow.value.data.first { it.type == SoundType.NEW_ORDER }.processingState)

        reopened.postEvent(NotificationsSettingsScreenEvent.RingtoneButtonClick(SoundType.NEW_ORDER))
        awaitUntil { reopened._isNewOrderSoundPlayFlow.value }
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM)
        // The alarm stream is set to the stored share of its maximum, rounded up: with a maximum
        // of 7, 7 × 0.3 = 2.1 gives 3.
        assertEquals(ceil(max * 0.3).toInt(), audio.getStreamVolume(AudioManager.STREAM_ALARM))

        // Starting the other sample stops this one.
        reopened.postEvent(NotificationsSettingsScreenEvent.RingtoneButtonClick(SoundType.START_SLOT))
        // Both flags are awaited together: the slot sample is playing and the order sample has
        // stopped.
        awaitUntil { reopened._isStartSlotSoundPlayFlow.value && !reopened._isNewOrderSoundPlayFlow.value }
    }

    /**
     * Профиль → Настройки → Уведомления in the main activity: a finger's drag moves each bar, one under
     * 0.2 is refused, the volumes are stored and shown when the screen is opened again, and the system
     * back closes the screen, as its own back button does.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun draggedBarsAreStoredAndShownAgainAndSystemBackLeavesTheScreen() = StubServer.start().use { server ->
        val activity = startSignedIn(server)
        val decor = activity.window.decorView
        // The navigator comes from the activity's own component, so its back stack is the one the
        // screen pushes onto.
        val tabs = (activity.generatedComponent() as ActivityCImpl).activityRetainedCImpl.provideCourierTabNavigatorProvider.get()
        openProfile(decor)
        // Scrolls the profile until the settings entry comes into view.
        scroll(decor, "Рейтинг", 2_000f)
        awaitUntil { "Настройки" in texts(decor) }
        tap(decor, "Настройки")
        awaitUntil { "Рейтинг" !in texts(decor) && "Уведомления" in texts(decor) }
        // A snapshot of the back stack on the settings screen, compared with the stack again after
        // system back.
        val settings = tabs.backStack.toList()
        tap(decor, "Уведомления")
        awaitUntil { tabs.backStack.last() == SettingsScreenNavKeys.NotificationsSettingsScreen && sliders(decor).size == 2 }
        val before = sliders(decor)
        // A drag toward 0.15, below the 0.2 floor, is expected to leave both bars as they were.
        slide(decor, 0, 0.1f, 0.15f)
        // Runs pending main-thread work first, so any change the refused drag caused would already
        // show.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, sliders(decor))
        slide(decor, 0, 0.95f, 0.3f)
        slide(decor, 1, 0.95f, 0.6f)
        awaitUntil { sliders(decor) != before }
        val chosen = sliders(decor)
        // Only ranges around the drag targets of 0.3 and 0.6 are checked, since the values come
        // from touch positions.
        assertTrue(chosen[0] in 0.2f..0.5f && chosen[1] in 0.5f..0.9f)
        // this.settings is the field; the local val named settings above shadows it.
        val stored = this.settings
        // The repository's volumes come as orders then slots, in the same order as the sliders.
        awaitUntil { runBlocking { listOf(stored.getOrdersVolume(), stored.getSlotsVolume()) } == chosen }
        activity.onBackPressedDispatcher.onBackPressed()
        // Back returns to exactly the saved settings stack, and the sliders leave the view.
        awaitUntil { tabs.backStack.toList() == settings && sliders(decor).isEmpty() }
        tap(decor, "Уведомления")
        // Reopened, the screen shows the stored volumes on its sliders.
        awaitUntil { tabs.backStack.last() == SettingsScreenNavKeys.NotificationsSettingsScreen && sliders(decor) == chosen }
    }
}
