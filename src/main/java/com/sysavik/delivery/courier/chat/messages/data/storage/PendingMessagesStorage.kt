package com.sysavik.delivery.courier.chat.messages.data.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysavik.delivery.courier.chat.config.ChatConfigProvider
import com.sysavik.delivery.courier.chat.messages.data.models.MessageEntity
import com.sysavik.delivery.courier.core.extensions.parseUsingOffset
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Keeps pending messages as one JSON array string under a single preferences key, so every change
 * rewrites the whole list.
 */
class PendingMessagesStorage(
    private val dataStore: DataStore<Preferences>,
    private val json: Json,
    private val chatConfigProvider: ChatConfigProvider,
) {

    private val pendingMessagesKey = stringPreferencesKey("pending_messages")

    suspend fun addPendingMessage(entity: MessageEntity) {
        upsertMessages { messages -> messages + entity }
    }

    suspend fun clearAll() {
        dataStore.edit { preferences ->
            preferences.remove(pendingMessagesKey)
        }
    }

    suspend fun getPendingMessage(id: String): MessageEntity? {
        return getPendingMessages().find { it.id == id }
    }

    suspend fun getPendingMessages(): List<MessageEntity> {
        val stored = dataStore.data
            .first()[pendingMessagesKey]
            ?: "[]"

        val current = runCatching {
            json.decodeFromString(ListSerializer(MessageEntity.serializer()), stored)
        }.getOrElse { emptyList() }

        // Drop messages older than the configured draft TTL (one day by default)
        val actual = current.filter {
            val timestamp = parseUsingOffset(it.createdAt)!!.time
            // With the default TTL, a message created 25 hours ago (90,000,000 ms) is dropped.
            System.currentTimeMillis() - timestamp <
                (chatConfigProvider.currentRemoteConfig?.draftTtlMillis ?: 86_400_000L)
        }
        when {
            // Order matters: if every message expired, this branch runs and writes "[]" (or only
            // what was added since the read). The key is removed only when nothing was dropped and
            // the list was already empty.
            actual.size != current.size -> upsertMessages { messages -> messages - (current - actual).toSet() }
            // Removed only while no message was added since the read above.
            actual.isEmpty() -> dataStore.edit { if (it[pendingMessagesKey] == stored) it.remove(pendingMessagesKey) }
        }

        return actual
    }

    suspend fun removePendingMessage(id: String) {
        // Reading through getPendingMessages also prunes expired entries. The list is written back
        // even when no id matches.
        getPendingMessages()

        upsertMessages { messages -> messages.filterNot { it.id == id } }
    }

    /**
     * Reads the stored list and writes back [update]'s result in one edit, so a change made by
     * another call in between is not overwritten.
     */
    private suspend fun upsertMessages(
        update: (List<MessageEntity>) -> List<MessageEntity>,
    ) {
        dataStore.edit { preferences ->
            // A stored value that fails to decode counts as an empty list, so this write replaces
            // it.
            val messages = runCatching {
                json.decodeFromString(ListSerializer(MessageEntity.serializer()), preferences[pendingMessagesKey] ?: "[]")
            }.getOrElse { emptyList() }
            preferences[pendingMessagesKey] =
                json.encodeToString(ListSerializer(MessageEntity.serializer()), update(messages))
        }
    }
}
