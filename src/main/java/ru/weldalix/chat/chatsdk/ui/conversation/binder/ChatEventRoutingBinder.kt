/*
 * Inflates and binds routing event rows in the conversation list. The row shows the event's own
 * text, or the getRouteText callback's result when the event has none. The text is passed through
 * HtmlHelper.linkifyHtml, and the view is given a link movement method so embedded links can be
 * tapped.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.model.event.ChatEventRouting
import ru.weldalix.chat.chatsdk.ui.conversation.holder.EventHolder
import ru.weldalix.chat.chatsdk.util.ext.trySetMovementMethod

internal class ChatEventRoutingBinder(
    context: Context,
    val getRouteText: () -> String?
) : BaseConversationBinder<EventHolder, ChatEventRouting>() {

    init {
        this.context = context
    }

    override fun newViewHolder(parent: ViewGroup): EventHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.nchat_item_chat_event_routing, parent, false)
        return EventHolder(view)
    }

    override fun bindViewHolder(viewHolder: EventHolder, event: ChatEventRouting, position: Int) {
        with(viewHolder) {
            // The callback runs only when event.text is null, and it may also return null.
            this.eventText.text = HtmlHelper.linkifyHtml(event.text ?: getRouteText())
            this.eventText.trySetMovementMethod(LinkMovementMethod.getInstance())
        }
    }
}
