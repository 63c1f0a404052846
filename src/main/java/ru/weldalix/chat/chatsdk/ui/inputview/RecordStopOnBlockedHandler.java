/*
 * Acts as a Kotlin suspend function of one argument that receives showcase blocked states. It
 * stops recording with true only when the state is Blocked and ignores every other state. It never
 * suspends and returns Unit at once, so the continuation is left unused.
 */
package ru.weldalix.chat.chatsdk.ui.inputview;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import ru.weldalix.chat.chatsdk.ui.common.ShowcaseBlockedType;

final class RecordStopOnBlockedHandler implements Function2<ShowcaseBlockedType, Continuation<? super Unit>, Object> {

    @NonNull
    private final InputViewWithVoiceMessages messages;

    RecordStopOnBlockedHandler(@NonNull InputViewWithVoiceMessages messages) {
        this.messages = messages;
    }

    @Override
    public Object invoke(ShowcaseBlockedType showcaseBlockedType,
                         Continuation<? super Unit> continuation) {
        if (showcaseBlockedType instanceof ShowcaseBlockedType.Blocked) {
            messages.onRecordStop(true);
        }
        return Unit.INSTANCE;
    }
}
