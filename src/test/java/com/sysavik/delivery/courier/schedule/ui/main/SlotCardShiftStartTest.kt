package com.sysavik.delivery.courier.schedule.ui.main

import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.ActivityCImpl
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.SysavikCourierApplication
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.HomeScreen
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.testing.confirmAShiftBeginningNow
import com.sysavik.delivery.courier.testing.startSignedIn
import com.sysavik.delivery.courier.testing.tap
import com.sysavik.delivery.courier.testing.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.Dates
import stubs.PhotoStatus
import stubs.ShiftStatus
import stubs.StubServer

/**
 * The card of a confirmed shift on the Слоты tab, once the shift has begun (the start screen's
 * countdown is over, so it leaves the tab to the card): its «Начать смену», with the photos done,
 * starts the shift and shows the Заказы tab with the «shift started» snackbar.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SlotCardShiftStartTest {

    @Test
    fun startingABegunShiftFromItsSlotCardShowsTheOrdersTab() = StubServer.start().use { server ->
        val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
        val shift = confirmAShiftBeginningNow(server)
        shift.photos.values.forEach { it.status = PhotoStatus.VALID }
        shift.start = Dates.now().minusMinutes(1)

        val activity = startSignedIn(server)
        val decor = activity.window.decorView
        val main = (activity.generatedComponent() as ActivityCImpl).activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get()
        awaitUntil { "Слоты" in texts(decor) }
        tap(decor, "Слоты")
        awaitUntil { app.getString(R.string.slot__status_confirmed) in texts(decor) && main.backStack.toList() == listOf(HomeScreen) }
        tap(decor, "Начать смену")

        awaitUntil { app.getString(R.string.slot__message__slot_started) in texts(decor) }
        assertEquals(ShiftStatus.ON_SHIFT, shift.status)
        assertEquals(listOf(HomeScreen), main.backStack.toList())
    }
}
