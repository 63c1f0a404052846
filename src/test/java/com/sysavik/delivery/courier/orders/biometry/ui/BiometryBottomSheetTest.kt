package com.sysavik.delivery.courier.orders.biometry.ui

import android.Manifest
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.os.ParcelUuid
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntityConfirmation
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntityType
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ConfirmationType
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.orders.biometry.data.repository.getVerificationCode
import com.sysavik.delivery.courier.orders.biometry.domain.internal.SaveBleParametersUseCaseImpl
import com.sysavik.delivery.courier.orders.biometry.ui.model.BiometryCheckStatusUi
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys
import com.sysavik.delivery.courier.orders.signIn
import com.sysavik.delivery.courier.orders.signOut
import com.sysavik.delivery.courier.sdk.ds.theme.SysavikCourierTheme
import com.sysavik.delivery.courier.testing.awaitUntil
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/**
 * The biometry sheet of the order details (its key's entry, its view model from the app's
 * component) starts the GATT server for the terminal named by the order's confirmation; the
 * terminal connects, reports its signal and reads the code, which activates the session at
 * mobile-api/biometry/activate_session, and the sheet moves from searching to verification.
 */
@RunWith(RobolectricTestRunner::class)
class BiometryBottomSheetTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun theSheetServesTheCodeToTheTerminalAndShowsTheVerification() = StubServer.start().use { server ->
        val graph = AppGraph()
        graph.signIn(server)
        shadowOf(graph.app).grantPermissions(
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
        )
        val adapter = graph.app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)

        // The details screen's biometry action: its confirmation names the terminal and its sessions.
        val operation = "op-1"
        val terminal = UUID.fromString("0000feaa-0000-1000-8000-00805f9b34fb")
        val repository = graph.singleton.biometryRepository()
        val action = ActionOnEntity(
            "delivered", "Передать заказ", ActionOnEntityType.NEXT, ConfirmationType.SYSAVIK_BIOMETRY,
            confirmation = ActionOnEntityConfirmation("Подтвердите личность", confirmButton = "Подтвердить", deviseBleId = terminal.toString(), sessionIds = listOf("s-1")),
        )
        runBlocking {
            repository.saveVerificationInitState(operation, ConfirmationType.SYSAVIK_BIOMETRY)
            SaveBleParametersUseCaseImpl(repository)(action, operation)
        }
        val details = graph.retained.orderDetailsNavigatorProvider.get()
        val key = OrdersNavKeys.BiometryBottomSheet(operation, ConfirmationType.SYSAVIK_BIOMETRY)
        details.show(key)
        assertEquals(BottomSheetType.DEFAULT, entryProvider<NavKey> { details.entries.forEach { it(this) } }(key).metadata["bottomsheet"])

        val model = graph.factory<BiometryViewModel.Factory>(BiometryViewModel::class.java).create(operation, ConfirmationType.SYSAVIK_BIOMETRY)
        compose.setContent { SysavikCourierTheme(darkTheme = false) { BiometryBottomSheet(model) } }
        val gatt = graph.singleton.bleServerControllerProvider.get()
        awaitUntil { gatt.isRunning.value }
        compose.onNodeWithText(graph.app.getString(R.string.ble_searching_title)).assertExists()
        val advertised = shadowOf(adapter.bluetoothLeAdvertiser).lastAdvertisingData
        assertEquals(listOf(ParcelUuid(terminal)), advertised.serviceUuids)

        // The terminal, as the system hands it to the GATT server's callback.
        val device = adapter.getRemoteDevice("00:11:22:33:AA:BB")
        gatt.onConnectionStateChange(device, 0, BluetoothProfile.STATE_CONNECTED)
        gatt.onCharacteristicWriteRequest(
            device, 1, BluetoothGattCharacteristic(RSSI, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE),
            false, false, 0, "-50".toByteArray(),
        )
        gatt.onCharacteristicReadRequest(
            device, 2, 0, BluetoothGattCharacteristic(CODE, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ),
        )
        awaitUntil { server.courier.biometrySessions.containsKey("s-1") && model.stateFlow.value.data is BiometryCheckStatusUi.Verification }
        compose.waitForIdle()
        compose.onNodeWithText(graph.app.getString(R.string.ble_verification_title)).assertExists()
        // The session's new id is the code the terminal reads next.
        assertEquals(server.courier.biometrySessions["s-1"], runBlocking { graph.singleton.biometryBleRepository().getVerificationCode(operation) })
        runBlocking { repository.clear() }
        graph.signOut()
    }

    private companion object {
        val CODE: UUID = UUID.fromString("2a92cce3-ad3f-4e45-9d77-33e2d70e9371")
        val RSSI: UUID = UUID.fromString("6ec07de9-5fd0-49a4-85a2-e5813d4a9b34")
    }
}
