/*
 * View holder that caches the text view of a system event row, looked up once at construction.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.holder;

import android.view.View;
import android.widget.TextView;

import com.sysavik.delivery.courier.R;

import ru.weldalix.chat.chatsdk.ui.BaseHolder;

public final class EventHolder extends BaseHolder {
    public final TextView eventText;

    public EventHolder(View view) {
        super(view);
        eventText = view.<TextView>findViewById(R.id.event_text);
    }
}
