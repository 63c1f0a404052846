/*
 * Drives the signed-in app over the stub backend to the shift start screen that a push opens, and
 * checks it through on-screen texts and the main route's back stack. Each test confirms a shift
 * beginning now, starts the activity, waits for the home screen to render and only then sends the
 * shift-start push. The first test marks the photos valid and presses the start button. The second
 * leaves the photos as they are, scrolls down to the support button and opens the chat above the
 * start screen.
 */
package com.sysavik.delivery.courier.schedule.ui.main

import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.ActivityCImpl
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.SysavikCourierApplication
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.HomeScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.SupportChatScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.TakeShiftScreen
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.testing.scroll
import com.sysavik.delivery.courier.testing.startSignedIn
import com.sysavik.delivery.courier.testing.tap
import com.sysavik.delivery.courier.testing.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.PhotoStatus
import stubs.ShiftStatus
import ru.weldalix.chat.chatsdk.FakeAndroidKeyStore
import ru.weldalix.chat.chatsdk.chatapi.config.NChatApiConfig
import stubs.StubServer
import com.sysavik.delivery.courier.testing.pushTheShiftStart
import com.sysavik.delivery.courier.testing.confirmAShiftBeginningNow

/**
 * A confirmed shift beginning now whose photos the backend already holds as valid: its push opens
 * «Начало смены» over HomeScreen, and «Начать смену» starts the shift, closes that screen
 * and shows the Заказы tab with the «shift started» snackbar.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScheduleScreenTest {

    @Test
    fun startingAShiftWithItsPhotosDoneClosesTheStartScreenAndShowsTheOrdersTab() = StubServer.start().use { server ->
        val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
        val shift = confirmAShiftBeginningNow(server)
        // Unlike the support-chat test, the photos here are marked valid before the app starts.
        shift.photos.values.forEach { it.status = PhotoStatus.VALID }

        val activity = startSignedIn(server)
        val decor = activity.window.decorView
        // The main route navigator comes from the activity's component, so the test reads the same
        // back stack that the screens change.
        val main = (activity.generatedComponent() as ActivityCImpl).activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get()
        // The profile text showing means the home screen is up; the push is sent only after that.
        awaitUntil { "Профиль" in texts(decor) }
        pushTheShiftStart(server)
        // Waits for both the start screen above HomeScreen and its button text, so the tap has a
        // target.
        awaitUntil { main.backStack.toList() == listOf(HomeScreen, TakeShiftScreen) && app.getString(R.string.take_shift__button) in texts(decor) }
        tap(decor, app.getString(R.string.take_shift__button))

        awaitUntil { app.getString(R.string.slot__message__slot_started) in texts(decor) }
        // The backend's shift status is checked only once the snackbar has shown.
        assertEquals(ShiftStatus.ON_SHIFT, shift.status)
        // Starting the shift pops the start screen and leaves only HomeScreen.
        assertEquals(listOf(HomeScreen), main.backStack.toList())
    }

    @Test
    fun theStartScreensSupportButtonOpensTheSupportChatOverIt() = StubServer.start().use { server ->
        val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
        // The fake key store is installed before the app starts and the chat can open.
        FakeAndroidKeyStore.install()
        // The chat client is a static setting, so it is cleared before the app starts and again at
        // the end of the test.
        NChatApiConfig.client = null
        confirmAShiftBeginningNow(server)
        val activity = startSignedIn(server)
        val decor = activity.window.decorView
        val main = (activity.generatedComponent() as ActivityCImpl).activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get()
        awaitUntil { "Профиль" in texts(decor) }
        pushTheShiftStart(server)
        awaitUntil { main.backStack.toList() == listOf(HomeScreen, TakeShiftScreen) && app.getString(R.string.slot__time) in texts(decor) }
        // Scrolls by 2000 from the time text, then waits for the support button's text to appear.
        scroll(decor, app.getString(R.string.slot__time), 2000f)
        awaitUntil { app.getString(R.string.write_chat_support) in texts(decor) }
        tap(decor, app.getString(R.string.write_chat_support))
        // The chat opens above the start screen, which stays on the back stack under it.
        awaitUntil { main.backStack.toList() == listOf(HomeScreen, TakeShiftScreen, SupportChatScreen) }
        NChatApiConfig.client = null
    }
}
