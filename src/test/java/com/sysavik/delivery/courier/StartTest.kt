package com.sysavik.delivery.courier

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.MainScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.SplashScreen
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.MainScreenArgs.NavByDeepLink
import com.sysavik.delivery.courier.ui.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start: the real SysavikCourierApplication (the manifest's android:name, its Hilt component
 * built by Hilt_SysavikCourierApplication) and MainActivity, injected through the component.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * A launch with a deep link: MainActivity, injected through the activity component, starts the
     * app route at splash and hands the link to the main screen through the singleton arguments
     * store, the one the application's component gives every screen.
     */
    @Test
    fun mainActivityStartsAtSplashAndHandsTheDeepLinkToTheMainScreen() {
        val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
        val intent = Intent(app, MainActivity::class.java).setData(Uri.parse("sysavik://courier/orders"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).create().get()

        assertEquals(listOf(SplashScreen(null)), activity.navigator.backStack.toList())
        assertEquals(4, activity.appRouteEntries.size)
        val component = app.generatedComponent() as DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl
        assertSame(component.navigationArgumentsStoreProvider.get(), activity.navigationArgumentsStore)
        val handed = runBlocking { activity.navigationArgumentsStore.getArgsFlow<NavByDeepLink>(MainScreen::class).first() }
        assertEquals(NavByDeepLink("sysavik://courier/orders"), handed)
    }
}
