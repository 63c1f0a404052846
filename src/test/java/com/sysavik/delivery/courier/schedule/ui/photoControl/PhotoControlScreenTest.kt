package com.sysavik.delivery.courier.schedule.ui.photoControl

import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.ActivityCImpl
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.SysavikCourierApplication
import com.sysavik.delivery.courier.communications.presentation.service.FcmMessaging
import com.sysavik.delivery.courier.schedule.remote.api.MarketSlotsApi
import com.sysavik.delivery.courier.schedule.remote.request.AcceptSlotRequest
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys.CreateControlPhotoScreen
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys.PhotoControlScreen
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.testing.knowTheAlarmSounds
import com.sysavik.delivery.courier.testing.passTheDiagnostics
import com.sysavik.delivery.courier.testing.signIn
import com.sysavik.delivery.courier.testing.tap
import com.sysavik.delivery.courier.testing.texts
import com.sysavik.delivery.courier.ui.MainActivity
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.Push
import stubs.StubServer
import stubs.obj
import stubs.with

/**
 * Photo control from the start: a confirmed shift beginning now whose photos the backend still
 * awaits. «Начать смену» opens the photo control with the button waiting for the photos and a
 * «Сделать фото» tile for each; a tile opens the camera screen for its photo on the main route.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoControlScreenTest {

    @Test
    fun startingAShiftThatAwaitsPhotosOpensThePhotoControlAndATileOpensTheCamera() = StubServer.start().use { server ->
        val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
        signIn(server)
        passTheDiagnostics()
        knowTheAlarmSounds()
        val driver = server.courier.driver
        server.courier.driver = driver.with("shift_settings" to driver.obj("shift_settings").with("max_time_before_start" to JsonPrimitive(600)))
        runBlocking { server.api<MarketSlotsApi>().acceptSlot(AcceptSlotRequest("m-1", 11, 1)) }
        val shift = server.courier.shifts.last()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val decor = activity.window.decorView
        val main = (activity.generatedComponent() as ActivityCImpl).activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get()
        awaitUntil { "Профиль" in texts(decor) }
        Push.deliver(FcmMessaging::class.java, server.courier.push("notify_start_shift", "Смена", "Смена скоро начнётся", clickAction = "courier://app/shift"))
        awaitUntil { app.getString(R.string.take_shift__button) in texts(decor) }
        tap(decor, app.getString(R.string.take_shift__button))

        val takePhoto = app.getString(R.string.photo_control__take_photo_button)
        awaitUntil { main.backStack.last() is PhotoControlScreen && texts(decor).count { it == takePhoto } == 2 }
        awaitUntil { app.getString(R.string.photo_control__waiting_photo) in texts(decor) }
        tap(decor, takePhoto)
        awaitUntil { app.getString(R.string.photo_control__thermal_bag_camera_title) in texts(decor) }
        assertEquals(CreateControlPhotoScreen(shift.id, "thermal_bag"), main.backStack.last())
    }
}
