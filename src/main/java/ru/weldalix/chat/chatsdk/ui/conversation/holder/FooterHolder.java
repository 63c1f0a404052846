/*
 * Footer holder whose two public fields stay null until the binder assigns them after
 * construction.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.holder;

import android.view.View;
import android.widget.TextView;

import ru.weldalix.chat.chatsdk.ui.BaseHolder;

public final class FooterHolder extends BaseHolder {
    public TextView welcomeText;
    public View view;

    public FooterHolder(View itemView) {
        super(itemView);
    }
}
