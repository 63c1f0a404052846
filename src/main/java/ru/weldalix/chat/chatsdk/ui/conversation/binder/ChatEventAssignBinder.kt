/*
 * Inflates and binds assignment event rows in the conversation list. The event's own text is used
 * when present. Otherwise the text from getEventAssignText has the template placeholder replaced
 * by the assigned account's display name, then it is linkified so its links respond to taps.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.model.event.ChatEventAssign
import ru.weldalix.chat.chatsdk.ui.conversation.holder.EventHolder
import ru.weldalix.chat.chatsdk.util.ext.trySetMovementMethod

internal class ChatEventAssignBinder(
    context: Context,
    val getEventAssignText: () -> String?
) : BaseConversationBinder<EventHolder, ChatEventAssign>() {

    init {
        this.context = context
    }

    override fun newViewHolder(parent: ViewGroup): EventHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.nchat_item_chat_event_assign, parent, false)
        return EventHolder(view)
    }

    override fun bindViewHolder(viewHolder: EventHolder, event: ChatEventAssign, position: Int) {
        // Falls back to an empty string when there is no account or no showName, so the
        // placeholder is removed rather than left in the text.
        val accountName = event.account?.showName ?: ""
        // The replace call swaps every occurrence of the template string, so a callback text
        // containing it twice gets the name twice. A null callback result leaves eventText null.
        val eventText = event.text ?: getEventAssignText()?.replace(
            context.getString(R.string.nchat_event_assign_template), accountName)

        with(viewHolder) {
            this.eventText.text = HtmlHelper.linkifyHtml(eventText)
            this.eventText.trySetMovementMethod(LinkMovementMethod.getInstance())
        }
    }
}
