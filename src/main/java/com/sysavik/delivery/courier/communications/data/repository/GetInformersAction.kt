/*
 * Reads every stored informer string in one call and returns them decoded and grouped into a map
 * from placeholder key to that placeholder's informers.
 */
package com.sysavik.delivery.courier.communications.data.repository

import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer

internal class GetInformersAction(
    private val repository: InformersLocalRepositoryImpl,
) {
    suspend fun run(): Map<Informer.PlaceholderKey, List<Informer>> {
        val informers = repository.informersStorage.getInformers()
        // Decoding and grouping use the repository's shared Json and companion helper, so this
        // matches what the map flow emits.
        return InformersLocalRepositoryImpl.mapStringsToInformersMap(repository.json, informers)
    }
}
