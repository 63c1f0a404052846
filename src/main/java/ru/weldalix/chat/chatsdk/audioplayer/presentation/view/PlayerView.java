/*
 * Describes a player widget driven from outside. Progress is read and set against a settable
 * maximum, and flags toggle the playing and preparing looks. The play-button action and the slider
 * listener are handed in.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation.view;

import ru.weldalix.chat.chatsdk.audioplayer.presentation.ProgressViewInteractListener;

/**
 * Вид проигрывателя голосового сообщения: прогресс, режим «играет», кнопка и подготовка.
 */
public interface PlayerView {
    boolean isInPlayStartedMode();

    void setInPlayStartedMode(boolean inPlayStartedMode);

    int getProgress();

    void setProgress(int progress);

    int getMaxProgress();

    void setMaxProgress(int maxProgress);

    void setPlayControllerAction(Runnable playControllerAction);

    void setProgressViewInteractListener(ProgressViewInteractListener progressViewInteractListener);

    void setPreparing(boolean preparing);
}
