/*
 * Clears the local informers repository inside a suspending call that runs on the Default
 * dispatcher.
 */
package com.sysavik.delivery.courier.communications.domain.internal

import com.sysavik.delivery.courier.communications.data.repository.InformersLocalRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ClearUserCommunicationsUseCaseImpl(
    private val informersLocalRepository: InformersLocalRepositoryImpl,
) {

    suspend operator fun invoke() {
        // Moves the work off the caller's dispatcher, and invoke resumes only after clear()
        // returns.
        withContext(Dispatchers.Default) {
            informersLocalRepository.clear()
        }
    }
}
