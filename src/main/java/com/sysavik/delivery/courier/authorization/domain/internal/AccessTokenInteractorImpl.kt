/*
 * Runs token work on the default dispatcher, between the remote and local authorization
 * repositories. Refreshing asks the remote repository for a new token bundle. When one comes back,
 * it stores the bundle's access token, refresh token and lifetime locally. The two getters only
 * read local values.
 */
package com.sysavik.delivery.courier.authorization.domain.internal

import com.sysavik.delivery.courier.authorization.data.repository.AuthorizationLocalRepositoryImpl
import com.sysavik.delivery.courier.authorization.data.repository.AuthorizationRemoteRepositoryImpl
import com.sysavik.delivery.courier.authorization.domain.interactor.AccessTokenInteractor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccessTokenInteractorImpl(
    private val authorizationRemoteRepository: AuthorizationRemoteRepositoryImpl,
    private val authorizationLocalRepository: AuthorizationLocalRepositoryImpl
) : AccessTokenInteractor {


    override suspend fun getAccessTokenTimeLife(): Long? = withContext(Dispatchers.Default) {
        // The locally stored lifetime is converted to Long, and a null lifetime stays null.
        authorizationLocalRepository.getAccessTokenLifetime()?.toLong()
    }

    override suspend fun refreshAccessToken() {
        withContext(Dispatchers.Default) {
            // A null bundle from the remote repository skips the local update, so the stored
            // tokens stay as they were.
            authorizationRemoteRepository.refreshAccessToken()
                ?.also { tokenBundle ->
                    val accessToken = tokenBundle.accessToken
                    val refreshToken = tokenBundle.refreshToken
                    val accessTokenLifeTime = tokenBundle.accessTokenLifeTime
                    authorizationLocalRepository.updateTokens(accessToken, refreshToken, accessTokenLifeTime)
                }
        }
    }

    override suspend fun getLastRefreshTokenTimestamp(): Long?  = withContext(Dispatchers.Default) {
        authorizationLocalRepository.getLastRefreshTokenTimestamp()
    }

}
