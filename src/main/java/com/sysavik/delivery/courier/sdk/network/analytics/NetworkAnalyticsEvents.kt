/*
 * Declares network-quality analytics events as annotated interface methods. @EventName gives each
 * event's name, and @Param gives the key for each argument. All three events carry the same three
 * keys: connection, connection speed and request execution time, so every report has the same
 * shape. The implementation is not written here; NetworkStateTracker calls these methods on an
 * instance passed to it.
 */
package com.sysavik.delivery.courier.sdk.network.analytics

import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Param
import com.sysavik.delivery.courier.sdk.analytics.core.event.AnalyticsEvents
import com.sysavik.delivery.courier.sdk.network.networkQuality.Connection
import com.sysavik.delivery.courier.sdk.network.networkQuality.ConnectionSpeed
import com.sysavik.delivery.courier.sdk.network.networkQuality.RequestTime

/**
 * События интернет соединения
 */
interface NetworkAnalyticsEvents : AnalyticsEvents {

    /**
     * Declared empty, which lets extension functions be defined on
     * NetworkAnalyticsEvents.Companion.
     */
    companion object

    /**
     * Низкая скорость интернет соединения
     */
    @EventName("network_low_connection_speed")
    fun lowConnectionSpeed(
        @Param("connection") connection: Connection,
        @Param("connection_speed") connectionSpeed: ConnectionSpeed,
        @Param("request_execution_time") requestExecutionTime: RequestTime,
    )


    /**
     * Высокое время выполнения сетевого запроса
     */
    @EventName("network_high_request_execution_time")
    fun highRequestExecutionTime(
        @Param("connection") connection: Connection,
        @Param("connection_speed") connectionSpeed: ConnectionSpeed,
        @Param("request_execution_time") requestExecutionTime: RequestTime,
    )

    /**
     * Потерян интернет
     */
    @EventName("lost_network_connection")
    fun lostNetworkConnection(
        @Param("connection") connection: Connection,
        @Param("connection_speed") connectionSpeed: ConnectionSpeed,
        @Param("request_execution_time") requestExecutionTime: RequestTime,
    )

}
