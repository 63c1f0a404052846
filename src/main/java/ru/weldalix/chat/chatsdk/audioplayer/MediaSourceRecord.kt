package ru.weldalix.chat.chatsdk.audioplayer

/**
 * Источник звука голосового сообщения: файл записи, открываемый по Uri.
 */
internal typealias MediaSourceRecord = UriMediaSource
