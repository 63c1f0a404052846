package ru.weldalix.chat.chatsdk.audiorecord;

/**
 * Текущая громкость записи (0..1) для анимации кнопки голосового помощника.
 */
public interface VolumeListener {
    float getVolume();
}
