/*
 * Holds one integer count, decoded from a response with kotlinx.serialization.
 */
package com.sysavik.delivery.courier.communications.remote.response

import kotlinx.serialization.Serializable

/**
 * Because count has no default value, decoding fails when the field is missing.
 */
@Serializable
data class NotificationsCounterResponse(
    val count: Int
)
