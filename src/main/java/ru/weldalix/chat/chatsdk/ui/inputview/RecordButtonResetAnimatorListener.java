/*
 * When an animation ends, snaps the input view's record button back to zero X and Y translation.
 * This puts the button at its laid-out position, however far the animation had moved it.
 */
package ru.weldalix.chat.chatsdk.ui.inputview;

import android.animation.Animator;

import androidx.annotation.NonNull;

import ru.weldalix.chat.chatsdk.ui.common.SimpleAnimatorListener;

final class RecordButtonResetAnimatorListener extends SimpleAnimatorListener {

    @NonNull
    private final InputViewWithVoiceMessages messages;

    RecordButtonResetAnimatorListener(@NonNull InputViewWithVoiceMessages messages) {
        this.messages = messages;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        messages.recordButton.setTranslationX(0f);
        messages.recordButton.setTranslationY(0f);
    }
}
