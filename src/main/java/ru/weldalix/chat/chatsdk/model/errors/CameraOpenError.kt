/*
 * Declares an internal singleton ChatError case that carries no data.
 */
package ru.weldalix.chat.chatsdk.model.errors

internal object CameraOpenError : ChatError
