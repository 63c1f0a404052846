/*
 * Receives the end of a recording, either a normal stop or a failure with its error.
 */
package ru.weldalix.chat.chatsdk.ui.inputview

internal interface RecordingView {

    fun onRecordStop()

    fun onRecordError(error: Throwable)
}
