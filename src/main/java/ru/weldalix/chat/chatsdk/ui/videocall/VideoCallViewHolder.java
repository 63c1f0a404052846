/*
 * Receives every message the call page sends through JSBridge and routes it for the VideoCallView
 * it wraps.
 */
package ru.weldalix.chat.chatsdk.ui.videocall;

import ru.weldalix.chat.chatsdk.ui.videocall.js.JSMessageItem;
import ru.weldalix.chat.chatsdk.ui.videocall.js.JSMessagesListener;

public final class VideoCallViewHolder implements JSMessagesListener {

    public final VideoCallView view;

    public VideoCallViewHolder(final VideoCallView view) {
        this.view = view;

    }

    /**
     * Завершение звонка на странице отменяет звонок, состояние камеры запоминается; всё остальное
     * уходит оператору через слушателя сигналов.
     */
    @Override
    public void onMessage(final JSMessageItem message) {
        if (message.getType() == JSMessageItem.JSMessageType.HANGUP) {
            if (view.listener != null) view.listener.onVideoCallCanceled();
            // The early return means a HANGUP message is never passed to the signaling listener.
            return;
        }
        // Unlike HANGUP, a CAMERA message still falls through and is forwarded to the signaling
        // listener below.
        if (message.getType() == JSMessageItem.JSMessageType.CAMERA && message.getState() != null) {
            view.cameraLastState = message.getState();
        }
        if (view.signalingListener != null) view.signalingListener.onMessage(message);
    }

}
