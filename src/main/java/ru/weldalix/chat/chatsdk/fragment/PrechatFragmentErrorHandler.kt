/*
 * Error callback that shows any chat error it receives as the fragment's custom error toast.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.errors.ChatError

internal class PrechatFragmentErrorHandler constructor(
    private val fragment: PrechatFragment
) : Function1<ChatError, Unit> {

    override operator fun invoke(error: ChatError) {
        fragment.showCustomErrorToastMessage(error)
    }
}
