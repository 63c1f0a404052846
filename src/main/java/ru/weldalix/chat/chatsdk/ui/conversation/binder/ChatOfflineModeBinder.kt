/*
 * Shows the offline-mode notice in the conversation list: newViewHolder inflates the offline event
 * layout into an OfflineModeHolder, and bindViewHolder copies the item's offlineModeMessage into
 * that holder's offlineMessage view.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sysavik.delivery.courier.R

import java.util.Objects

import ru.weldalix.chat.chatsdk.ui.BaseBinder
import ru.weldalix.chat.chatsdk.ui.conversation.holder.OfflineModeHolder
import ru.weldalix.chat.chatsdk.ui.conversation.items.OfflineModeItem

class ChatOfflineModeBinder : BaseBinder<RecyclerView.ViewHolder, Any>() {
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, data: Any, layoutRes: Int) {
        // Both casts throw ClassCastException unless the adapter pairs this binder only with an
        // OfflineModeHolder and an OfflineModeItem.
        val offlineModeHolder = holder as OfflineModeHolder
        val offlineModeItem = data as OfflineModeItem
        offlineModeHolder.offlineMessage.setText(offlineModeItem.offlineModeMessage)
    }

    override fun newViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return OfflineModeHolder(Objects.requireNonNull(LayoutInflater.from(parent.context).inflate(R.layout.nchat_item_chat_event_offline_mode, parent, false)))
    }
}
