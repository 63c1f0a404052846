package com.sysavik.delivery.courier.communications.ui

import android.os.Looper
import com.sysavik.delivery.courier.ActivityCImpl
import com.sysavik.delivery.courier.communications.presentation.service.FcmMessaging
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.MainScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.NewRouteBottomSheet
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import com.sysavik.delivery.courier.orders.signIn
import com.sysavik.delivery.courier.orders.signOut
import com.sysavik.delivery.courier.orders.startShift
import com.sysavik.delivery.courier.testing.knowTheAlarmSounds
import com.sysavik.delivery.courier.testing.startStartupProvider
import com.sysavik.delivery.courier.testing.tap
import com.sysavik.delivery.courier.testing.texts
import com.sysavik.delivery.courier.ui.MainActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.Push
import stubs.StubServer

/**
 * The in-app sheets as the main screen hosts them, from the start (a stored session, MainActivity,
 * the app in the foreground as androidx.startup has it on a device): each sheet stored while a tab
 * is open shows at once over it.
 */
@RunWith(RobolectricTestRunner::class)
class ModalSheetsTest {
    private val graph = AppGraph()

    /** MainActivity started as Android starts the app, signed in as the seed's courier. */
    private fun start(server: StubServer): MainActivity {
        graph.signIn(server)
        knowTheAlarmSounds()
        startStartupProvider()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun MainActivity.awaitMainScreen() = step {
        navigator.backStack.toList() == listOf(MainScreen) && texts(window.decorView).containsAll(listOf("Заказы", "Доход", "Профиль"))
    }

    private val MainActivity.sheets
        get() = (generatedComponent() as ActivityCImpl).activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get().backStack

    /**
     * Runs the main looper until [done] holds, for up to 60 s, a task at a time while tasks are due:
     * under Robolectric a shown sheet's popup asks for a frame after every frame, so the looper is
     * not idled for long.
     */
    private fun step(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val until = System.currentTimeMillis() + 60_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < until)
            if (looper.isIdle) {
                looper.idleFor(Duration.ofMillis(50))
                Thread.sleep(10)
            } else {
                looper.runOneTask()
            }
        }
    }

    /** The app's DataStores outlive the test's application: the next test starts without these. */
    @After
    fun clear() = runBlocking {
        graph.singleton.modalNotificationsLocalRepositoryImplProvider.get().clear()
        graph.signOut()
    }

    @Test
    fun `a new-route push opens the new-route sheet over the open tab`() = StubServer.start().use { server ->
        val shift = server.startShift()
        val offered = server.courier.routes.single { it.shift == shift }
        val activity = start(server)
        activity.awaitMainScreen()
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
