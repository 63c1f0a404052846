package ru.weldalix.chat.chatsdk.audioplayer.presentation;

/**
 * События сеанса воспроизведения: начат с позиции, доигран до конца, ошибка.
 */
public interface PlaySessionListener {
    void onStart(int position);

    void onCompleted();

    void onError(Exception e);
}
