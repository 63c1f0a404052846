/*
 * Inflates and binds resolve event rows in the conversation list. Unlike the other event binders
 * here, the text always comes from the getEventResolveText callback, and the event's own fields
 * are ignored. The callback's non-null return type means linkifyHtml always receives a string.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.model.event.ChatEventResolve
import ru.weldalix.chat.chatsdk.ui.conversation.holder.EventHolder
import ru.weldalix.chat.chatsdk.util.ext.trySetMovementMethod

internal class ChatEventResolveBinder(
    context: Context,
    val getEventResolveText: () -> String
) : BaseConversationBinder<EventHolder, ChatEventResolve>() {

    init {
        this.context = context
    }

    override fun newViewHolder(parent: ViewGroup): EventHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.nchat_item_chat_event_resolve, parent, false)
        return EventHolder(view)
    }

    override fun bindViewHolder(viewHolder: EventHolder, event: ChatEventResolve, position: Int) {
        with(viewHolder) {
            // The callback is invoked on every bind, so changes to its result appear when rows are
            // rebound.
            this.eventText.text = HtmlHelper.linkifyHtml(getEventResolveText())
            this.eventText.trySetMovementMethod(LinkMovementMethod.getInstance())
        }
    }
}
