package ru.weldalix.chat.chatsdk.fragment

import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.fragment.chathelpers.OnRealScrollListener
import ru.weldalix.chat.chatsdk.model.InlinePrechatState
import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.ui.conversation.ConversationAdapter
import ru.weldalix.chat.chatsdk.ui.conversation.MessageShownListener

/**
 * Плавающая дата над списком (когда сообщения сгруппированы по дате), прокрутка к новым сообщениям
 * с отметкой о прочтении и приветствие витрины без формы перед чатом.
 */
internal fun ChatConversationFragment.initDateDividerAndInlineWelcome(view: View) {
    fixedDateDivider = ViewCompat.requireViewById(view, R.id.fixed_date_divider)
    fixedDateDivider.onHideFinishListener = DateDividerVisibilityAction(this)
    inlineWelcomeView = ViewCompat.requireViewById(view, R.id.inline_welcome_view)
    inlineWelcomeTextView = ViewCompat.requireViewById(view, R.id.welcome_text)
    val adapter = messagesList.adapter as ConversationAdapter
    var lastShown: ChatEvent? = null
    adapter.messageShownListener = MessageShownListener {
        // Новое последнее событие — новое сообщение внизу списка (страницы истории добавляются сверху).
        val last = adapter.chatEventsSnapshot.lastOrNull()
        if (last != null && last !== lastShown) newVisibleMessages++
        lastShown = last
        MessageShownCallback(this).onMessageShown()
        MessageShownRelay(this).onMessageShown()
    }
    // RecyclerView reports onScrolled after every layout too: the last visible message is read then.
    messagesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            MessageShownCallback(this@initDateDividerAndInlineWelcome).onMessageShown()
        }
    })
    if (chatConversationViewModel.fixedDateDividerInteractor.isFixedDateDividerEnabled()) {
        messagesList.addOnScrollListener(OnRealScrollListener(ChatConversationFragmentFixedDateDividerScrollListener21(this)))
    }
    viewLifecycleOwner.lifecycleScope.launch {
        launch { chatConversationViewModel.fixedDateDividerFlow.collect { applyFixedDateText(it.toString()) } }
        launch { chatConversationViewModel.eventVisibilityStateChannel.receiveAsFlow().collect { applyEventVisibilityState(it) } }
        launch { chatConversationViewModel.inlinePrechatState.collect { handleInlinePrechatState(it) } }
    }
}

/**
 * Витрина без формы перед чатом показывает приветствие, пока диалога нет: посередине пустого списка,
 * а после первого (ещё не отправленного) сообщения — под ним.
 */
internal fun ChatConversationFragment.syncInlinePrechatState() {
    val controller = chatController
    val welcome = controller.showcase?.welcomeText
    chatConversationViewModel.inlinePrechatState.value = when {
        !controller.isInlinePrechat || welcome.isNullOrEmpty() || controller.conversationId > 0 -> InlinePrechatState.Hidden
        controller.chatEvents.isEmpty() -> InlinePrechatState.Center(welcome)
        else -> InlinePrechatState.Bottom(welcome)
    }
}
