/*
 * Reads the stored auth and refresh tokens through the local repository and writes the current
 * time as the refresh-token timestamp in AuthStorage.
 */
package com.sysavik.delivery.courier.authorization.data

import com.sysavik.delivery.courier.authorization.data.repository.AuthorizationLocalRepositoryImpl
import com.sysavik.delivery.courier.authorization.local.storage.AuthStorage
import com.sysavik.delivery.courier.core.extensions.withIOContext

class AuthorizationImpl(
    val authorizationLocalRepository: AuthorizationLocalRepositoryImpl,
    private val storage: AuthStorage
) {

    suspend fun getAuthToken(): String {
        // A missing token comes back as an empty string rather than null, so callers must test for
        // emptiness.
        return authorizationLocalRepository.getAuthorizationToken().orEmpty()
    }

    suspend fun getRefreshToken(): String {
        return authorizationLocalRepository.getRefreshToken().orEmpty()
    }

    suspend fun updateRefreshTokenTimestamp() {
        withIOContext {
            // Wall-clock milliseconds since the epoch, taken and stored inside withIOContext.
            val currentTimestamp = System.currentTimeMillis()
            storage.setRefreshTokenTimestamp(currentTimestamp)
        }
    }
}
