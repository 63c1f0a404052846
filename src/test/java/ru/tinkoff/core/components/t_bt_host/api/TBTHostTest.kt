/*
 * Exercises the Bluetooth advertiser behind TBTHost under Robolectric, with the adapter switched
 * on before each test. A helper starts advertising in an undispatched coroutine, idles the main
 * looper so the system callback lands, and reads the finished Status. One test goes through the
 * app's own component graph: it stores a verification state and BLE parameters for an operation
 * and lets BiometryViewModel start the advertiser. It then checks that a retry neither stops
 * advertising nor sends a second request. The other tests cover refusals before starting and a
 * start that the system rejects.
 */
package ru.tinkoff.core.components.t_bt_host.api

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseCallback
import android.os.Looper
import android.os.ParcelUuid
import androidx.test.core.app.ApplicationProvider
import app.advertising.BleAdvertiser
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ConfirmationType
import com.sysavik.delivery.courier.orders.biometry.ui.BiometryScreenEvent
import com.sysavik.delivery.courier.orders.biometry.ui.BiometryViewModel
import com.sysavik.delivery.courier.orders.biometry.ui.model.BiometryCheckStatusUi
import com.sysavik.delivery.courier.testing.awaitUntil
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TBTHostTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use fetches the adapter from the BluetoothManager again rather than
     * holding one instance.
     */
    private val adapter get() = app.getSystemService(BluetoothManager::class.java)!!.adapter

    @Before
    fun setUp() {
        shadowOf(adapter).setEnabled(true)
    }

    /** Starts advertising and lets the main looper deliver the system's callback. */
    @Suppress("OPT_IN_USAGE")
    private fun TBTHost.start(): Status {
        // Unconfined with UNDISPATCHED runs startAdvertisement on this thread up to its first
        // suspension, so the request is made before the looper is idled.
        val result = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            startAdvertisement(SERVICE_UUID)
        }
        // Delivers whatever the shadow advertiser posted to the main looper, which is expected to
        // resume the coroutine.
        shadowOf(Looper.getMainLooper()).idle()
        // getCompleted throws IllegalStateException if the coroutine has not finished, so a start
        // that never reports back fails the test here.
        return result.getCompleted()
    }

    /**
     * The T-Bank biometry sheet (its view model from the app's component) starts the T-Bank
     * advertiser for the terminal named by the order's confirmation; a retry while it advertises
     * for the same session leaves it advertising.
     */
    @Test
    fun theTBankSheetStartsTheAdvertiserAndARetryKeepsIt() {
        val graph = AppGraph()
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
        )
        val operation = "op-1"
        // Both values are saved in the graph's singleton repository before the view model is
        // created.
        val repository = graph.singleton.biometryRepository()
        runBlocking {
            repository.saveVerificationInitState(operation, ConfirmationType.TBANK_BIOMETRY)
            repository.saveBleParameters(operation, SERVICE_UUID)
        }
        val model = graph.factory<BiometryViewModel.Factory>(BiometryViewModel::class.java).create(operation, ConfirmationType.TBANK_BIOMETRY)
        // Taken from the same graph as the view model's factory, so its isRunning reflects the
        // advertiser the sheet started.
        val controller = graph.singleton.bindTBankBleControllerProvider.get()
        val advertiser = shadowOf(adapter.bluetoothLeAdvertiser)

        // A collector on stateFlow stands in for the visible sheet and is cancelled at the end.
        val sheet = CoroutineScope(Dispatchers.Unconfined).launch { model.stateFlow.collect {} }
        model.postEvent(BiometryScreenEvent.OnStart)
        awaitUntil { controller.isRunning.value && model.stateFlow.value.data == BiometryCheckStatusUi.TBankVerification() }
        // One request shows OnStart started advertising once, with the saved UUID as the only
        // service UUID.
        assertEquals(1, advertiser.advertisementRequestCount)
        assertEquals(listOf(ParcelUuid.fromString(SERVICE_UUID)), advertiser.lastAdvertisingData.serviceUuids)

        model.postEvent(BiometryScreenEvent.RetryButtonClicked)
        // Gives about two seconds of main-looper time, with short real sleeps between steps, so
        // the retry has room to restart advertising if it were going to.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }
        assertTrue(controller.isRunning.value)
        // Still one request: the retry did not issue a new advertisement for the same session.
        assertEquals(1, advertiser.advertisementRequestCount)
        sheet.cancel()
        // Clears the repository so the saved operation does not remain after the test.
        runBlocking { repository.clear() }
    }

    @Test
    fun refusesWithoutPermissionOrWithBluetoothOff() {
        val host = TBTHost.get(app)
        // No permission is granted yet, so the permission check fails even though setUp enabled
        // the adapter.
        assertEquals(Status.PermissionsNotGranted, host.start())

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE)
        shadowOf(adapter).setEnabled(false)
        // With BLUETOOTH_ADVERTISE granted, the permission check passes and the disabled adapter
        // is reported next.
        assertEquals(Status.BluetoothNotEnabled, host.start())
        assertFalse(host.isAdvertising)
    }

    /** A start that the system reports as failed leaves nothing running, so the next start is not refused. */
    @Test
    @Suppress("OPT_IN_USAGE")
    fun aFailedStartIsNotLeftRunning() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE)
        val host = TBTHost.get(app) as BleAdvertiser
        // Started undispatched, so the coroutine is suspended waiting for the callback; the main
        // looper is never idled here.
        val result = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { host.startAdvertisement(SERVICE_UUID) }
        // The callback is invoked directly, so the failure code reaches the suspended start
        // without going through the shadow advertiser.
        host.advertiseCallback.onStartFailure(AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR)
        // The result is a Status.Error carrying the same code passed to onStartFailure.
        assertEquals(AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR, (result.getCompleted() as Status.Error).errorCode)
        assertFalse(host.isAdvertising)
    }

    private companion object {
        /**
         * Used both as the argument to startAdvertisement and as the value checked in the
         * advertised data.
         */
        const val SERVICE_UUID = "0000feaa-0000-1000-8000-00805f9b34fb"
    }
}
