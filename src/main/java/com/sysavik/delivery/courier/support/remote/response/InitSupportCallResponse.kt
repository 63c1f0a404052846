/*
 * Holds the server's reply to a call request; a missing message decodes as null.
 */
package com.sysavik.delivery.courier.support.remote.response

import kotlinx.serialization.Serializable

@Serializable
internal data class InitSupportCallResponse(
    val message: String? = null,
)
