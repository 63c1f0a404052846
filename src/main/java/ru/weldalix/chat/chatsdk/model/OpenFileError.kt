/*
 * Stateless module-internal dialog exception, held as a single object instance.
 */
package ru.weldalix.chat.chatsdk.model

internal object OpenFileError : DialogException()
