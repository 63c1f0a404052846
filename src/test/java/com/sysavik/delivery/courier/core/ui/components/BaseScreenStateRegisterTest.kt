/*
 * Runs a real TakeShiftViewModel from the app graph inside BaseScreenStateRegister, given only a
 * handler map and no snackbar state. It then posts the support-button event and waits for the
 * OpenSupportChat handler to set a flag.
 */
package com.sysavik.delivery.courier.core.ui.components

import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.schedule.ui.takeShift.TakeShiftScreenEvent
import com.sysavik.delivery.courier.schedule.ui.takeShift.TakeShiftScreenSideEffect
import com.sysavik.delivery.courier.schedule.ui.takeShift.TakeShiftViewModel
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.testing.knowTheAlarmSounds
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A screen's map of side-effect handlers gets its effects with no snackbar state given. */
@RunWith(RobolectricTestRunner::class)
class BaseScreenStateRegisterTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun aHandlerMapWithoutASnackbarStateReceivesTheScreensSideEffects() {
        // Test helper called before the view model is created.
        knowTheAlarmSounds()
        // The model is built the way hiltViewModel() would build it.
        val model = AppGraph().model(TakeShiftViewModel::class.java)
        var opened = false
        compose.setContent {
            // The map holds a handler for OpenSupportChat only, and no snackbar state is passed.
            BaseScreenStateRegister(
                model,
                mapOf<KClass<out TakeShiftScreenSideEffect>, suspend CoroutineScope.(TakeShiftScreenSideEffect) -> Unit>(
                    TakeShiftScreenSideEffect.OpenSupportChat::class to { opened = true }
                ),
            )
        }
        // The screen's collector starts with its first frames.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // Posted after the main looper has run, so the collector has already started.
        model.postEvent(TakeShiftScreenEvent.SupportButtonClicked)
        // Waits until the handler flips the flag, which happens only if the effect reached the
        // map.
        awaitUntil { opened }
    }
}
