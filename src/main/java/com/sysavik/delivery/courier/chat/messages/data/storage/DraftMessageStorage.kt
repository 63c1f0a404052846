/*
 * Keeps one chat draft as JSON under a single preferences key. Reading decodes the draft and keeps
 * it only while it is younger than the remote config's lifetime, which defaults to 24 hours. A
 * missing or expired draft clears the key.
 */
package com.sysavik.delivery.courier.chat.messages.data.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import com.sysavik.delivery.courier.chat.config.ChatConfigProvider
import com.sysavik.delivery.courier.chat.config.ChatRemoteConfig
import com.sysavik.delivery.courier.chat.messages.data.models.MessageEntity
import com.sysavik.delivery.courier.core.extensions.parseUsingOffset
import com.sysavik.delivery.courier.sdk.dataStore.get

import kotlinx.serialization.json.Json

import kotlin.time.Duration.Companion.hours

class DraftMessageStorage(
  private val dataStore: DataStore<Preferences>,
  private val json: Json,
  private val chatConfigProvider: ChatConfigProvider
) {
  private val defaultDraftMessageTTL = 24.hours.inWholeMilliseconds
  private val draftMessageKey = stringPreferencesKey("draft_message")

  /**
   * A null config or a null draftTtlMillis both fall back to the 24-hour default.
   */
  private val ChatRemoteConfig?.draftMessageTTL: Long
    get() {
      return this
        ?.draftTtlMillis
        ?: defaultDraftMessageTTL
    }

  suspend fun getDraftMessage(): MessageEntity? {
    return dataStore.get(draftMessageKey)
      ?.let { json.decodeFromString(MessageEntity.serializer(), it) }?.takeIf {
        // An unparseable createdAt makes this throw instead of discarding the draft.
        val messageCreatedAt = parseUsingOffset(it.createdAt)!!

        val draftTTL = chatConfigProvider.currentRemoteConfig.draftMessageTTL

        // Example: a draft created at 1,000 ms with the 86,400,000 ms default expires at
        // 86,401,000 ms.
        val draftExpirationDate = messageCreatedAt.time + draftTTL

        // A draft is kept only while its lifetime has not yet run out
        draftExpirationDate > System.currentTimeMillis()
      }.also {
        // Null covers both a missing draft and an expired one, so expired drafts are removed on
        // read.
        if (it == null) {
          clearDraftInput()
        }
      }
  }

  suspend fun setDraftMessage(entity: MessageEntity) {
    dataStore.edit {
      it[draftMessageKey] = json.encodeToString(
        serializer = MessageEntity.serializer(),
        value = entity
      )
    }
  }

  suspend fun clearDraftInput() {
    dataStore.edit {
      it.remove(draftMessageKey)
    }
  }
}
