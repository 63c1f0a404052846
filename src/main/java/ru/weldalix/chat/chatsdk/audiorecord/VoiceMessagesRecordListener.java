/*
 * Callbacks for the voice-message recording flow: starting, ending or stopping a recording,
 * attaching the result with a player, deleting or sending the attached record, ending a pinned
 * recording, and showing a cancel message.
 */
package ru.weldalix.chat.chatsdk.audiorecord;

import ru.weldalix.chat.chatsdk.audioplayer.presentation.view.PlayerViewDefault;
import ru.weldalix.chat.chatsdk.fragment.AttachedRecord;
import ru.weldalix.chat.chatsdk.ui.inputview.InputViewWithVoiceMessages;

public interface VoiceMessagesRecordListener {
    void onStartRecording(InputViewWithVoiceMessages.RecordSessionImpl recordSession);

    boolean onEndRecording();

    void onStopRecording();

    void onAttachRecord(Object result, PlayerViewDefault player);

    void onDeleteAttachedRecord();

    void onSendAttachedRecord();

    AttachedRecord onEndPinnedRecording();

    void onShowRecordCancelMessage();
}
