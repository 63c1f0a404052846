/*
 * Stores a list of informers by grouping them per placeholder and writing each group under that
 * placeholder's key.
 */
package com.sysavik.delivery.courier.communications.data.repository

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import kotlinx.serialization.encodeToString

internal class UpdateInformerListAction(
    private val repository: InformersLocalRepositoryImpl,
    private val informerList: List<Informer>,
) {
    suspend fun run() {
        // There is one edit per placeholder present in the input. Each edit replaces that key's
        // stored list rather than merging with it, keys not in the input are left alone, and an
        // empty input writes nothing.
        InformersLocalRepositoryImpl.associateToInformersMap(informerList).forEach { (key, value) ->
            val string = repository.json.encodeToString(value)
            repository.informersStorage.dataStore.edit { it[stringPreferencesKey(key.code)] = string }
        }
    }
}
