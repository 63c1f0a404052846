package ru.weldalix.chat.chatsdk.datasources

import ru.weldalix.chat.chatsdk.ui.conversation.ConversationListItemWrapper

/**
 * Выполняет поиск элементов в списке сообщений чата
 */
class ConversationItemsIterator {

    /**
     * Получение индекса следующего элемента списка сообщений чата, если он соответствует типу и
     * начиная с указанного индекса
     *
     * @param conversationItems Исходный список сообщений чата
     * @param filterEventType Тип фильтруемых сообщений
     * @param position Позиция, начиная с которой осуществляется фильтрация
     */
    fun getNextAfterChatEventIndex(
        position: Int,
        conversationItems: List<ConversationListItemWrapper>,
        filterEventType: Class<*>,
    ): Int? {
        // A position outside the list, including any position on an empty list, returns null
        // without scanning.
        if (position in conversationItems.indices) {
            for (i in position until conversationItems.size) {
                // Matches only ChatEvent items whose item class is filterEventType or a subtype;
                // the start position itself is checked.
                if (conversationItems[i].let {
                        (it.type == ConversationListItemWrapper.Type.ChatEvent) &&
                            filterEventType.isAssignableFrom(it.item::class.java)
                    }
                ) {
                    return i
                }
            }
        }
        return null
    }

    /**
     * Получение индекса предыдущего элемента списка сообщений чата, если он соответствует типу и
     * начиная с указанного индекса
     *
     * @param conversationItems Исходный список сообщений чата
     * @param filterEventType Тип фильтруемых сообщений
     * @param position Позиция, начиная с которой осуществляется фильтрация
     */
    fun getNextBeforeChatEventIndex(
        position: Int,
        conversationItems: List<ConversationListItemWrapper>,
        filterEventType: Class<*>,
    ): Int? {
        if (position in conversationItems.indices) {
            // Scans backward including position, returning the nearest match at or before it.
            // Example: [event, message, event] at position 1 gives 0 here and 2 forward.
            for (i in position downTo 0) {
                if (conversationItems[i].let {
                        (it.type == ConversationListItemWrapper.Type.ChatEvent) &&
                            filterEventType.isAssignableFrom(it.item::class.java)
                    }
                ) {
                    return i
                }
            }
        }
        return null
    }
}
