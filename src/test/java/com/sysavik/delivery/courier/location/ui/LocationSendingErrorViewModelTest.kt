/*
 * Drives LocationSendingErrorViewModel on Robolectric's paused main looper, collecting its seconds
 * and side effects on Dispatchers.Main.immediate. It checks the countdown, the single TimerElapsed
 * it emits, and the reset to 60 on dispose.
 */
package com.sysavik.delivery.courier.location.ui

import android.os.Looper
import com.sysavik.delivery.courier.location.ui.model.LocationScreenEvent
import com.sysavik.delivery.courier.location.ui.model.LocationScreenSideEffect
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationSendingErrorViewModelTest {

    @Test
    fun `the error screen counts a minute down, then asks for a refresh, and starts from 60 when shown again`() {
        val model = LocationSendingErrorViewModel()
        val effects = mutableListOf<LocationScreenSideEffect>()
        val seconds = mutableListOf<Long>()
        val screen = CoroutineScope(Dispatchers.Main.immediate)
        screen.launch { model.sideEffectFlow.collect { effects += it } }
        screen.launch { model.stateFlow.collect { seconds += it.data } }
        val looper = shadowOf(Looper.getMainLooper())
        // Idling first lets both collectors subscribe and record the initial state before any
        // event.
        looper.idle()

        model.postEvent(LocationScreenEvent.OnCreate)
        looper.idleFor(Duration.ofSeconds(30))
        assertTrue(effects.isEmpty())
        // The 29 to 31 window allows a tick to land on either side of the 30 s mark.
        assertTrue(seconds.last() in 29L..31L)

        // 30 + 31 = 61 s have now passed, beyond the minute, so exactly one TimerElapsed is
        // expected.
        looper.idleFor(Duration.ofSeconds(31))
        assertEquals(listOf(LocationScreenSideEffect.TimerElapsed), effects)

        model.postEvent(LocationScreenEvent.OnDispose)
        looper.idle()
        assertEquals(60L, seconds.last())
        // Cancelling the scope stops both collectors so they do not outlive the test.
        screen.cancel()
    }
}
