/*
 * Drives a bottom sheet that waits for Bluetooth to be on, and holds no screen state. Events reach
 * it through eventHandler. On resume it reads the adapter and, if Bluetooth is enabled, posts
 * BluetoothEnabled and pops the sheet. The primary button only posts RequestEnableBluetooth and
 * leaves the adapter alone.
 */
package com.sysavik.delivery.courier.bluetooth.ui.bluetoothState

import android.bluetooth.BluetoothManager

import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel

class BluetoothStateViewModel(
    private val bluetoothManager: BluetoothManager,
    private val navigator: CourierBottomSheetNavigator,
) : BaseViewModel<Unit, BluetoothStateScreenSideEffect, BluetoothStateScreenEvent>(
    ScreenState(Unit),
    null,
) {

    override val eventHandler = mapOf(
        BluetoothStateScreenEvent.OnResume::class to { _: BluetoothStateScreenEvent ->
            checkBluetoothState()
            // The explicit Unit keeps this handler's type as event-to-Unit, matching the other
            // entry; otherwise the Boolean from checkBluetoothState would widen the map's value
            // type.
            Unit
        },
        BluetoothStateScreenEvent.PrimaryButtonClicked::class to { _: BluetoothStateScreenEvent ->
            requestEnableBluetooth()
        },
    )

    private fun requestEnableBluetooth() {
        intent {
            postSideEffect(BluetoothStateScreenSideEffect.RequestEnableBluetooth)
        }
    }

    // Closes the sheet once Bluetooth is already on.
    fun checkBluetoothState(): Boolean = when (bluetoothManager.adapter.isEnabled) {
        true -> {
            // The sheet closes only after the effect is handed to the screen, which broadcasts it.
            intent {
                postSideEffect(BluetoothStateScreenSideEffect.BluetoothEnabled)
                navigator.pop()
            }
            true
        }

        // When Bluetooth is off, no effect is posted and the sheet stays open until a later resume
        // finds it on. The OnResume handler drops this result.
        false -> false
    }
}
