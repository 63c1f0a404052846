/*
 * Module-internal dialog exception that carries a maximum file size value.
 */
package ru.weldalix.chat.chatsdk.model

internal data class ExtraFileSize(val maxFileSize: Long) : DialogException()
