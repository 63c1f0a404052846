/*
 * Capture outcome: a success with no data, a failure with its reason, or cancellation.
 */
package ru.weldalix.chat.chatsdk.datasources.attachments

import ru.weldalix.chat.chatsdk.model.DialogException

sealed class MediaRequestResult {

    object Success : MediaRequestResult()

    data class Failed(val reason: DialogException) : MediaRequestResult()

    object Cancel : MediaRequestResult()
}
