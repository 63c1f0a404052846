/*
 * Inflates and binds agent-handling event rows in the conversation list. The row text comes from
 * the event itself, or from the getAgentHandlingText callback when the event carries none. The
 * chosen text goes through HtmlHelper.linkifyHtml, and the view gets a link movement method so
 * links respond to taps.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.model.event.ChatEventAgentHandling
import ru.weldalix.chat.chatsdk.ui.conversation.holder.EventHolder
import ru.weldalix.chat.chatsdk.util.ext.trySetMovementMethod

internal class ChatEventAgentHandlingBinder(
    context: Context,
    val getAgentHandlingText: () -> String?
) : BaseConversationBinder<EventHolder, ChatEventAgentHandling>() {

    init {
        this.context = context
    }

    override fun newViewHolder(parent: ViewGroup): EventHolder {
        // Inflates with the stored context rather than the parent's.
        val view = LayoutInflater.from(context).inflate(R.layout.nchat_item_chat_event_agent_handling, parent, false)
        return EventHolder(view)
    }

    override fun bindViewHolder(viewHolder: EventHolder, event: ChatEventAgentHandling, position: Int) {
        with(viewHolder) {
            // The callback runs on every bind where event.text is null, and its result may itself
            // be null.
            this.eventText.text = HtmlHelper.linkifyHtml(event.text ?: getAgentHandlingText())
            this.eventText.trySetMovementMethod(LinkMovementMethod.getInstance())
        }
    }
}
