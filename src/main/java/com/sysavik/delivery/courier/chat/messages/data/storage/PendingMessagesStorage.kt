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
        val stored = dataStore.data
            .first()[pendingMessagesKey]
            ?: "[]"

        // A stored value that fails to decode counts as an empty list, so the next write replaces
        // it.
        val messages = runCatching {
            json.decodeFromString(ListSerializer(MessageEntity.serializer()), stored)
        }.getOrElse { emptyList() }.toMutableList()

        messages.add(entity)
        upsertMessages(messages)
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
            // Order matters: if every message expired, this branch runs and writes "[]". The key
            // is removed only when nothing was dropped and the list was already empty.
            actual.size != current.size -> upsertMessages(actual)
            actual.isEmpty() -> clearAll()
        }

        return actual
    }

    suspend fun removePendingMessage(id: String) {
        // Reading through getPendingMessages also prunes expired entries. The list is written back
        // even when no id matches.
        val messages = getPendingMessages().toMutableList()

        messages.removeIf { it.id == id }
        upsertMessages(messages)
    }

    private suspend fun upsertMessages(
        messages: List<MessageEntity>,
    ) {
        dataStore.edit { preferences ->
            preferences[pendingMessagesKey] =
                json.encodeToString(ListSerializer(MessageEntity.serializer()), messages)
        }
    }
}
