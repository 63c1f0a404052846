/*
 * Lists the keys currently present in the informers DataStore, converting each one with
 * Informer.PlaceholderKey.get.
 */
package com.sysavik.delivery.courier.communications.data.repository

import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import com.sysavik.delivery.courier.sdk.dataStore.getKeys

internal class GetInformersLocalKeysAction(
    private val repository: InformersLocalRepositoryImpl,
) {
    suspend fun run() = repository.informersStorage
        .dataStore
        .getKeys()
        .map { Informer.PlaceholderKey.get(it) }
        .toSet()
}
