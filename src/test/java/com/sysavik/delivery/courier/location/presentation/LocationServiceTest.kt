package com.sysavik.delivery.courier.location.presentation

import android.Manifest
import android.app.AlarmManager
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
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class LocationServiceTest {

    /**
     * O10: the location service, injected by the application's component and started as
     * LocationServiceLifecycleManagerImpl starts it for a courier on shift: a GPS fix goes to
     * mobile-api/location, and when the system destroys the service while tracking is still
     * needed, an alarm brings it back with ACTION_START.
     */
    @Test
    fun `a started service sends the fixes and asks to come back when destroyed on shift`() = StubServer.start().use { server ->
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
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        // Started as the main screen starts it; AppMetrica's own service is among the started ones too.
        component.locationServiceLifecycleManagerImpl().startService()
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == LocationService::class.java.name }
        val service = Robolectric.buildService(LocationService::class.java, started).create().startCommand(0, 1)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 55.76
            longitude = 37.62
            time = System.currentTimeMillis()
        })
        awaitUntil {
            server.courier.locations.any { it.getValue("source").jsonPrimitive.content == "gps" && it.getValue("latitude").toString() == "55.76" }
        }

        service.destroy()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        awaitUntil {
            alarms.scheduledAlarms.any { alarm ->
                alarm.operation?.let { shadowOf(it).savedIntent }?.let { it.action == "ACTION_START" && it.component == started.component } == true
            }
        }
    }
}
