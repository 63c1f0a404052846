/*
 * Deletes one informer by id from a single placeholder's stored list. It reads the stored string
 * and decodes it, filters out the matching id, then writes the encoded remainder back under the
 * same key.
 */
package com.sysavik.delivery.courier.communications.data.repository

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import com.sysavik.delivery.courier.sdk.dataStore.get
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

internal class RemoveByKeyAndIdAction(
    private val repository: InformersLocalRepositoryImpl,
    private val key: Informer.PlaceholderKey,
    private val informerId: Long,
) {
    suspend fun run() {
        val keyString = key.code
        with(repository) {
            // A missing entry, an entry that decodes to null, or one that fails to decode is
            // treated as empty.
            val informers = informersStorage.dataStore.get(stringPreferencesKey(keyString))
                ?.let {
                    try {
                        json.decodeFromString<List<Informer>?>(it)
                    } catch (ex: Exception) {
                        null
                    }
                }
                .orEmpty()
                .filter {
                    it.id != informerId
                }
            // Something is always written. Example: stored ids [1, 2] with informerId 2 store [1],
            // and an absent or undecodable entry becomes an encoded empty list.
            val informerString = json.encodeToString(informers)
            informersStorage.dataStore.edit { it[stringPreferencesKey(keyString)] = informerString }
        }
    }
}
