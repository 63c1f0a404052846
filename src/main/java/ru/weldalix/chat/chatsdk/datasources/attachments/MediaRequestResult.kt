package ru.weldalix.chat.chatsdk.datasources.attachments

import androidx.transition.PathMotion

sealed class MediaRequestResult {

    /**
     * Carries no URI; the media is at the URI given to the request.
     */
    object Success : MediaRequestResult()

    data class Failed(val reason: PathMotion) : MediaRequestResult()

    object Cancel : MediaRequestResult()
}
