/*
 * Watches network and request quality flows and reports degraded states to analytics. Each
 * subscribe method launches its own collector in a shared main-dispatcher scope. Nothing is
 * collected until the caller invokes these methods, and calling one twice starts a second
 * collector that sends duplicate reports. Each report pairs the value that triggered it with the
 * other two measures, read from the managers at that moment.
 */
package com.sysavik.delivery.courier.sdk.network.analytics

import com.sysavik.delivery.courier.sdk.network.networkQuality.Connection
import com.sysavik.delivery.courier.sdk.network.networkQuality.ConnectionSpeed
import com.sysavik.delivery.courier.sdk.network.networkQuality.NetworkStateManager
import com.sysavik.delivery.courier.sdk.network.networkQuality.RequestTime
import com.sysavik.delivery.courier.sdk.network.networkQuality.RequestsStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Отслеживает состояния сети и записывает ошибки/аномалии в аналитику
 */
class NetworkStateTracker(
    private val analytics: NetworkAnalyticsEvents,
    val networkStateManager: NetworkStateManager,
    private val requestsStateManager: RequestsStateManager,
) {
    /**
     * SupervisorJob keeps one failed collector from cancelling the others. Nothing in this class
     * cancels the scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun subscribeOnConnectionSpeed() {
        scope.launch {
            // collectLatest cancels a handler that is still running when a newer speed arrives.
            networkStateManager.connectionSpeedStateFlow.collectLatest { connectionSpeed ->
                when (connectionSpeed) {
                    // Only the BAD, POOR and NO speeds are reported; every other value is ignored.
                    ConnectionSpeed.BAD, ConnectionSpeed.POOR, ConnectionSpeed.NO -> {
                        analytics.lowConnectionSpeed(
                            networkStateManager.getActiveNetworkTransport(),
                            connectionSpeed,
                            requestsStateManager.requestSpeedStateFlow.value,
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    fun subscribeOnRequestSpeed() {
        scope.launch {
            requestsStateManager.requestSpeedStateFlow.collectLatest { requestTime ->
                when (requestTime) {
                    // TIMEOUT is treated as a slow request, alongside BAD and POOR.
                    RequestTime.BAD, RequestTime.POOR, RequestTime.TIMEOUT -> {
                        analytics.highRequestExecutionTime(
                            networkStateManager.getActiveNetworkTransport(),
                            networkStateManager.getActiveNetworkSpeed(),
                            requestTime
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    fun subscribeOnActiveNetworkConnection() {
        scope.launch {
            networkStateManager.connectionStateFlow.collectLatest { connectionType ->
                when (connectionType) {
                    // Only a switch to OFFLINE is reported, and the connection sent in the event
                    // is OFFLINE itself.
                    Connection.OFFLINE -> {
                        analytics.lostNetworkConnection(
                            connectionType,
                            networkStateManager.getActiveNetworkSpeed(),
                            requestsStateManager.requestSpeedStateFlow.value,
                        )
                    }

                    else -> {}
                }
            }
        }
    }

}
