/*
 * Keeps informers in a preferences DataStore as one JSON-encoded list string per placeholder key.
 * Callers get them back as single lists, grouped maps or flows of either. Each public operation
 * creates a small action or collector that takes this repository and uses its storage and Json.
 * The companion helpers do the decoding and grouping that those classes share.
 */
package com.sysavik.delivery.courier.communications.data.repository

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysavik.delivery.courier.communications.local.storage.InformersStorage
import com.sysavik.delivery.courier.core.Clearable
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.sdk.dataStore.getFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class InformersLocalRepositoryImpl(
    val informersStorage: InformersStorage,
    val json: Json,
) : Clearable {

    /**
     * One edit removes every entry in the storage's DataStore, not just a single placeholder.
     */
    override suspend fun clear() {
        withIOContext {
            informersStorage.dataStore.edit { preferences -> preferences.clear() }
        }
    }

    suspend fun updateInformerList(informerList: List<Informer>) =
        UpdateInformerListAction(this, informerList).run()

    suspend fun getInformers() = GetInformersAction(this).run()

    suspend fun getInformersLocalKeys() = GetInformersLocalKeysAction(this).run()

    suspend fun removeByKeyAndId(key: Informer.PlaceholderKey, informerId: Long) =
        RemoveByKeyAndIdAction(this, key, informerId).run()

    /** All stored informers, grouped by placeholder, on every change. */
    fun getInformersFlow(): Flow<Map<Informer.PlaceholderKey, List<Informer>>> = flow {
        // Inside the flow builder a plain this is the FlowCollector, so the repository has to be
        // passed with a labelled this. Each string set that storage emits becomes one grouped map.
        informersStorage.getInformersFlow().collect(InformersFlowMapCollector(this, this@InformersLocalRepositoryImpl))
    }

    /** The informers of one placeholder, on every change. */
    fun getInformersFlow(key: Informer.PlaceholderKey): Flow<List<Informer>> = flow {
        // Only this placeholder's preference string is observed, and JsonInformersFlowCollector
        // turns each value into a list.
        informersStorage.dataStore.getFlow(stringPreferencesKey(key.code)).collect(JsonInformersFlowCollector(this, json))
    }

    companion object {
        fun associateToInformersMap(
            informers: List<Informer>,
        ): Map<Informer.PlaceholderKey, List<Informer>> {
            // Groups by each informer's own placeholderKey. associate keeps the last pair for each
            // key, but every pair for a key carries the same filtered list, so input order within
            // a group is kept. Example: A(k1), B(k2), C(k1) gives k1 to [A, C] and k2 to [B].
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
            // Keys in the result come from the decoded informers' placeholderKey, not from the
            // stored entry each string was read from.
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
