/*
 * Recomputes the extra space below the message list from the error view and, when theme attributes
 * allow, the operator-typing view, and applies it as one item decoration. Each run removes the
 * decoration stored on the fragment before adding a new one, so repeated runs replace the padding
 * instead of stacking it. The fragment field holds the only reference to the current decoration.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.sysavik.delivery.courier.R

/**
 * Обновляет bottom отступ в списке сообщений
 */
class BottomPaddingUpdater(
        private val fragment: ChatConversationFragment
) : Runnable {

    override fun run() {
        var bottomPadding = 0

        if (fragment.chatErrorView.visibility == View.VISIBLE) {
            // Adds the view's height plus both vertical margins; for example, height 48 with
            // margins 8 and 4 adds 60. If layoutParams isn't a MarginLayoutParams, the margins
            // count as 0.
            bottomPadding += fragment.chatErrorView.height +
                    ((fragment.chatErrorView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) +
                    ((fragment.chatErrorView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        }

        if (fragment.operatorIsTypingBottomView?.visibility == View.VISIBLE) {

            fragment.operatorIsTypingRootView?.let {
                // All three theme attributes must resolve to nonzero data; an attribute that
                // doesn't resolve yields 0 and turns off the typing view's share of the padding.
                if (resolveThemeData(R.attr.nchat_agent_typing_visibility) != 0
                        && resolveThemeData(R.attr.nchat_agent_typing_location) != 0
                        && resolveThemeData(R.attr.nchat_agent_typing_enable_messages_padding_for_bottom_view) != 0) {
                    bottomPadding +=
                            it.height +
                                    ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) +
                                    ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                }
            }
        }

        // Clears the stored decorator reference, so a run that ends with zero padding leaves no
        // decoration from this class.
        if (fragment.messagesList.itemDecorationCount != 0) {
            fragment.messagesListBottomPaddingDecorator?.let { fragment.messagesList.removeItemDecoration(it) }
            fragment.messagesListBottomPaddingDecorator = null
        }
        // With nothing visible the padding stays 0 and no decoration is added.
        if (bottomPadding > 0) {
            val newMessagesListBottomPaddingDecorator = BottomPaddingDecoration(bottomPadding)
            fragment.messagesList.addItemDecoration(newMessagesListBottomPaddingDecorator)
            fragment.messagesListBottomPaddingDecorator = newMessagesListBottomPaddingDecorator
        }
    }

    /**
     * Значение атрибута темы или 0, если атрибут не найден
     */
    private fun resolveThemeData(attr: Int): Int {
        val value = TypedValue()
        // Passing true follows theme references so that data holds the final value.
        return if (fragment.requireContext().theme.resolveAttribute(attr, value, true)) value.data else 0
    }
}
