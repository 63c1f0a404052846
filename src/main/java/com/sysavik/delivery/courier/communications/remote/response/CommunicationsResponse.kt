/*
 * Wraps the communications list, each element decoding to a CommunicationResponse subclass.
 */
package com.sysavik.delivery.courier.communications.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class CommunicationsResponse(
    val communications: List<CommunicationResponse>
)
