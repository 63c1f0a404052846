/*
 * Models the content request's reply as a single serializable string field, src.
 */
package com.sysavik.delivery.courier.sdk.bdui.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class BDUIScreenResponse(
    val src: String
)
