/*
 * Maps the snake_case token fields in JSON onto camelCase properties; none has a default, so
 * decoding fails if any of the three is missing.
 */
package com.sysavik.delivery.courier.sdk.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KeycloakTokensResponse(
    @SerialName("access_token") val authToken: String,
    @SerialName("refresh_token") val refreshToken: String,
    @SerialName("expires_in") val expiresIn: Int,
)
