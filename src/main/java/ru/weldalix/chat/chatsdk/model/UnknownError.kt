/*
 * Module-internal dialog exception with no data, shared as one object.
 */
package ru.weldalix.chat.chatsdk.model

internal object UnknownError : DialogException()
