/*
 * Routes a send tap by mode. While a voice record is attached, it asks the record listener to send
 * that record; otherwise it invokes the view's send callback. A missing listener in either branch
 * makes the tap do nothing.
 */
package ru.weldalix.chat.chatsdk.ui.inputview;

import android.view.View;

import androidx.annotation.NonNull;

final class SendButtonClickListener implements View.OnClickListener {

    @NonNull
    private final InputViewWithVoiceMessages messages;

    SendButtonClickListener(@NonNull InputViewWithVoiceMessages messages) {
        this.messages = messages;
    }

    @Override
    public void onClick(View view) {
        // Attached mode takes precedence, so the send callback is skipped even when the record
        // listener is null.
        if (messages.inRecordAttachedMode) {
            if (messages.recordListener != null) {
                messages.recordListener.onSendAttachedRecord();
            }
        } else if (messages.onSendButtonClickListener != null) {
            // call original listener
            messages.onSendButtonClickListener.invoke();
        }
    }
}
