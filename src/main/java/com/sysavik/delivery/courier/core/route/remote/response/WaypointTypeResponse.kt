/*
 * Waypoint types of the remote response, each read and written as a one-letter code.
 */
package com.sysavik.delivery.courier.core.route.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class WaypointTypeResponse {
    @SerialName("A")
    SENDER,

    @SerialName("B")
    RECEIVER,

    @SerialName("R")
    SENDER_RETURN;
}
