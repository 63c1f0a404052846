package com.sysavik.delivery.courier.authorization.data.repository

import com.sysavik.delivery.courier.authorization.domain.model.AuthorizationTokens
import com.sysavik.delivery.courier.authorization.local.storage.AuthStorage
import com.sysavik.delivery.courier.authorization.remote.api.AuthorizationKeycloakApi
import com.sysavik.delivery.courier.sdk.dataStore.get
import com.sysavik.delivery.courier.sdk.network.Hosts

/**
 * Репозиторий, предоставляющий методы для авторизации через keycloak
 */
class AuthorizationRemoteRepositoryImpl(
    private val authApi: AuthorizationKeycloakApi,
    private val storage: AuthStorage
) {

    /**
     * Метод, выполняющий авторизацию, используя данные для сессии
     * @param [code] принадлежит flow за авторизацию по OAuth2.0, получается в результате авторизации
     * @param [codeVerifier] принадлежит flow за авторизацию по OAuth2.0
     * @return AuthorizationTokens
     */
    suspend fun getAuthorizationTokens(
        code: String,
        codeVerifier: String
    ): AuthorizationTokens {
        // With the OAuth authorization_code grant, the redirect URI must match the one used when
        // the code was obtained.
        val response = authApi.auth(
            code,
            codeVerifier,
            Hosts.authClientId,
            "authorization_code",
            "${Hosts.courierUrl}/redirect"
        )
        // This runs only after auth returns, so a failed request leaves the previous timestamp in
        // place.
        storage.setRefreshTokenTimestamp(System.currentTimeMillis())

        // Only the timestamp is persisted here. The tokens themselves go back to the caller.
        return AuthorizationTokens(
            accessToken = response.authToken,
            refreshToken = response.refreshToken,
            accessTokenLifeTime = response.expiresIn
        )
    }

    /**
     * Метод, удаляющий сессию на сервере keycloak
     */
    suspend fun logout() {
        // If either stored token is missing, the function returns before any server call. The
        // refresh token is read only when an auth token exists, so a local-only session is never
        // ended on the server.
        authApi.logout(
            storage.appDataStore.get(storage.authTokenKey) ?: return,
            storage.appDataStore.get(storage.refreshTokenKey) ?: return,
            Hosts.authClientId
        )
    }

    /**
     * Метод, получающий новые токены для авторизации
     */
    suspend fun refreshAccessToken(): AuthorizationTokens? {
        // With no stored refresh token, null is returned without contacting the server.
        val refreshToken = storage.appDataStore.get(storage.refreshTokenKey) ?: return null

        val response = authApi.refreshAccessToken(refreshToken, Hosts.authClientId, "refresh_token")
        // The refresh time is recorded only once the server has answered.
        storage.setRefreshTokenTimestamp(System.currentTimeMillis())

        return AuthorizationTokens(
            accessToken = response.authToken,
            refreshToken = response.refreshToken,
            accessTokenLifeTime = response.expiresIn
        )
    }
}
