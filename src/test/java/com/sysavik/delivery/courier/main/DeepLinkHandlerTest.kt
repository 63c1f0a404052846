/*
 * Drives DeepLinkHandler against real user and configuration repositories kept in Preferences
 * DataStores under a temporary directory, with a configuration API that throws if it is ever
 * called. The tab navigator blocks a tab only when the locker's set for that tab holds the
 * USER_TYPE blocker; the profile tab is never blocked that way, and diagnostics never block. Each
 * test first saves a user of a chosen type, then passes link strings to handleDeepLink and checks
 * the main and tab back stacks and the arguments store. The DataStore scope and directory are torn
 * down after every test.
 */
package com.sysavik.delivery.courier.main

import androidx.compose.runtime.Composable
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.navigation3.runtime.NavKey
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.communications.domain.mapper.DeepLinkMapper
import com.sysavik.delivery.courier.core.configuration.data.cache.UserConfigurationCacheHolder
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToConfigurationMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToUserMapper
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.internal.NavigationLockerInteractorImpl
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.core.configuration.remote.api.UserConfigurationApi
import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BillingPageKeys.BillingScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.HomeScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.LockScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.SupportChatScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.SupportChatV2Screen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.OrdersPageKeys.OrderDetailsScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.OrdersPageKeys.OrdersScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.ProfilePageKeys.IncentiveDetailsScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.ProfilePageKeys.ProfileScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.SchedulePageKeys.ScheduleScreen
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.ScheduleScreenArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.user.data.repository.UserRepositoryImpl
import com.sysavik.delivery.courier.core.user.domain.models.User
import com.sysavik.delivery.courier.core.user.domain.models.UserType
import com.sysavik.delivery.courier.core.user.local.storage.UserStorage
import com.sysavik.delivery.courier.main.ui.utils.DeepLinkHandler
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkHandlerTest {

    /**
     * Both DataStores do their I/O in this scope. SupervisorJob keeps one failing child from
     * cancelling the rest, and tearDown cancels the scope so the stores stop before their files
     * are deleted.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * JUnit 4 builds a new instance for each test method, so every test gets its own directory and
     * starts with no saved user or configuration.
     */
    private val dir: File = Files.createTempDirectory("deeplink").toFile()
    /**
     * The same cache goes to the user repository and to the configuration cache holder.
     */
    private val cache = ReferencesCache()
    private val userRepository = UserRepositoryImpl(
        UserStorage(PreferenceDataStoreFactory.create(scope = scope) { File(dir, "user.preferences_pb") }),
        cache,
        Json,
    )
    /**
     * The remote API fails with error(...), so any path that fetched the configuration would throw
     * rather than reach a network. The locker and the handler have to work from what is stored.
     */
    private val configurationRepository = UserConfigurationRepositoryImpl(
        object : UserConfigurationApi {
            override suspend fun getUserConfiguration() = error("no server in this test")
        },
        ConfigurationStorage(PreferenceDataStoreFactory.create(scope = scope) { File(dir, "config.preferences_pb") }),
        UserConfigurationResponseMapper(
            UserConfigurationResponseToUserMapper(),
            UserConfigurationResponseToConfigurationMapper(ArrayResponseToCoordinatesMapper),
        ),
        Json,
        UserConfigurationCacheHolder(cache),
    )
    /**
     * The locker reads both repositories. Its lockedOrdersWorkflow, lockedScheduleWorkflow and
     * lockedBillingWorkflow sets decide the user-type lock in the tab navigator below.
     */
    private val locker = NavigationLockerInteractorImpl(userRepository, configurationRepository)

    /**
     * A minimal tab with icon 0 and the enum name as its title, so no resources are needed to
     * build it.
     */
    private fun tab(item: BottomBarItem, key: NavKey) = object : BottomNavKey {
        override val iconRes: Int = 0
        override val item: BottomBarItem = item
        override val navKey: NavKey = key
        override val title: String @Composable get() = item.name
    }

    /**
     * ImmutableSet keeps insertion order, so tabs.first() is the orders tab. That tab becomes the
     * start destination, which is why an untouched tab back stack is [OrdersScreen].
     */
    private val tabs = ImmutableSet.of<BottomNavKey>(
        tab(BottomBarItem.ORDERS, OrdersScreen),
        tab(BottomBarItem.SCHEDULE, ScheduleScreen),
        tab(BottomBarItem.BILLING, BillingScreen()),
        tab(BottomBarItem.PROFILE, ProfileScreen),
    )
    private val mainNavigator = CourierNavigator(HomeScreen)
    /**
     * A tab is blocked only when USER_TYPE_LOCK is in the locker's set for it. For a LEAD the
     * orders set holds it, so opening orders yields LockScreen(ORDERS) instead of the orders
     * screen, as the second test expects.
     */
    private val tabNavigator = CourierTabNavigator(
        isBlockByDiagnostic = { false },
        isBlockByUserType = { item -> USER_TYPE_LOCK in when (item) {
            BottomBarItem.ORDERS -> locker.lockedOrdersWorkflow()
            BottomBarItem.SCHEDULE -> locker.lockedScheduleWorkflow()
            BottomBarItem.BILLING -> locker.lockedBillingWorkflow()
            BottomBarItem.PROFILE -> emptySet()
        } },
        startDestination = tabs.first(),
    )
    /**
     * Receives the arguments a link carries that are not pushed onto a back stack. For example,
     * /shift?id=15 stores ShowDetailsBottomSheet(15) for ScheduleScreen.
     */
    private val store = NavigationArgumentsStore()
    /**
     * The string lookup lambda throws, so any handled link that reads a string resource would fail
     * the test.
     */
    private val handler = DeepLinkHandler(
        DeepLinkMapper,
        mainNavigator,
        tabNavigator,
        CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy()),
        store,
        locker,
        tabs,
        { error("no strings are read") },
        userRepository,
    )

    @After
    fun tearDown() {
        // Stops the DataStores' coroutines before their files are removed.
        scope.cancel()
        dir.deleteRecursively()
    }

    /**
     * runBlocking makes the save finish before the test handles its first link, so the locker sees
     * the chosen user type.
     */
    private fun courier(type: UserType) = runBlocking {
        userRepository.saveUser(User("7", "Иван", "Петров", "+70000000000", type, 5, null, null, null, null))
    }

    /**
     * Traces three links for a plain courier. /orders?id=op-42 gives the orders tab [OrdersScreen,
     * OrderDetailsScreen("op-42")]. /shift replaces that stack with [ScheduleScreen], moves the
     * selected index to SCHEDULE and sends slot 15 to the store. /incentives?id=3 gives
     * [ProfileScreen, IncentiveDetailsScreen(3)]. filter_date is not asserted.
     */
    @Test
    fun `an order link opens the orders tab with the order, a shift link the schedule with the slot`() = runBlocking {
        courier(UserType.COURIER)
        handler.handleDeepLink("/orders?id=op-42")
        assertEquals(listOf(OrdersScreen, OrderDetailsScreen("op-42")), tabNavigator.backStack.toList())

        handler.handleDeepLink("/shift?id=15&filter_date=2026-12-16")
        assertEquals(listOf<NavKey>(ScheduleScreen), tabNavigator.backStack.toList())
        assertEquals(BottomBarItem.SCHEDULE.index, tabNavigator.topLevelKeyIndexState.value)
        assertEquals(ScheduleScreenArgs.ShowDetailsBottomSheet(15), store.getArgsFlow<ScheduleScreenArgs>(ScheduleScreen::class).first())

        handler.handleDeepLink("/incentives?id=3")
        assertEquals(listOf(ProfileScreen, IncentiveDetailsScreen(3)), tabNavigator.backStack.toList())
    }

    /**
     * The SupportChatScreen pushed first is gone after the orders link, leaving only HomeScreen on
     * the main stack. The orders tab holds just the lock screen, with no details over it. /human
     * then pushes SupportChatV2Screen.
     */
    @Test
    fun `a lead gets the lock screen and nothing over it, and the second support chat`() {
        courier(UserType.LEAD)
        mainNavigator.push(SupportChatScreen)
        handler.handleDeepLink("/orders?id=op-42")
        assertEquals(listOf<NavKey>(LockScreen(BottomBarItem.ORDERS)), tabNavigator.backStack.toList())
        assertEquals(listOf<NavKey>(HomeScreen), mainNavigator.backStack.toList())

        handler.handleDeepLink("/human")
        assertEquals(listOf(HomeScreen, SupportChatV2Screen), mainNavigator.backStack.toList())
    }

    /**
     * Both an unmatched path and an unparsable string leave the start stacks as they were.
     */
    @Test
    fun `an unknown or unreadable link changes nothing`() {
        courier(UserType.COURIER)
        handler.handleDeepLink("/nowhere?id=1")
        handler.handleDeepLink("%%% not a link")
        assertEquals(listOf<NavKey>(OrdersScreen), tabNavigator.backStack.toList())
        assertEquals(listOf<NavKey>(HomeScreen), mainNavigator.backStack.toList())
    }

    /**
     * A short name for WorkflowBlockerType.USER_TYPE, used by the tab navigator's block check.
     */
    private companion object {
        val USER_TYPE_LOCK = com.sysavik.delivery.courier.core.workflow.domain.model.WorkflowBlockerType.USER_TYPE
    }
}
