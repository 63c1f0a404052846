/*
 * Stops recording through the input view with true on each click; the cancel control makes the
 * same call with false.
 */
package ru.weldalix.chat.chatsdk.ui.inputview;

import android.view.View;

import androidx.annotation.NonNull;

final class RecordStopClickListener implements View.OnClickListener {

    @NonNull
    private final InputViewWithVoiceMessages messages;

    RecordStopClickListener(@NonNull InputViewWithVoiceMessages messages) {
        this.messages = messages;
    }

    @Override
    public void onClick(View view) {
        messages.onRecordStop(true);
    }
}
