/*
 * Suspending calls that read stored token timing and refresh the access token.
 */
package com.sysavik.delivery.courier.authorization.domain.interactor

interface AccessTokenInteractor {

    suspend fun getAccessTokenTimeLife() : Long?
    suspend fun refreshAccessToken()
    suspend fun getLastRefreshTokenTimestamp() : Long?

}
