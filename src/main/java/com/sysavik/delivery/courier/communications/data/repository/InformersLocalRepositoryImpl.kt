package com.sysavik.delivery.courier.communications.data.repository

import androidx.datastore.preferences.core.edit
import com.sysavik.delivery.courier.communications.local.storage.InformersStorage
import com.sysavik.delivery.courier.core.Clearable
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import com.sysavik.delivery.courier.core.extensions.withIOContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Holds the storage and Json instance that the action and collector classes use. clear() removes
 * every preference in this DataStore.
 */
internal class InformersLocalRepositoryImpl(
    val informersStorage: InformersStorage,
    val json: Json,
) : Clearable {

    override suspend fun clear() {
        withIOContext {
            informersStorage.dataStore.edit { preferences -> preferences.clear() }
        }
    }

    companion object {
        fun associateToInformersMap(
            informers: List<Informer>,
        ): Map<Informer.PlaceholderKey, List<Informer>> {
            // associate keeps one entry per key, and each value is the whole filtered group. For
            // example, A(k1), B(k2), C(k1) gives {k1: [A, C], k2: [B]}. An empty input gives an
            // empty map.
            return informers.associate { informer ->
                informer.placeholderKey to informers.filter {
                    it.placeholderKey == informer.placeholderKey
                }
            }
        }

        // Missing, null or undecodable entries count as empty lists.
        fun mapStringsToInformersMap(
            json: Json,
            strings: Iterable<String?>,
        ): Map<Informer.PlaceholderKey, List<Informer>> {
            // After flattening, entries are regrouped by each informer's own placeholderKey, not
            // by the storage key they were read from.
            return associateToInformersMap(
                strings.map { string ->
                    string?.let {
                        try {
                            json.decodeFromString<List<Informer>?>(it)
                        } catch (ex: Exception) {
                            emptyList<Informer>()
                        }
                    } ?: emptyList()
                }.flatten(),
            )
        }
    }
}
