/*
 * Forwards taps on the attach button to the input view's attach listener by reading the view's
 * fields directly. Taps made while voice recording is in progress, or when no listener is set, are
 * dropped.
 */
package ru.weldalix.chat.chatsdk.ui.inputview;

import android.view.View;

import androidx.annotation.NonNull;

final class AttachButtonClickListener implements View.OnClickListener {

    @NonNull
    private final InputViewWithVoiceMessages messages;

    AttachButtonClickListener(@NonNull InputViewWithVoiceMessages messages) {
        this.messages = messages;
    }

    @Override
    public void onClick(View view) {
        if (!messages.recordingInProgress) {
            if (messages.onAttachClickListener != null) {
                messages.onAttachClickListener.onClick(view);
            }
        }
    }
}
