/*
 * Holds attribute/selection pairs and publishes their state through two conflated channels, so a
 * receiver only ever sees the latest value.
 */
package ru.weldalix.chat.chatsdk.ui.view.multiselectspinner

import kotlinx.coroutines.channels.Channel

import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeClassifier

class MultiSelectAttributesHolder(
    attributesList: List<Pair<ChatAttributeClassifier, Boolean>>,
    val titlesDivider: String
) {
    val allAttributesListMutable: MutableList<Pair<ChatAttributeClassifier, Boolean>> =
        attributesList.toMutableList()

    val selectedAttributesChannel: Channel<MutableList<Pair<ChatAttributeClassifier, Boolean>>> =
        Channel(Channel.CONFLATED)
    val selectedTitlesChannel: Channel<String> = Channel(Channel.CONFLATED)

    init {
        // Sends the starting state at once; a conflated channel keeps it until a receiver arrives.
        emitSelectedList()
    }

    fun emitSelectedList() {
        selectedAttributesChannel.trySend(allAttributesListMutable)
        // Only selected pairs count, and null titles become empty; e.g. selected A and B with
        // divider ", " give "A, B".
        selectedTitlesChannel.trySend(
            allAttributesListMutable
                .filter { it.second }
                .joinToString(titlesDivider) { it.first.title.orEmpty() }
        )
    }

}
