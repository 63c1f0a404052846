package ru.weldalix.chat.chatsdk.util.json

/**
 * Метка вида неотправленного сообщения в сохранённом JSON.
 */
enum class MessageType {
    FILE,
    IMAGE,
    LOCATION,
    RECORD,
    TEXT,
}
