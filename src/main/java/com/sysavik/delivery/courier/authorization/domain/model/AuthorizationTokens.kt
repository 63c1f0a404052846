/*
 * Holds the access and refresh token pair with the access token's lifetime.
 */
package com.sysavik.delivery.courier.authorization.domain.model

data class AuthorizationTokens(
    val accessToken: String,
    val refreshToken: String,
    val accessTokenLifeTime: Int
)
