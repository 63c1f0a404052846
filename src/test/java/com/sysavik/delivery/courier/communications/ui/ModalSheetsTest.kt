package com.sysavik.delivery.courier.communications.ui

import android.os.Looper
import com.sysavik.delivery.courier.ActivityCImpl
import com.sysavik.delivery.courier.communications.presentation.service.FcmMessaging
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.MainScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.NewRouteBottomSheet
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.NotificationBottomSheet
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.UpdateRecommendedBottomSheet
import com.sysavik.delivery.courier.orders.signOut
import com.sysavik.delivery.courier.orders.startShift
import com.sysavik.delivery.courier.testing.knowTheAlarmSounds
import com.sysavik.delivery.courier.testing.signIn
import com.sysavik.delivery.courier.testing.startStartupProvider
import com.sysavik.delivery.courier.testing.tap
import com.sysavik.delivery.courier.testing.texts
import com.sysavik.delivery.courier.ui.MainActivity
import java.time.Duration
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import stubs.Push
import stubs.StubServer

/**
 * The in-app sheets as the main screen hosts them, from the start (a stored session, MainActivity,
 * the app in the foreground as androidx.startup has it on a device): each sheet stored while a tab
 * is open shows at once over it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ModalSheetsTest {
    private val graph = AppGraph()
    private val update = graph.singleton.provideUpdateStorageProvider.get()
    private var controller: ActivityController<MainActivity>? = null

    /** MainActivity started as Android starts the app, signed in as the seed's courier, on the main screen. */
    private fun start(server: StubServer): MainActivity {
        signIn(server)
        knowTheAlarmSounds()
        startStartupProvider()
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        step { activity.navigator.backStack.toList() == listOf(MainScreen) && texts(activity.window.decorView).containsAll(listOf("Заказы", "Доход", "Профиль")) }
        return activity
    }

    private val MainActivity.sheets
        get() = (generatedComponent() as ActivityCImpl).activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get().backStack

    /**
     * Runs the main looper until [done] holds, for up to 30 s, a task at a time while tasks are due:
     * a shown sheet's popup asks for a frame after every frame, so the looper is never idle for long.
     */
    private fun step(show: () -> Any? = { null }, done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val until = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out: ${show()}", System.currentTimeMillis() < until)
            if (looper.isIdle) {
                looper.idleFor(Duration.ofMillis(16))
                Thread.sleep(5)
            } else {
                looper.runOneTask()
            }
        }
    }

    /**
     * The app's DataStores and ProcessLifecycleOwner outlive the test's application: the activity
     * closes (the app leaves the foreground) and the next test starts signed out, with no stored sheet.
     */
    @After
    fun clear() = runBlocking {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        graph.singleton.modalNotificationsLocalRepositoryImplProvider.get().clear()
        update.dataStore.edit { it.clear() }
        graph.signOut()
    }

    @Test
    fun `an urgent orders push shows its sheet over the open tab`() = StubServer.start().use { server ->
        val activity = start(server)
        Push.deliver(FcmMessaging::class.java, server.courier.push("route_changed", "Срочный заказ", "Заберите заказ в магазине", priority = "high",
            clickAction = "courier://app/orders?route_id=5"))
        step({ activity.sheets.toList() }) { activity.sheets.any { it is NotificationBottomSheet && it.title == "Срочный заказ" } }
        step({ texts(activity.window.decorView) }) { texts(activity.window.decorView).containsAll(listOf("Срочный заказ", "Заберите заказ в магазине", "Понятно")) }
        tap(activity.window.decorView, "Понятно")
        step { "Понятно" !in texts(activity.window.decorView) }
    }

    @Test
    fun `a soft update answer at the splash shows the update sheet over the main screen`() = StubServer.start().use { server ->
        // The version was never checked (a new install), and the backend recommends a newer one.
        runBlocking { update.dataStore.edit { it.clear() } }
        server.courier.updateType = "soft"
        server.courier.minVersion = "999.0"
        val activity = start(server)
        step({ activity.sheets.toList() }) { activity.sheets.any { it is UpdateRecommendedBottomSheet } }
        step({ texts(activity.window.decorView) }) { texts(activity.window.decorView).containsAll(listOf("Доступна новая версия", "Обновить", "Не сейчас")) }
    }

    @Test
    fun `a new-route push opens the new-route sheet over the open tab`() = StubServer.start().use { server ->
        val shift = server.startShift()
        val offered = server.courier.routes.single { it.shift == shift }
        val activity = start(server)
        // Away from the orders tab, which shows an offer in place.
        tap(activity.window.decorView, "Профиль")
        step { "Профиль" in texts(activity.window.decorView) && !graph.singleton.ordersScreenStateRepositoryImplProvider.get().screenIsActive }

        Push.deliver(FcmMessaging::class.java, server.courier.push("new_route_notification", "Новый маршрут", "Примите маршрут", priority = "high",
            clickAction = "courier://app/orders?route_id=${offered.id}"))
        step { activity.sheets.any { it is NewRouteBottomSheet } }
        // The notice the sheet's MarkNotificationViewedWorker marks viewed.
        assertTrue(runBlocking { graph.singleton.modalNotificationsLocalRepositoryImplProvider.get().getModalNotifications() }.any { it.type is NotificationType.NewRouteNotification })
    }
}
