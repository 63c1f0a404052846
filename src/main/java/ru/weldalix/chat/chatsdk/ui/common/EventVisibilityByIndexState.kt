/*
 * Pairs a list position with whether the event at that position is shown in the history.
 */
package ru.weldalix.chat.chatsdk.ui.common

data class EventVisibilityByIndexState(
    val index: Int,
    val isVisibleInHistory: Boolean
)
