/*
 * Inflates and binds the date-divider rows of a conversation list. newViewHolder inflates the row
 * and fills the holder's dateHolder and dateText views, which bindViewHolder later dereferences
 * with !!, so holders must come from newViewHolder. Binding formats the event timestamp using the
 * stored context.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.model.event.ChatDate
import ru.weldalix.chat.chatsdk.ui.conversation.holder.DateHolder
import ru.weldalix.chat.chatsdk.util.ext.toDateDividerFormat

internal class ChatDateBinder(context: Context) : BaseConversationBinder<DateHolder, ChatDate>() {

    val messageTimestampBinder = ChatDateTimestampBinder()

    /**
     * The context is kept in the base class field because bindViewHolder needs it to format the
     * timestamp.
     */
    init {
        this.context = context
    }

    override fun newViewHolder(parent: ViewGroup): DateHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nchat_item_chat_date, parent, false)
        val dateHolder = DateHolder(view)
        with(dateHolder) {
            this.dateHolder = view.findViewById(R.id.date_holder)
            this.dateText = view.findViewById(R.id.date_text)
        }
        return dateHolder
    }

    override fun bindViewHolder(viewHolder: DateHolder, event: ChatDate, position: Int) {

        with(viewHolder) {
            // INVISIBLE rather than GONE keeps the divider's space, so the row height stays the
            // same when it is hidden from history.
            this.dateHolder!!.visibility = if (event.isVisibleInHistory) View.VISIBLE else View.INVISIBLE
            dateText!!.text = event.eventTimestamp.toDateDividerFormat(context)
        }
    }
}
