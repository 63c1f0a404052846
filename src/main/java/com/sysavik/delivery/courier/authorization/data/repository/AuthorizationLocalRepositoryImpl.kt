/*
 * Wraps AuthStorage so that token writes, token reads and clearing all run as suspend calls inside
 * withIOContext. Writes go through the storage setters, while reads fetch keys directly from
 * storage.appDataStore.
 */
package com.sysavik.delivery.courier.authorization.data.repository

import com.sysavik.delivery.courier.authorization.local.storage.AuthStorage
import com.sysavik.delivery.courier.core.Clearable
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.sdk.dataStore.get

class AuthorizationLocalRepositoryImpl(
    val storage: AuthStorage,
) : Clearable {

    /**
     * Fulfils the Clearable contract by passing the call to storage.clear.
     */
    override suspend fun clear() {
        withIOContext {
            storage.clear()
        }
    }

    suspend fun updateTokens(
        accessToken: String,
        refreshToken: String,
        expireIn: Int,
    ) {
        withIOContext {
            storage.setAuthToken(accessToken)
            storage.setRefreshToken(refreshToken)
            // expireIn is stored as given, with no conversion to a timestamp here.
            storage.setAccessTokenTimeLife(expireIn)
        }
    }

    suspend fun getAccessTokenLifetime() = withIOContext {
        // Each getter returns what appDataStore.get yields for its key, so the result type follows
        // that key's type.
        storage.appDataStore.get(storage.accessTokenTimeLifeKey)
    }

    suspend fun getAuthorizationToken() = withIOContext {
        storage.appDataStore.get(storage.authTokenKey)
    }

    suspend fun getLastRefreshTokenTimestamp() = withIOContext {
        storage.appDataStore.get(storage.refreshTokenTimestampKey)
    }


    suspend fun getRefreshToken() = withIOContext {
        storage.appDataStore.get(storage.refreshTokenKey)
    }
}
