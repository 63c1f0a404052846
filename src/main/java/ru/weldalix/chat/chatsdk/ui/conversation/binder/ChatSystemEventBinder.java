/*
 * Binds a system event row by turning its HTML text, with links made clickable, into the event
 * TextView. newViewHolder inflates the row layout; bindViewHolder sets the converted text and then
 * tries to install a link movement method so that taps on links are handled.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysavik.delivery.courier.R;

import ru.weldalix.chat.chatsdk.model.event.ChatSystemEvent;
import ru.weldalix.chat.chatsdk.ui.conversation.holder.EventHolder;
import ru.weldalix.chat.chatsdk.util.ext.TextViewExtKt;

public final class ChatSystemEventBinder extends BaseConversationBinder<EventHolder, ChatSystemEvent> {
    @Override
    public void bindViewHolder(EventHolder holder, ChatSystemEvent item, int position) {
        holder.eventText.setText(HtmlHelper.linkifyHtml(item.text));
        TextViewExtKt.trySetMovementMethod(holder.eventText, LinkMovementMethod.getInstance());
    }

    @Override
    public EventHolder newViewHolder(ViewGroup parent) {
        View item = LayoutInflater.from(context).inflate(R.layout.nchat_item_chat_system_event, parent, false);
        return new EventHolder(item);
    }
}
