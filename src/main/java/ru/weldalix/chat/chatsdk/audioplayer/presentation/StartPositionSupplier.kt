/*
 * Supplies the position, in milliseconds, where a play session should begin.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation

interface StartPositionSupplier {

    fun getStartPosition(): Int
}
