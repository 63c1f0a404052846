/*
 * Request body that names the block type to remove, serialized under "type".
 */
package com.sysavik.delivery.courier.diagnostic.remote.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoveTemporaryBlockRequest(
    @SerialName("type") val type: String
)
