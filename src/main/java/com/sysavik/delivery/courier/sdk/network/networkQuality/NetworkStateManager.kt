/*
 * Tracks which transport the active network uses and how fast its downstream link is, and exposes
 * each as a StateFlow that starts from the current state. Transport is re-read from
 * ConnectivityManager on every network callback. Speed is re-read only when run executes, and run
 * then reposts itself on the main looper every 60 seconds. Nothing in the class registers the
 * callback or posts the first run, so updates begin only once the caller does both.
 */
package com.sysavik.delivery.courier.sdk.network.networkQuality

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class NetworkStateManager(
    val connectivityManager: ConnectivityManager,
) : ConnectivityManager.NetworkCallback(), Runnable {

    /**
     * Both initializers query connectivityManager directly, so each flow's first value is the real
     * current state.
     */
    val _connectionStateFlow = MutableStateFlow(getActiveNetworkTransport())
    val _connectionSpeedStateFlow = MutableStateFlow(getActiveNetworkSpeed())
    val connectionStateFlow: StateFlow<Connection> get() = _connectionStateFlow
    val connectionSpeedStateFlow: StateFlow<ConnectionSpeed> get() = _connectionSpeedStateFlow
    val handler = Handler(Looper.getMainLooper())

    @Suppress("DEPRECATION")
    fun getActiveNetworkSpeed(): ConnectionSpeed {
        val activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

        // Bandwidth in kbps is tested against the ranges from PERFECT down to BAD, and the first
        // match wins. A value outside every range, or no active network, yields NO.
        return activeNetwork?.linkDownstreamBandwidthKbps?.let { speedKB ->
            when {
                speedKB in ConnectionSpeed.PERFECT.speedRange -> ConnectionSpeed.PERFECT
                speedKB in ConnectionSpeed.GOOD.speedRange -> ConnectionSpeed.GOOD
                speedKB in ConnectionSpeed.FINE.speedRange -> ConnectionSpeed.FINE
                speedKB in ConnectionSpeed.POOR.speedRange -> ConnectionSpeed.POOR
                speedKB in ConnectionSpeed.BAD.speedRange -> ConnectionSpeed.BAD
                else -> ConnectionSpeed.NO
            }
        } ?: ConnectionSpeed.NO
    }

    fun getActiveNetworkTransport(): Connection {
        return with(connectivityManager) {
            // Wi-Fi is tested first, so a network that reports both Wi-Fi and cellular transports
            // counts as WIFI.
            this.getNetworkCapabilities(this.activeNetwork)?.let { activeNetwork ->
                when {
                    activeNetwork.hasTransport(TRANSPORT_WIFI) -> Connection.WIFI
                    activeNetwork.hasTransport(TRANSPORT_ETHERNET) -> Connection.ETHERNET
                    activeNetwork.hasTransport(TRANSPORT_CELLULAR) -> Connection.MOBILE
                    else -> Connection.OFFLINE
                }
            } ?: Connection.OFFLINE
        }
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)

        // The callback's own network is ignored and the active network is queried again. StateFlow
        // drops equal values, so repeated callbacks emit nothing new.
        _connectionStateFlow.value = getActiveNetworkTransport()
    }

    override fun onCapabilitiesChanged(
        network: Network,
        capabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, capabilities)

        _connectionStateFlow.value = getActiveNetworkTransport()
    }

    override fun onLost(network: Network) {
        super.onLost(network)

        _connectionStateFlow.value = getActiveNetworkTransport()
    }

    override fun onUnavailable() {
        super.onUnavailable()

        _connectionStateFlow.value = getActiveNetworkTransport()
    }

    override fun run() {
        _connectionSpeedStateFlow.value = getActiveNetworkSpeed()

        // Each run schedules the next one 60 seconds later on the same handler.
        handler.postDelayed(this@NetworkStateManager, 60_000)
    }
}
