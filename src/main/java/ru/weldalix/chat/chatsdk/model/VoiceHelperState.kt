package ru.weldalix.chat.chatsdk.model

/**
 * Состояние голосового помощника: закрыт, открыт или идёт запись.
 */
enum class VoiceHelperState {
    CLOSED,
    OPENED,
    RECORDING,
}
