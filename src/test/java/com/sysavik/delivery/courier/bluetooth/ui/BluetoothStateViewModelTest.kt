/*
 * Checks that the bluetooth-off sheet reacts to the adapter's state, read each time OnResume is
 * posted. A collector on the model's side-effect flow records effects, and the main looper is
 * idled after each event so the model's work runs before the assertions. While the shadow adapter
 * is off, no effect is sent and the sheet stays on top. Once the adapter is on, exactly one
 * BluetoothEnabled effect is sent and the back stack drops to one entry.
 */
package com.sysavik.delivery.courier.bluetooth.ui

import android.app.Application
import android.bluetooth.BluetoothManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.bluetooth.ui.bluetoothState.BluetoothStateScreenEvent
import com.sysavik.delivery.courier.bluetooth.ui.bluetoothState.BluetoothStateScreenSideEffect
import com.sysavik.delivery.courier.bluetooth.ui.bluetoothState.BluetoothStateViewModel
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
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
class BluetoothStateViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Under Robolectric this is the shadowed system service, so enabling and disabling its adapter
     * through shadowOf changes what the model reads.
     */
    private val bluetoothManager = app.getSystemService(BluetoothManager::class.java)!!
    private val navigator = CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy())

    @Test
    fun `the bluetooth-off sheet stays while the adapter is off and closes, announcing it, once it is on`() {
        navigator.show(NavScreenKeys.BottomSheetKeys.BluetoothStateBottomSheet)
        val model = BluetoothStateViewModel(bluetoothManager, navigator)
        val effects = mutableListOf<BluetoothStateScreenSideEffect>()
        // Main.immediate runs the collector on the main looper that the test idles, so effects are
        // recorded in step with looper.idle().
        val sheet = CoroutineScope(Dispatchers.Main.immediate)
        sheet.launch { model.sideEffectFlow.collect { effects += it } }
        val looper = shadowOf(Looper.getMainLooper())
        // Idled once so the collector is subscribed before the first event; an effect sent earlier
        // would not be recorded.
        looper.idle()

        shadowOf(bluetoothManager.adapter).setEnabled(false)
        model.postEvent(BluetoothStateScreenEvent.OnResume)
        looper.idle()
        // While the adapter is off, OnResume must send nothing and the sheet must remain on top.
        assertTrue(effects.isEmpty())
        assertEquals(NavScreenKeys.BottomSheetKeys.BluetoothStateBottomSheet, navigator.backStack.last())

        shadowOf(bluetoothManager.adapter).setEnabled(true)
        model.postEvent(BluetoothStateScreenEvent.OnResume)
        looper.idle()
        assertEquals(listOf(BluetoothStateScreenSideEffect.BluetoothEnabled), effects)
        assertEquals(1, navigator.backStack.size)
        // Cancels the collector so it does not outlive the test.
        sheet.cancel()
    }
}
