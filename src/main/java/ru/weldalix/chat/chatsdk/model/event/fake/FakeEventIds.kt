package ru.weldalix.chat.chatsdk.model.event.fake

/**
 * Источник id неотправленных сообщений: отрицательные и убывающие, чтобы не совпасть с id сервера.
 */
object FakeEventIds {
    @JvmField
    var FAKE_ID = -1L
}
