/*
 * Feeds each tick of a time animator to the input view as the total time since the animator
 * started, along with the started flag this listener was built with. The per-frame delta is not
 * used.
 */
package ru.weldalix.chat.chatsdk.ui.inputview;

import android.animation.TimeAnimator;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

final class RecordTimeListener implements TimeAnimator.TimeListener {

    @NonNull
    private final InputViewWithVoiceMessages messages;
    @NonNull
    private final AtomicBoolean recordStarted;

    RecordTimeListener(@NonNull InputViewWithVoiceMessages messages,
                       @NonNull AtomicBoolean recordStarted) {
        this.messages = messages;
        this.recordStarted = recordStarted;
    }

    @Override
    public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
        messages.onRecordTimeUpdate(recordStarted, totalTime);
    }
}
