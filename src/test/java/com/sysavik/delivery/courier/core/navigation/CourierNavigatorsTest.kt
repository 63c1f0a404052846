/*
 * Plain JVM tests of the navigation layer, with no shared state between tests. They cover
 * CourierNavigator's stack rules, CourierTabNavigator's tab switching under diagnostic and
 * user-type blocks, NavigationArgumentsStore's per-screen delivery, and BottomSheetSceneStrategy's
 * choice of scene from entry metadata. Each test builds its objects directly.
 */
package com.sysavik.delivery.courier.core.navigation

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.scene.SceneStrategyScope
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.DiagnosticScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.HomeScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.LockScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.TakeShiftScreen
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetScene
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.navigation3.runtime.entryProvider
import com.sysavik.delivery.courier.lock.ui.navigation.ScreenModuleExternalSyntheticLambda0

class CourierNavigatorsTest {

    /**
     * Builds a tab key for item that opens key; iconRes 0 and the enum name as title need no
     * resources.
     */
    private fun tab(item: BottomBarItem, key: NavKey) = object : BottomNavKey {
        override val iconRes: Int = 0
        override val item: BottomBarItem = item
        override val navKey: NavKey = key
        override val title: String @Composable get() = item.name
    }

    @Test
    fun `reset leaves only the start destination and pop never empties the stack`() {
        // HomeScreen is the start destination that reset returns to.
        val navigator = CourierNavigator(HomeScreen)
        navigator.push(TakeShiftScreen)
        navigator.push(DiagnosticScreen)
        navigator.reset()
        assertEquals(listOf<NavKey>(HomeScreen), navigator.backStack.toList())

        // With only the start destination left, pop leaves the stack unchanged.
        navigator.pop()
        assertEquals(listOf<NavKey>(HomeScreen), navigator.backStack.toList())
        // HomeScreen is already on top, so pushOrIgnore adds nothing.
        navigator.pushOrIgnore(HomeScreen)
        assertEquals(1, navigator.backStack.size)
    }

    @Test
    fun `a locked tab shows the lock screen, a diagnostic block adds the diagnostic screen`() {
        val orders = tab(BottomBarItem.ORDERS, NavScreenKeys.OrdersPageKeys.OrdersScreen)
        val billing = tab(BottomBarItem.BILLING, NavScreenKeys.BillingPageKeys.BillingScreen())
        // ORDERS is blocked by diagnostics and BILLING by user type; every other tab is unblocked.
        val navigator = CourierTabNavigator(
            isBlockByDiagnostic = { it == BottomBarItem.ORDERS },
            isBlockByUserType = { it == BottomBarItem.BILLING },
            startDestination = orders,
        )
        // Starting on a diagnostic-blocked tab puts DiagnosticScreen on top of the tab's own
        // screen.
        assertEquals(listOf(NavScreenKeys.OrdersPageKeys.OrdersScreen, DiagnosticScreen), navigator.backStack.toList())

        navigator.switchTopLevelBackStack(billing)
        // A tab blocked by user type shows only LockScreen for that item, with no BillingScreen
        // beneath it.
        assertEquals(listOf<NavKey>(LockScreen(BottomBarItem.BILLING)), navigator.backStack.toList())
        // The tab display finds the lock screen under its key (the lock installer of the tab set).
        val entries = entryProvider<NavKey> { ScreenModuleExternalSyntheticLambda0(0, CourierNavigator(HomeScreen))(this) }
        // The entry is looked up with a new LockScreen instance, and its content key is expected
        // to equal the key's string form.
        assertEquals(LockScreen(BottomBarItem.BILLING).toString(), entries(LockScreen(BottomBarItem.BILLING)).contentKey)
        // The index state follows the tab switched to, even when that tab is locked.
        assertEquals(BottomBarItem.BILLING.index, navigator.topLevelKeyIndexState.value)

        // reset returns to the start tab, ORDERS.
        navigator.reset()
        assertEquals(BottomBarItem.ORDERS.index, navigator.topLevelKeyIndexState.value)
    }

    @Test
    fun `arguments sent before collection reach the collector of their screen only`() = runBlocking {
        val store = NavigationArgumentsStore()
        // Both arguments are sent before any flow exists; first() would suspend and hang
        // runBlocking if the store did not keep them until they are collected.
        store.sendArg(NavScreenKeys.AppScreenKeys.MainScreen::class, NavigationArgs.MainScreenArgs.NavByDeepLink("/orders"))
        store.sendArg(NavScreenKeys.OrdersPageKeys.OrdersScreen::class, NavigationArgs.OrdersScreenArgs.Refresh)

        // Each flow is requested by screen class and receives the argument sent for that class.
        val mainArgs: Flow<NavigationArgs.MainScreenArgs> = store.getArgsFlow(NavScreenKeys.AppScreenKeys.MainScreen::class)
        assertEquals(NavigationArgs.MainScreenArgs.NavByDeepLink("/orders"), mainArgs.first())
        val ordersArgs: Flow<NavigationArgs.OrdersScreenArgs> = store.getArgsFlow(NavScreenKeys.OrdersPageKeys.OrdersScreen::class)
        assertEquals(NavigationArgs.OrdersScreenArgs.Refresh, ordersArgs.first())
    }

    @Test
    fun `only an entry marked as a bottom sheet is shown as a sheet scene`() {
        // calculateScene is an extension inside the strategy, so it is called with the strategy as
        // receiver and a scope built here.
        val strategy = BottomSheetSceneStrategy<NavKey>()
        val scope = SceneStrategyScope<NavKey>()
        val home = NavEntry<NavKey>(HomeScreen) {}
        val sheet = NavEntry<NavKey>(
            NavScreenKeys.BottomSheetKeys.UpdateRecommendedBottomSheet(1),
            metadata = mapOf("bottomsheet" to BottomSheetType.PRIMARY),
        ) {}

        // With no entry marked as a sheet, the strategy returns no scene.
        assertNull(with(strategy) { scope.calculateScene(listOf(home)) })
        // Here the sheet is on top, with "bottomsheet" metadata set to PRIMARY.
        val scene = with(strategy) { scope.calculateScene(listOf(home, sheet)) }
        assertTrue(scene is BottomSheetScene<*>)
        scene as BottomSheetScene<NavKey>
        assertEquals(BottomSheetType.PRIMARY, scene.type)
        // The entries below the sheet are kept as its previous entries, here just home.
        assertEquals(listOf(home), scene.previousEntries)
    }
}
