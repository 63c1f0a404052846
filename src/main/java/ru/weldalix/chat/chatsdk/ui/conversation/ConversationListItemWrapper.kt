package ru.weldalix.chat.chatsdk.ui.conversation

/**
 * Элемент списка диалога: событие чата (сообщение, дата, системное событие), сообщение о режиме
 * оффлайн или подвал с приветствием. Равенство по типу и самому элементу.
 */
data class ConversationListItemWrapper(
    val type: Type,
    val item: Any,
) {
    enum class Type {
        ChatEvent,
        OfflineMode,
        Footer,
    }
}
