package com.sysavik.delivery.courier.lock

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.HomeScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.LockScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.SupportChatV2Screen
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem
import com.sysavik.delivery.courier.core.user.domain.models.User
import com.sysavik.delivery.courier.core.user.domain.models.UserType
import com.sysavik.delivery.courier.home.ui.HomeViewModel
import com.sysavik.delivery.courier.sdk.ds.theme.SysavikCourierTheme
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The tab lock screen (A12): for a lead the home's tab navigator opens the orders tab on its lock
 * screen, the home's tab entries show it with the orders texts, and its button opens the support
 * chat on the main route.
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
}
