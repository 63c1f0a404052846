/*
 * Message holder that also caches an expand control and a details text view, both looked up in the
 * item view at construction.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.holder;

import android.view.View;
import android.widget.TextView;

import com.sysavik.delivery.courier.R;

final public class MessageWithDetailsHolder extends MessageHolder {
    public final TextView expand;
    public final TextView messageDetailsText;

    public MessageWithDetailsHolder(View view) {
        super(view);
        expand = view.findViewById(R.id.expand);
        messageDetailsText = view.findViewById(R.id.message_details);
    }
}
