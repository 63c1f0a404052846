/*
 * Classifies a failed chat API call as a ChatApiError: while offline every failure is
 * NetworkError; otherwise only ErrorResponse is sorted by its HTTP code, and any other failure
 * becomes UnknownError.
 */
package ru.weldalix.chat.chatsdk.util.ext

import android.content.Context
import ru.weldalix.chat.chatsdk.chatapi.model.ChatApiFailureError
import ru.weldalix.chat.chatsdk.model.errors.ChatApiError
import ru.weldalix.chat.chatsdk.util.Utils

fun ChatApiFailureError.getTypeOfErrorByCode(context: Context): ChatApiError =
    if(!Utils.isOnline(context)) ChatApiError.NetworkError
    else when(this){
        is ChatApiFailureError.ErrorResponse ->
            when (code) {
                200 -> ChatApiError.CommonError(code = code, errorMessage = errorMessage)
                // 403 is checked before the 400..499 range, so it yields UserBlockedError rather
                // than ClientError.
                403 -> ChatApiError.UserBlockedError
                in 400..499 -> ChatApiError.ClientError(errorCode = code, errorMessage = errorMessage)
                in 500..599 -> ChatApiError.ServerError(errorCode = code, errorMessage = errorMessage)
                else -> ChatApiError.UnknownError(Exception("Error response " +
                    "code returned $code. Unknown code"))
            }
        else -> ChatApiError.UnknownError(Exception("Error response code " +
                "returned null"))
    }
