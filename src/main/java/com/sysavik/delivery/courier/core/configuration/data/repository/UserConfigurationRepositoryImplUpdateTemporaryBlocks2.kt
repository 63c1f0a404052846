/*
 * Sends a temporary-block list to the repository: an empty list clears the temporary blocks with
 * removeTemporaryBlocks, and a non-empty one goes to updateDiagnosticBlockList.
 */
package com.sysavik.delivery.courier.core.configuration.data.repository

import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.TemporaryBlock

class UserConfigurationRepositoryImplUpdateTemporaryBlocks2(private val repository: UserConfigurationRepositoryImpl,private val list: List<TemporaryBlock>) {
    suspend operator fun invoke() {
        when (list.isEmpty()) {
            true -> repository.removeTemporaryBlocks()
            false -> repository.updateDiagnosticBlockList(list)
        }
    }
}
