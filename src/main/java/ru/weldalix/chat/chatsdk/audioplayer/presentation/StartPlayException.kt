/*
 * Exception type declared by Player.startPlaySessionInternal, carrying only an underlying cause.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation

class StartPlayException(cause: Throwable) : Exception(cause)
