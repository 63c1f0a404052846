package com.sysavik.delivery.courier.chat.messages.ui

/**
 * Keeps the onEvent given to ChatScreen; it is private, so no outside code reads it.
 */
class ChatScreenCallbacks(
    private val onEvent: (ChatScreenEvent) -> Unit,
)
