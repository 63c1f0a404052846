package ru.weldalix.chat.chatsdk.interactors

import ru.weldalix.chat.chatsdk.ui.conversation.ConversationListItemWrapper

/**
 * Every index argument and result refers to a position in the eventsDecoration list passed to that
 * call.
 */
internal interface FixedDateDividerInteractor {
    fun isFixedDateDividerEnabled(): Boolean

    /**
     * Возвращает индекс ближайшего date-разделителя после [openThreadEventIndex] или null, если его нет.
     * */
    fun getNextAfterChatDateEventIndex(
        openThreadEventIndex: Int,
        eventsDecoration: List<ConversationListItemWrapper>
    ): Int?

    /**
     * Возвращает дату для date-разделителя по индексу [openThreadEventIndex].
     * */
    fun getNewDateDividerDate(
        openThreadEventIndex: Int,
        eventsDecoration: List<ConversationListItemWrapper>
    ): String?

    /**
     * Возвращает индекс ближайшего date-разделителя перед [openThreadEventIndex] или null, если его нет.
     * */
    fun getNextBeforeChatDateEventIndex(
        openThreadEventIndex: Int,
        eventsDecoration: List<ConversationListItemWrapper>
    ): Int?
}
