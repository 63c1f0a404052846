/*
 * Holds chat messages in memory as a state flow of maps keyed by id, so a repeated id replaces the
 * older entry; observers get each change as a list sorted by creation time.
 */
package com.sysavik.delivery.courier.chat.messages.data.storage

import com.sysavik.delivery.courier.chat.messages.domain.models.Message

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class MessagesStorage {
  /**
   * Null means nothing has been loaded yet; observers see no list until a write sets a map.
   */
  val chatMessagesFlow = MutableStateFlow<Map<String, Message>?>(null)

  fun observeMessages(): Flow<List<Message>> = chatMessagesFlow
    .filterNotNull()
    .map { messages ->
      messages.values.toList().sortedBy { it.createdAt }
    }

  fun getMessage(messageId: String) = chatMessagesFlow.value?.get(messageId)

  fun addMessage(message: Message) {
    chatMessagesFlow.update {
      it
        .orEmpty()
        .plus(message.id to message)
    }
  }

  fun addMessages(messages: List<Message>) {
    if (messages.isNotEmpty()) {
      chatMessagesFlow.update { map ->
        val targetSize = map
          .orEmpty()
          .size
          .plus(messages.size)

        // The capacity assumes no shared ids; existing ids are overwritten, so the final size may
        // be smaller.
        val targetList = buildMap(targetSize) {
          putAll(map.orEmpty())

          messages.forEach {
            put(it.id, it)
          }
        }

        targetList
      }
    }
  }

  fun updateMessage(messageId: String, message: Message) {
    chatMessagesFlow.update { map ->
      map
        .orEmpty()
        .toMutableMap()
        .run {
          // Removing first lets the key change: if message.id differs from messageId, the old
          // entry is dropped instead of kept beside the new one.
          remove(messageId)
          put(message.id, message)

          this
        }
    }
  }

  fun updateMessages(messages: List<Message>) {
    if (messages.isNotEmpty()) {
      chatMessagesFlow.update { map ->
        map.orEmpty().toMutableMap().apply {
          messages.forEach {
            put(it.id, it)
          }
        }
      }
    }
  }
}
