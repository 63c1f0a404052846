/*
 * Location request message holder that reuses the buttons holder's view lookups unchanged.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.holder;

import android.view.View;

public final class MessageWithLocationRequestHolder extends MessageWithButtonsHolder {
    public MessageWithLocationRequestHolder(View itemView) {
        super(itemView);
    }
}
