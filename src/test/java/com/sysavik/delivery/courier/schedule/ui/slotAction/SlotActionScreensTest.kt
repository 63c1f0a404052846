package com.sysavik.delivery.courier.schedule.ui.slotAction

import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.SysavikCourierApplication
import com.sysavik.delivery.courier.WebViewWithoutApk
import com.sysavik.delivery.courier.core.extensions.durationFormat
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.MainScreen
import com.sysavik.delivery.courier.sdk.ds.ext.toDayMonthWeekStr
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.testing.knowTheAlarmSounds
import com.sysavik.delivery.courier.testing.passTheDiagnostics
import com.sysavik.delivery.courier.testing.scroll
import com.sysavik.delivery.courier.testing.signIn
import com.sysavik.delivery.courier.testing.swipe
import com.sysavik.delivery.courier.testing.tap
import com.sysavik.delivery.courier.testing.texts
import com.sysavik.delivery.courier.ui.MainActivity
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.PolygonMapObject
import com.yandex.mapkit.mapview.MapView
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.Shift
import stubs.ShiftStatus
import stubs.StubServer

/**
 * The slot-action screens as the main route hosts them, from the program's start with the Слоты
 * tab open: a market slot taken on the market map and confirmed on the take-slot screen reaches
 * the backend and shows on the tab. (The planned slot's path is [PlannedSlotActionScreensTest]: a
 * second start of MainActivity in one Robolectric sandbox stays at splash, and each test class
 * runs in a JVM of its own.)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [WebViewWithoutApk::class], instrumentedPackages = ["androidx.webkit"])
class SlotActionScreensTest {

    /**
     * The market offers today's slots only, and the seed's first one starts three hours on: in a
     * zone where it is morning now, that slot falls on today at whatever hour the run starts.
     */
    @Before
    fun putTheSeedSlotOnToday() {
        val hoursToMorning = Math.floorMod(9 - OffsetDateTime.now(ZoneOffset.UTC).hour + 12, 24) - 12
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(hoursToMorning)))
    }

    @Test
    fun aMarketSlotTakenOnTheMarketMapIsConfirmedAndShowsOnTheTab() = StubServer.start().use { server ->
        val activity = start(server)
        val decor = activity.window.decorView
        val shifts = server.courier.shifts.size

        // «Свободные слоты» on the Слоты tab.
        tap(decor, app.getString(R.string.market_slots))
        // The seed's first market slot starts in three hours: its day is the one picked.
        val day = Date(System.currentTimeMillis() + 3 * 3_600_000L).toDayMonthWeekStr(app)
        awaitUntil { day in texts(decor) }
        tap(decor, day)
        tapTheArea(decor)
        awaitUntil { texts(decor).any(::isTimeRange) }
        tap(decor, ::isTimeRange)
        awaitUntil { app.getString(R.string.button_continue) in texts(decor) }
        tap(decor, app.getString(R.string.button_continue))
        // The area's only start point is picked; the footer goes on to the take-slot screen.
        awaitUntil { "ул. Тверская, 1" in texts(decor) && app.getString(R.string.button_continue) in texts(decor) }
        tap(decor, app.getString(R.string.button_continue))
        awaitShown(decor, app.getString(R.string.slot__minimum_payment))
        swipe(decor, app.getString(R.string.slots__take_slot))

        awaitUntil { server.courier.shifts.size > shifts }
        val taken = server.courier.shifts.drop(shifts).single()
        assertEquals(ShiftStatus.CONFIRMED, taken.status)
        awaitShown(decor, card(taken), app.getString(R.string.slot__status_confirmed))
    }
}

/**
 * A slot planned from the Слоты tab: pre-create (date, end time, movement type) → the planning
 * map's suggested slot and start point → the create-slot screen, reaching the backend and showing
 * on the tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [WebViewWithoutApk::class], instrumentedPackages = ["androidx.webkit"])
class PlannedSlotActionScreensTest {

    @Test
    fun aSlotPreCreatedAndCreatedOnThePlanningMapReachesTheBackendAndShowsOnTheTab() = StubServer.start().use { server ->
        val activity = start(server)
        val decor = activity.window.decorView
        val shifts = server.courier.shifts.size

        // «Запланировать слот» under the first day open for planning.
        awaitUntil { app.getString(R.string.schedule__plan_slot) in texts(decor) || run { scroll(decor, app.getString(R.string.market_slots), 400f); false } }
        tap(decor, app.getString(R.string.schedule__plan_slot))
        awaitShown(decor, app.getString(R.string.slot__new_slot), app.getString(R.string.slot__choose_slot_time))
        tap(decor, app.getString(R.string.slot__time_end))
        awaitUntil { "12:00" in texts(decor) }
        tap(decor, "12:00")
        // A frame between the courier's two taps: the sheet's selection reaches its view model.
        shadowOf(Looper.getMainLooper()).idle()
        tap(decor, app.getString(R.string.button_select))
        awaitUntil { app.getString(R.string.button_continue) in texts(decor) }
        tap(decor, app.getString(R.string.button_continue))

        // The planning map's footer shows the range chosen; the area's suggested slots open in a sheet.
        awaitShown(decor, "06:00 - 12:00")
        tapTheArea(decor)
        awaitShown(decor, app.getString(R.string.slot__choose_slot))
        tap(decor) { it.startsWith("06:00 - 12:00 ") }
        shadowOf(Looper.getMainLooper()).idle()
        tap(decor, app.getString(R.string.slot__take_current_slot))
        awaitUntil { "ул. Тверская, 1" in texts(decor) && app.getString(R.string.button_continue) in texts(decor) }
        tap(decor, app.getString(R.string.button_continue))
        awaitUntil { app.getString(R.string.slot__movement_type) in texts(decor) }
        swipe(decor, app.getString(R.string.slots__take_slot))

        awaitUntil { server.courier.shifts.size > shifts }
        val created = server.courier.shifts.drop(shifts).single()
        assertEquals(ShiftStatus.SENT, created.status)
        awaitShown(decor, card(created), app.getString(R.string.slot__status_need_confirm))
    }
}

private val app get() = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()

/** A signed-in start on a device that passes the diagnostics, up to the main screen's Слоты tab. */
private fun start(server: StubServer): MainActivity {
    signIn(server)
    knowTheAlarmSounds()
    passTheDiagnostics()
    val locations = app.getSystemService(LocationManager::class.java)
    shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.75; longitude = 37.62; time = System.currentTimeMillis() })
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    awaitUntil { activity.navigator.backStack.toList() == listOf(MainScreen) }
    awaitUntil { "Слоты" in texts(activity.window.decorView) }
    tap(activity.window.decorView, "Слоты")
    awaitUntil { app.getString(R.string.market_slots) in texts(activity.window.decorView) }
    return activity
}

/** Pans the map over the city, as a finger would, and taps the seed's central area once it is drawn. */
private fun tapTheArea(decor: View) {
    fun maps(view: View): List<MapView> = if (view is MapView) listOf(view) else if (view is ViewGroup) (0 until view.childCount).flatMap { maps(view.getChildAt(it)) } else emptyList()
    fun polygons(objects: MapObject): List<MapObject> =
        if (objects is MapObjectCollection) objects.objects.flatMap(::polygons) else listOf(objects)
    fun area() = maps(decor).flatMap { polygons(it.mapWindow.map.mapObjects) }.lastOrNull { it is PolygonMapObject && it.userData == 1L }
    awaitUntil {
        maps(decor).forEach { it.mapWindow.map.move(CameraPosition(Point(55.75, 37.62), 12f, 0f, 0f), CameraUpdateReason.GESTURES) }
        area() != null
    }
    val area = area()!!
    area.tapListeners.toList().forEach { it.onMapObjectTap(area, Point(55.757, 37.612)) }
}

private fun awaitShown(decor: View, vararg shown: String) =
    try { awaitUntil { texts(decor).containsAll(shown.toList()) } } catch (e: AssertionError) { throw AssertionError("${shown.toList()} not in ${texts(decor)}") }

/** The time range a slot card on the Слоты tab reads for [shift]. */
private fun card(shift: Shift) = durationFormat(Date.from(shift.start.toInstant()), Date.from(shift.end.toInstant()))

private fun isTimeRange(text: String) = Regex("\\d\\d:\\d\\d - \\d\\d:\\d\\d").matches(text)
