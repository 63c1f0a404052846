/*
 * Delegates every touch on its view to the input view's record touch handler. It returns that
 * handler's result, which tells Android whether the event was consumed.
 */
package ru.weldalix.chat.chatsdk.ui.inputview;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

final class RecordTouchListener implements View.OnTouchListener {

    @NonNull
    private final InputViewWithVoiceMessages messages;

    RecordTouchListener(@NonNull InputViewWithVoiceMessages messages) {
        this.messages = messages;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return messages.onRecordTouch(motionEvent);
    }
}
