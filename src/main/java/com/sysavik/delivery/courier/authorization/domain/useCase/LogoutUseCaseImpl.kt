/*
 * Logs the user out by first calling the remote repository's logout, then clearing every injected
 * Clearable in the set, all on the Default dispatcher.
 */
package com.sysavik.delivery.courier.authorization.domain.useCase

import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.authorization.data.repository.AuthorizationRemoteRepositoryImpl
import com.sysavik.delivery.courier.core.Clearable
import com.sysavik.delivery.courier.core.authorization.domain.useCase.LogoutUseCase
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogoutUseCaseImpl @Inject constructor(
    private val authorizationRemoteRepository: AuthorizationRemoteRepositoryImpl,
    private val clearable: ImmutableSet<@JvmSuppressWildcards Clearable>
) : LogoutUseCase {
    /**
     * The remote logout runs before any clearing, so if it throws, none of the clear calls run.
     */
    override suspend operator fun invoke() = withContext(Dispatchers.Default) {
        authorizationRemoteRepository.logout()
        clearable.forEach {
            it.clear()
        }
    }
}
