/*
 * Reports a click on a message button through the repository's suspend call and folds its Result.
 * On success, furtherWork runs. On failure, the throwable is logged under the class's qualified
 * name, and then it is converted to a ChatError only while the activity is still reachable. The
 * converted error goes to onFailure, which is null here.
 */
package ru.weldalix.chat.chatsdk.interactors

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentActivity

import java.lang.ref.WeakReference

import ru.weldalix.chat.chatsdk.chatapi.model.ChatApiFailureError
import ru.weldalix.chat.chatsdk.datasources.MessageButtonClickRepository
import ru.weldalix.chat.chatsdk.model.errors.ChatError
import ru.weldalix.chat.chatsdk.model.errors.UnknownError
import ru.weldalix.chat.chatsdk.util.ext.getTypeOfErrorByCode
import ru.weldalix.chat.chatsdk.util.ext.toChatError

/**
 * Sends a message button click and calls furtherWork on success.
 */
class MessageButtonClickInteractor(
    activity: FragmentActivity,
    private val messageButtonClickRepository: MessageButtonClickRepository
) {
    /**
     * Used only to resolve error codes. If the activity is gone, the conversion is skipped.
     */
    private val context = WeakReference<Context?>(activity)

    suspend fun onMessageButtonClick(
        showcaseId: Long,
        conversationId: Long,
        messageId: Long,
        value: String,
        furtherWork: () -> Unit
    ) {
        // No failure callback is supplied, so failures are only logged
        val onFailure: ((ChatError) -> Unit)? = null
        messageButtonClickRepository.onMessageButtonClick(
            showcaseId = showcaseId,
            conversationId = conversationId,
            messageId = messageId,
            value = value
        ).fold(
            onSuccess = { furtherWork() },
            onFailure = { throwable ->
                Log.w(this::class.qualifiedName, throwable)
                context.get()?.let { context ->
                    if (throwable is ChatApiFailureError) {
                        // API failures are mapped by code to a typed error and wrapped without a
                        // debug code.
                        onFailure?.invoke(throwable.getTypeOfErrorByCode(context).toChatError(debugCode = null))
                    } else {
                        // Any other throwable maps to UnknownError.
                        onFailure?.invoke(UnknownError)
                    }
                }
            }
        )
    }
}
