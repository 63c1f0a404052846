/*
 * Two-state display model: either nothing is shown, or a non-null message is.
 */
package ru.weldalix.chat.chatsdk.model.errors

sealed interface ChatErrorState {

    data object NotShown : ChatErrorState

    data class Shown(
        val message: String,
    ) : ChatErrorState
}
