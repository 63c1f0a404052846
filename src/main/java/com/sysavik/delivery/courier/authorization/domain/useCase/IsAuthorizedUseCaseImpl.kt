/*
 * Reports whether the user counts as authorized by reading both stored tokens from the local
 * repository.
 */
package com.sysavik.delivery.courier.authorization.domain.useCase

import com.sysavik.delivery.courier.authorization.data.repository.AuthorizationLocalRepositoryImpl
import javax.inject.Inject

class IsAuthorizedUseCaseImpl @Inject constructor(
    private val authorizationLocalRepository: AuthorizationLocalRepositoryImpl
) {
    suspend operator fun invoke(): Boolean {
        val at = authorizationLocalRepository.getAuthorizationToken()
        val rt = authorizationLocalRepository.getRefreshToken()
        // Returns false when either token is null or empty, so both must be present.
        return !(at.isNullOrEmpty() || rt.isNullOrEmpty())
    }
}
