/*
 * Relays a click to the input view's record listener as a request to delete the attached record.
 * Nothing happens when no record listener is set.
 */
package ru.weldalix.chat.chatsdk.ui.inputview;

import android.view.View;

import androidx.annotation.NonNull;

final class DeleteAttachedRecordClickListener implements View.OnClickListener {

    @NonNull
    private final InputViewWithVoiceMessages messages;

    DeleteAttachedRecordClickListener(@NonNull InputViewWithVoiceMessages messages) {
        this.messages = messages;
    }

    @Override
    public void onClick(View view) {
        if (messages.recordListener != null) {
            messages.recordListener.onDeleteAttachedRecord();
        }
    }
}
