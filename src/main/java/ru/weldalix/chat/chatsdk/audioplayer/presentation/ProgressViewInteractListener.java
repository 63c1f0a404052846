package ru.weldalix.chat.chatsdk.audioplayer.presentation;

/**
 * Пользователь двигает ползунок прогресса: начал, отпустил, новое значение.
 */
public interface ProgressViewInteractListener {
    void onStartChangeProgress();

    void onFinishChangeProgress();

    void onProgressChange(int progress);
}
