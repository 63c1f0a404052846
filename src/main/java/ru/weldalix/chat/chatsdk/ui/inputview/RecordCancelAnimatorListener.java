/*
 * Runs when a record-cancel animation ends. It first detaches the recording timer's time listener
 * so the timer stops reporting ticks. It then asks the record listener to show the cancel message,
 * but only if the shared started flag is still false.
 */
package ru.weldalix.chat.chatsdk.ui.inputview;

import android.animation.Animator;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.weldalix.chat.chatsdk.ui.common.SimpleAnimatorListener;

final class RecordCancelAnimatorListener extends SimpleAnimatorListener {

    @NonNull
    private final InputViewWithVoiceMessages messages;
    /**
     * A shared flag that is read only at animation end, so the value it holds at that moment
     * decides whether the cancel message appears.
     */
    @NonNull
    private final AtomicBoolean recordStarted;

    RecordCancelAnimatorListener(@NonNull InputViewWithVoiceMessages messages, @NonNull AtomicBoolean recordStarted) {
        this.messages = messages;
        this.recordStarted = recordStarted;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (messages.timerRecording != null) {
            //stop recording timer
            messages.timerRecording.setTimeListener(null);
        }
        //if the record has not started, show the cancel message
        if (!recordStarted.get() && messages.recordListener != null) {
            messages.recordListener.onShowRecordCancelMessage();
        }
    }
}
