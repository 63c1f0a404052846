package ru.weldalix.chat.chatsdk.audioplayer.presentation;

import android.media.MediaPlayer;

/**
 * Источник звука для Player: даёт новый MediaPlayer на каждый сеанс и задаёт ему данные.
 */
public interface MediaSource {
    MediaPlayer onStartNewSession();

    void setDataSource(MediaPlayer player) throws StartPlayException;
}
