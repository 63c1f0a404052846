/*
 * Starts a conversation through the data source and turns its Result into one of two callbacks.
 * Failures are mapped to a ChatError by type. ErrorResponse failures need a Context to be
 * classified, and it is held only weakly, so if it has been collected the caller gets UnknownError
 * instead.
 */
package ru.weldalix.chat.chatsdk.interactors

import android.content.Context

import java.lang.ref.WeakReference

import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatConversationStartRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatConversationStartResult
import ru.weldalix.chat.chatsdk.chatapi.model.ChatApiFailureError
import ru.weldalix.chat.chatsdk.datasources.messages.StartConversationDataSource
import ru.weldalix.chat.chatsdk.model.errors.ChatError
import ru.weldalix.chat.chatsdk.model.errors.PrechatAttributesError
import ru.weldalix.chat.chatsdk.model.errors.UnknownError
import ru.weldalix.chat.chatsdk.util.ext.getTypeOfErrorByCode
import ru.weldalix.chat.chatsdk.util.ext.toChatError

class StartConversationInteractor(
  context: Context,
  private val startConversationDataSource: StartConversationDataSource
) {

  /**
   * Weak, so this interactor does not keep the Context alive; it is read only when classifying an
   * ErrorResponse.
   */
  private val context: WeakReference<Context> = WeakReference(context)

  suspend fun startChat(
    agentId: Long,
    request: ChatConversationStartRequest,
    successListener: (response: ChatConversationStartResult) -> Unit,
    errorListener: (error: ChatError) -> Unit
  ) {
    // Suspends here, and both listeners are then called in the calling coroutine's context,
    // exactly one of them per call.
    val startResult = startConversationDataSource.startConversation(agentId, request)
    startResult.fold(
      onSuccess = {
        successListener(it)
      },
      onFailure = {
        run {
          when (it) {
            is ChatApiFailureError.CommonErrors -> {
              // Validation failures keep their errors list inside PrechatAttributesError.
              errorListener(PrechatAttributesError(it.errors))
            }
            is ChatApiFailureError.ErrorResponse -> {
              val ctx = context.get()
              if (ctx == null) {
                errorListener(UnknownError)
              } else {
                // The error code is resolved with the Context, then converted with a null
                // argument.
                val type = it.getTypeOfErrorByCode(ctx)
                errorListener(
                  type.toChatError(null)
                )
              }
            }
            else -> {
              // Any other failure, including exceptions that are not ChatApiFailureError, becomes
              // UnknownError.
              errorListener(UnknownError)
            }
          }
        }
      }
    )
  }
}
