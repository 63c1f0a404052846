/*
 * Handles a tap on the cancel control inside a popup. It closes the popup first, then stops
 * recording with false, whereas the stop control and the blocked handler pass true.
 */
package ru.weldalix.chat.chatsdk.ui.inputview;

import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

final class RecordCancelClickListener implements View.OnClickListener {

    @NonNull
    private final InputViewWithVoiceMessages messages;
    @NonNull
    private final PopupWindow window;

    RecordCancelClickListener(@NonNull InputViewWithVoiceMessages messages,
                              @NonNull PopupWindow window) {
        this.messages = messages;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        window.dismiss();
        messages.onRecordStop(false);
    }
}
