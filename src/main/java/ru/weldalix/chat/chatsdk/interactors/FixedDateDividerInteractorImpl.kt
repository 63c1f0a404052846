/*
 * Works out the date label for a pinned date divider in a conversation list from the index of the
 * first visible item. getNewDateDividerDate keeps the last index and last label in two fields
 * shared between calls, so it only recomputes when scrolling moves the first visible item. To find
 * the label, it searches forward from that index for a ChatEvent, falls back to searching backward
 * from the item before it, and formats the found event's timestamp. The remaining methods locate
 * ChatDate items and read the grouping feature toggle.
 */
package ru.weldalix.chat.chatsdk.interactors

import ru.weldalix.chat.chatsdk.datasources.ConversationItemsIterator
import ru.weldalix.chat.chatsdk.datasources.DateDividerFormatDataSource
import ru.weldalix.chat.chatsdk.datasources.FeatureName
import ru.weldalix.chat.chatsdk.datasources.FeatureToggleRepositoryImpl
import ru.weldalix.chat.chatsdk.model.event.ChatDate
import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.ui.conversation.ConversationListItemWrapper
import ru.weldalix.chat.chatsdk.util.ext.toDateDividerFormat

class FixedDateDividerInteractorImpl(
    private val dateDividerFormatDataSource: DateDividerFormatDataSource,
    private val conversationItemsIterator: ConversationItemsIterator,
    private val featureToggleRepository: FeatureToggleRepositoryImpl
) : FixedDateDividerInteractor {
    private var lastDateDividerDate: String? = null
    /**
     * Starts at -1 so the first call with any nonnegative index counts as a change and triggers a
     * lookup.
     */
    private var firstVisibleEventIndex: Int = -1

    override fun getNewDateDividerDate(
        firstVisibleItemIndex: Int,
        items: List<ConversationListItemWrapper>
    ): String? {
        val context = dateDividerFormatDataSource.appContext
        // For example, staying at index 5 returns the cached label, while moving from 5 to 6 runs
        // both searches again.
        return if (firstVisibleEventIndex != firstVisibleItemIndex) {
            firstVisibleEventIndex = firstVisibleItemIndex

            // The backward search from position - 1 only runs when the forward branch yields null,
            // and a null result from both leaves the cached label null.
            lastDateDividerDate = conversationItemsIterator.getNextAfterChatEventIndex(
                position = firstVisibleItemIndex,
                conversationItems = items,
                filterEventType = ChatEvent::class.java
            )?.let { items[it].item as ChatEvent }?.let { chatEvent ->
                chatEvent.eventTimestamp.toDateDividerFormat(context)
            } ?: conversationItemsIterator.getNextBeforeChatEventIndex(
                position = firstVisibleItemIndex - 1,
                conversationItems = items,
                filterEventType = ChatEvent::class.java
            )?.let { items[it].item as ChatEvent }?.let { chatEvent ->
                chatEvent.eventTimestamp.toDateDividerFormat(context)
            }

            lastDateDividerDate
        } else {
            lastDateDividerDate
        }
    }

    /**
     * Passes startIndex + 1, whereas the backward variant below passes startIndex unchanged.
     */
    override fun getNextAfterChatDateEventIndex(
        startIndex: Int,
        items: List<ConversationListItemWrapper>
    ): Int? =
        conversationItemsIterator.getNextAfterChatEventIndex(startIndex + 1, items, ChatDate::class.java)

    override fun getNextBeforeChatDateEventIndex(
        startIndex: Int,
        items: List<ConversationListItemWrapper>
    ): Int? =
        conversationItemsIterator.getNextBeforeChatEventIndex(startIndex, items, ChatDate::class.java)

    override fun isFixedDateDividerEnabled(): Boolean =
        featureToggleRepository.isFeatureEnable(FeatureName.ARE_MESSAGES_GROUPED_BY_DATE)
}
