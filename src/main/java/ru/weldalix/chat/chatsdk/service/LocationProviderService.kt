/*
 * Gets one device location and reports it once through a LocationProviderCallback, or reports
 * failure when neither fine nor coarse permission is granted. getLocation first tries the fused
 * provider's last fix and accepts it only when its accuracy is under 50 metres. On error, or with
 * a worse fix, it falls back to getLocationFromLocationManager. That method checks the last GPS
 * fix against the same bar, then listens to live updates until a reading under 30 metres arrives
 * or a 10 second timeout settles for less.
 */
package ru.weldalix.chat.chatsdk.service

import android.Manifest
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.location.LocationManager.NETWORK_PROVIDER
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.google.android.gms.location.LocationServices

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.weldalix.chat.chatsdk.controller.LocationProviderCallback

class LocationProviderService {

    private var locationListener: LocationListener? = null

    fun getLocation(context: Context, callback: LocationProviderCallback) {
        // Failure happens only when both permissions are denied. Coarse permission alone still
        // lets the fused lookup go ahead.
        if (ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) != PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED) {
            callback.onFailure()
            return
        }
        val providerClient = LocationServices.getFusedLocationProviderClient(context)
        providerClient.lastLocation
            .addOnSuccessListener { location ->
                if (location?.accuracy ?: 50f < 50f) {
                    callback.onSuccess(location!!)
                } else {
                    getLocationFromLocationManager(context, callback)
                }
            }
            .addOnFailureListener {
                getLocationFromLocationManager(context, callback)
            }
    }

    fun getLocationFromLocationManager(context: Context, callback: LocationProviderCallback) {
        if (ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) != PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED) {
            callback.onFailure()
            return
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val hasFine = ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
        // The GPS provider needs fine permission, so with coarse only the cached check gets null
        // and falls through to live updates.
        val lastLocation = if (hasFine) locationManager.getLastKnownLocation(GPS_PROVIDER) else null
        if (lastLocation?.accuracy ?: 50f < 50f) {
            callback.onSuccess(lastLocation!!)
            return
        }

        // Last received location that was not accurate enough, used as a fallback after the timeout
        val currentLocation = arrayOf<Location?>(null)
        // This request's own listener, set once it is created below
        val currentListener = arrayOf<LocationListener?>(null)

        val timeoutJob = CoroutineScope(Dispatchers.Main).launch {
            // After 10 s, unregister this request's listener and report the latest inaccurate
            // reading, or failure if none came.
            delay(10000)
            currentListener[0]?.also {
                locationManager.removeUpdates(it)
            }
            val location = currentLocation[0]
            if (location != null) {
                callback.onSuccess(location)
            } else {
                callback.onFailure()
            }
        }

        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                // A reading under 30 m, which is stricter than the 50 m bar for cached fixes, ends
                // the request at once. Coarser readings overwrite the fallback, so it holds the
                // newest reading, not the most accurate one.
                if (location.accuracy < 30f) {
                    locationManager.removeUpdates(this)
                    timeoutJob.cancel()
                    callback.onSuccess(location)
                } else {
                    currentLocation[0] = location
                }
            }

            @Deprecated("This callback will never be invoked on Android Q and above")
            override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}

            override fun onProviderEnabled(provider: String) {}

            override fun onProviderDisabled(provider: String) {}
        }

        // Kept in the field as the most recent listener; the timeout coroutine unregisters its own.
        locationListener = listener
        currentListener[0] = listener

        if (hasFine) {
            // Zero interval and zero distance ask for every update. The same listener serves both
            // providers, so one removeUpdates call stops both.
            locationManager.requestLocationUpdates(GPS_PROVIDER,
                0L,
                0f,
                listener)
        }

        locationManager.requestLocationUpdates(NETWORK_PROVIDER, 0L, 0f, listener)
    }

}
