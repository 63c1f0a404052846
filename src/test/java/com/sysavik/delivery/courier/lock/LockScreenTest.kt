package com.sysavik.delivery.courier.lock

import android.app.Application
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.PowerManager
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.ActivityCImpl
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.SysavikCourierApplication
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.HomeScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.DiagnosticScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.LockScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.SupportChatV2Screen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.TakeShiftScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.OrdersPageKeys.OrdersScreen
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem
import com.sysavik.delivery.courier.core.user.domain.models.User
import com.sysavik.delivery.courier.core.user.domain.models.UserType
import com.sysavik.delivery.courier.home.ui.HomeViewModel
import com.sysavik.delivery.courier.sdk.ds.theme.SysavikCourierTheme
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.testing.signIn
import com.sysavik.delivery.courier.testing.knowTheAlarmSounds
import com.sysavik.delivery.courier.testing.texts
import com.sysavik.delivery.courier.ui.MainActivity
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import com.sysavik.delivery.courier.testing.pushTheShiftStart
import com.sysavik.delivery.courier.testing.confirmAShiftBeginningNow

/**
 * The tab lock screen: for a lead the home's tab navigator opens the orders tab on its lock
 * screen, the home's tab entries show it with the orders texts, and its button opens the support
 * chat on the main route. The work lock (diagnostics over the orders tab) lifts once the device
 * allows what it asks for.
 */
@RunWith(RobolectricTestRunner::class)
class LockScreenTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun aLeadFindsTheOrdersTabLockedAndTheButtonOpensTheSupportChat() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val graph = AppGraph()
        val users = graph.singleton.userRepositoryImpl()
        runBlocking { users.saveUser(User("7", "Иван", "Петров", "+70000000000", UserType.LEAD, 5, null, null, null, null)) }
        try {
            val home = graph.model(HomeViewModel::class.java)
            val tabs = home.courierTabNavigator
            assertEquals(listOf<NavKey>(LockScreen(BottomBarItem.ORDERS)), tabs.backStack.toList())
            val entry = entryProvider<NavKey> { home.tabRouteEntries.forEach { it(this) } }(tabs.backStack.last())
            compose.setContent { SysavikCourierTheme(darkTheme = false) { entry.Content() } }

            compose.onNodeWithText(app.getString(R.string.orders_lock_title)).assertExists()
            compose.onNodeWithText(app.getString(R.string.support_chat)).performClick()
            assertEquals(listOf(HomeScreen, SupportChatV2Screen), graph.retained.provideCourierMainRouteNavigatorProvider.get().backStack.toList())
        } finally {
            runBlocking { users.clear() }
        }
    }

    /**
     * A signed-in start on a device that holds every permission the app's manifest asks for, with
     * GPS on and no battery optimisation, and a confirmed shift beginning within the start window:
     * the Заказы tab is locked while notifications are off, the lock lifts when the courier turns
     * them on and comes back, and then the shift-start push opens «Начало смены».
     */
    @Test
    fun theWorkLockLiftsOnceTheDeviceAllowsEverythingAndTheShiftStartOpensTakeShift() = StubServer.start().use { server ->
        val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
        signIn(server)
        knowTheAlarmSounds()
        // The device grants what the app's manifest requests, and no more.
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        shadowOf(app).grantPermissions(*requested)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        notifications.setNotificationsEnabled(false)
        confirmAShiftBeginningNow(server)

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val decor = controller.get().window.decorView
        val retained = (controller.get().generatedComponent() as ActivityCImpl).activityRetainedCImpl
        val tabs = retained.provideCourierTabNavigatorProvider.get()
        val locked = listOf(app.getString(R.string.diagnostic__title), app.getString(R.string.diagnostic__notifications))
        shown { texts(decor).containsAll(locked) }
        assertEquals(listOf(OrdersScreen, DiagnosticScreen), tabs.backStack.toList())

        notifications.setNotificationsEnabled(true)
        controller.pause().resume()
        shown { tabs.backStack.toList() == listOf(OrdersScreen) && locked.none { it in texts(decor) } }

        pushTheShiftStart(server)
        shown { app.getString(R.string.take_shift__title) in texts(decor) }
        assertTrue(TakeShiftScreen in retained.provideCourierMainRouteNavigatorProvider.get().backStack)
        assertEquals(listOf(OrdersScreen), tabs.backStack.toList())
    }

    /** Waits until [done] holds, running the main looper and the compose clock the class's rule drives frames with. */
    private fun shown(done: () -> Boolean) = awaitUntil { compose.mainClock.advanceTimeBy(100); done() }
}
