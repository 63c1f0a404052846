package com.sysavik.delivery.courier.location.presentation

import android.Manifest
import android.app.AlarmManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.SysavikCourierApplication
import com.sysavik.delivery.courier.orders.startShift
import com.sysavik.delivery.courier.testing.awaitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.util.DataSource
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class LocationServiceTest {
    private val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
    private val component = app.generatedComponent() as DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl
    private val locationManager = app.getSystemService(LocationManager::class.java)

    /**
     * The location service, injected by the application's component and started as
     * LocationServiceLifecycleManagerImpl starts it for a courier on shift: a GPS fix goes to
     * mobile-api/location, and when the system destroys the service while tracking is still
     * needed, an alarm brings it back with ACTION_START.
     */
    @Test
    fun `a started service sends the fixes and asks to come back when destroyed on shift`() = StubServer.start().use { server ->
        val service = startLocationServiceOnShift(server)
        simulateFix(55.76, atSecond = 0)
        awaitUntil { server.sentFixes().contains("55.76") }

        service.destroy()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        awaitUntil {
            alarms.scheduledAlarms.any { alarm ->
                alarm.operation?.let { shadowOf(it).savedIntent }?.let { it.action == "ACTION_START" && it.component == service.intent.component } == true
            }
        }
    }

    /** A fix the backend refuses is kept in the Room queue and goes to mobile-api/location with the next one. */
    @Test
    fun `a refused fix waits in the queue and goes with the next one`() = StubServer.start().use { server ->
        startLocationServiceOnShift(server)
        val minVersion = server.courier.minVersion
        server.courier.minVersion = "999.0" // every call answers 426 now
        simulateFix(55.75, atSecond = 0)
        val dao = component.provideLocationCacheDatabaseProvider.get().locationDao()
        awaitUntil { runBlocking(Dispatchers.IO) { dao.getListLocations(0, 100) }.any { it.latitude == "55.75" } }

        server.courier.minVersion = minVersion
        simulateFix(55.76, atSecond = 31)
        awaitUntil { server.sentFixes().containsAll(listOf("55.75", "55.76")) }
    }

    /** A service started again while it runs keeps one hold on its wake lock, so stopping it lets the device sleep. */
    @Test
    fun `a service started twice releases its wake lock when stopped`() = StubServer.start().use { server ->
        val service = startLocationServiceOnShift(server).startCommand(0, 2)
        service.withIntent(Intent(service.intent).setAction("ACTION_STOP")).startCommand(0, 3)
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    /** A GPS fix; the provider hands on fixes at least the request's 30 s apart. */
    private fun simulateFix(latitude: Double, atSecond: Long) = shadowOf(locationManager).simulateLocation(
        Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            longitude = 37.62
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = atSecond * 1_000_000_000L
        },
    )

    private fun StubServer.sentFixes() = courier.locations.filter { it.getValue("source").jsonPrimitive.content == "gps" }
        .map { it.getValue("latitude").toString() }
}

/** Signed in, on shift, with location allowed: the service started as the main screen starts it. */
internal fun startLocationServiceOnShift(server: StubServer): ServiceController<LocationService> {
    val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
    val component = app.generatedComponent() as DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl
    val tokens = server.keycloak.issueTokens("courier")
    server.startShift()
    // Signed in as the login leaves it, with the shift loaded (off the main thread, which the app's calls use).
    val signedIn = CoroutineScope(Dispatchers.IO).async {
        component.authorizationLocalRepositoryImpl().updateTokens(
            tokens.getValue("access_token").jsonPrimitive.content,
            tokens.getValue("refresh_token").jsonPrimitive.content,
            tokens.getValue("expires_in").jsonPrimitive.int,
        )
        component.activeShiftRepositoryImpl().fetchActiveShift()
    }
    awaitUntil { signedIn.isCompleted }
    // The host's media player knows the alarm sounds the service's notification polling loads.
    listOf(R.raw.communications_orders_alarm, R.raw.communications_slots_alarm).forEach {
        val sound = Uri.parse("android.resource://" + app.packageName + "/" + it)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), ShadowMediaPlayer.MediaInfo(1_000, 0))
    }
    shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
    )
    shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    component.locationServiceLifecycleManagerImpl().startService()
    // AppMetrica's own service is among the started ones too.
    val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == LocationService::class.java.name }
    return Robolectric.buildService(LocationService::class.java, started).create().startCommand(0, 1)
}
