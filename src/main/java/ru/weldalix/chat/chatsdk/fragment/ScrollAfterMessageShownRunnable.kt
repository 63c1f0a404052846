/*
 * Posted after a message is shown, it scrolls to the bottom and then posts
 * ScrollAfterDateChangedRunnable.
 */
package ru.weldalix.chat.chatsdk.fragment

/**
 * Прокрутка вниз к актуальному контенту, показывает, что сообщение отображено
 */
class ScrollAfterMessageShownRunnable(private val fragment: ChatConversationFragment) : Runnable {
    override fun run() {
        // The runnable runs later than it was posted, possibly after the view is gone, so nothing
        // happens unless the view is still alive and newVisibleMessages is positive.
        if (fragment.isViewAlive && fragment.newVisibleMessages > 0) {
            val messagesList = fragment.messagesList
            fragment.scrollToBottom()
            messagesList.post(ScrollAfterDateChangedRunnable(fragment))
        }
    }
}
