package ru.weldalix.chat.chatsdk.fragment


/** Экран, на котором стоит панель оценки: RateBar сообщает ему выбранное число звёзд. */
interface RatingStarClickListener {
    val fragment: ChatConversationFragment
}
