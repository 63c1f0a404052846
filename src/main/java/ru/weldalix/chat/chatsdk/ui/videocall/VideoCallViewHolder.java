package ru.weldalix.chat.chatsdk.ui.videocall;

public final class VideoCallViewHolder {

    public final VideoCallView view;

    public VideoCallViewHolder(final VideoCallView view) {
        this.view = view;

    }

}
