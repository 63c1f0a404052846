/*
 * Internal singleton ChatError with no fields, so every use shares one instance.
 */
package ru.weldalix.chat.chatsdk.model.errors

internal object InternetConnectionError : ChatError
