/*
 * Moves the record button diagonally on each animator frame. The animated value is scaled by a
 * maximum offset and by a factor that falls from 1 to 0 over a fixed duration, counted from a
 * given start time.
 */
package ru.weldalix.chat.chatsdk.ui.inputview;

import android.animation.ValueAnimator;
import android.os.SystemClock;

import androidx.annotation.NonNull;

final class RecordButtonTranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    @NonNull
    private final InputViewWithVoiceMessages messages;
    private final long startTime;
    private final long duration;
    private final int maxOffset;

    RecordButtonTranslationUpdateListener(@NonNull InputViewWithVoiceMessages messages,
                                          long startTime, long duration, int maxOffset) {
        this.messages = messages;
        this.startTime = startTime;
        this.duration = duration;
        this.maxOffset = maxOffset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Time left in the fade on the elapsed-realtime clock, clamped at 0 so the offset stays at
        // zero once the duration has passed rather than changing sign.
        long transitionDuration = duration - (SystemClock.elapsedRealtime() - startTime);
        if (transitionDuration < 0) transitionDuration = 0;
        float progress = transitionDuration / (float) duration;
        // The animator must produce Float values for this cast. Example: value 0.5, maxOffset 20,
        // and 250 of 1000 ms left give 0.5 * 20 * 0.25 = 2.5 px on both axes.
        float newOffset = (float) valueAnimator.getAnimatedValue() * maxOffset * progress;
        messages.recordButton.setTranslationX(newOffset);
        messages.recordButton.setTranslationY(newOffset);
    }
}
