package ru.tinkoff.core.components.t_bt_host.api

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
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
    private val adapter get() = app.getSystemService(BluetoothManager::class.java)!!.adapter

    @Before
    fun setUp() {
        shadowOf(adapter).setEnabled(true)
    }

    /** Starts advertising and lets the main looper deliver the system's callback. */
    @Suppress("OPT_IN_USAGE")
    private fun TBTHost.start(): Status {
        val result = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            startAdvertisement(SERVICE_UUID)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return result.getCompleted()
    }

    @Test
    fun advertisesTheServiceUuidUntilStopped() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE)
        val host = TBTHost.get(app)

        assertEquals(Status.Ok, host.start())
        assertTrue(host.isAdvertising)
        assertEquals(Status.AdvertisementAlreadyRunning, host.start())

        host.stopAdvertisement()
        assertFalse(host.isAdvertising)
        assertEquals(Status.Ok, host.start())
    }

    @Test
    fun refusesWithoutPermissionOrWithBluetoothOff() {
        val host = TBTHost.get(app)
        assertEquals(Status.PermissionsNotGranted, host.start())

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE)
        shadowOf(adapter).setEnabled(false)
        assertEquals(Status.BluetoothNotEnabled, host.start())
        assertFalse(host.isAdvertising)
    }

    private companion object {
        const val SERVICE_UUID = "0000feaa-0000-1000-8000-00805f9b34fb"
    }
}
