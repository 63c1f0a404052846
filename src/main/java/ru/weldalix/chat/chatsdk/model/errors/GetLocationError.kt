/*
 * Declares an internal singleton ChatError case holding no state at all.
 */
package ru.weldalix.chat.chatsdk.model.errors

internal object GetLocationError : ChatError
