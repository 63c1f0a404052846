package ru.weldalix.chat.chatsdk.util.ext

import ru.weldalix.chat.chatsdk.model.errors.ChatApiError
import ru.weldalix.chat.chatsdk.model.errors.ChatError
import ru.weldalix.chat.chatsdk.model.errors.CommonError
import ru.weldalix.chat.chatsdk.model.errors.InternetConnectionError
import ru.weldalix.chat.chatsdk.model.errors.ServerError
import ru.weldalix.chat.chatsdk.model.errors.UnknownError
import ru.weldalix.chat.chatsdk.model.errors.UserBlockedError

/**
 * Only CommonError keeps its code and message, and a null message falls back to
 * debugCode. Client and unknown errors both become UnknownError.
 */
fun ChatApiError.toChatError(debugCode: String?): ChatError = when (this) {
    is ChatApiError.CommonError -> CommonError(code, errorMessage ?: debugCode)
    is ChatApiError.NetworkError -> InternetConnectionError
    is ChatApiError.ServerError -> ServerError
    is ChatApiError.UserBlockedError -> UserBlockedError
    is ChatApiError.ClientError, is ChatApiError.UnknownError -> UnknownError
}
