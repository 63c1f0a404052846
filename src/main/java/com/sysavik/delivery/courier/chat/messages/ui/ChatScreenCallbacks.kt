package com.sysavik.delivery.courier.chat.messages.ui

/**
 * Keeps the onEvent given to ChatScreen; the message list reads it.
 */
class ChatScreenCallbacks(
    val onEvent: (ChatScreenEvent) -> Unit,
)
