package com.sysavik.delivery.courier.schedule.ui.main

import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.ActivityCImpl
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.SysavikCourierApplication
import com.sysavik.delivery.courier.communications.presentation.service.FcmMessaging
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.HomeScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.TakeShiftScreen
import com.sysavik.delivery.courier.schedule.remote.api.MarketSlotsApi
import com.sysavik.delivery.courier.schedule.remote.request.AcceptSlotRequest
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.testing.startSignedIn
import com.sysavik.delivery.courier.testing.tap
import com.sysavik.delivery.courier.testing.texts
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.PhotoStatus
import stubs.Push
import stubs.ShiftStatus
import stubs.StubServer
import stubs.obj
import stubs.with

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
        val driver = server.courier.driver
        server.courier.driver = driver.with("shift_settings" to driver.obj("shift_settings").with("max_time_before_start" to JsonPrimitive(600)))
        runBlocking { server.api<MarketSlotsApi>().acceptSlot(AcceptSlotRequest("m-1", 11, 1)) }
        val shift = server.courier.shifts.last()
        shift.photos.values.forEach { it.status = PhotoStatus.VALID }

        val activity = startSignedIn(server)
        val decor = activity.window.decorView
        val main = (activity.generatedComponent() as ActivityCImpl).activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get()
        awaitUntil { "Профиль" in texts(decor) }
        Push.deliver(FcmMessaging::class.java, server.courier.push("notify_start_shift", "Смена", "Смена скоро начнётся", clickAction = "courier://app/shift"))
        awaitUntil { main.backStack.toList() == listOf(HomeScreen, TakeShiftScreen) && app.getString(R.string.take_shift__button) in texts(decor) }
        tap(decor, app.getString(R.string.take_shift__button))

        awaitUntil { app.getString(R.string.slot__message__slot_started) in texts(decor) }
        assertEquals(ShiftStatus.ON_SHIFT, shift.status)
        assertEquals(listOf(HomeScreen), main.backStack.toList())
    }
}
