package ru.weldalix.chat.chatsdk.audiorecord

import ru.weldalix.chat.chatsdk.model.FileInfo

internal interface VoiceRecorder {
    /**
     * @sideEffect Calls [onSuccess] if recording started without any problems, otherwise [onError].
     */
    fun start(
        onSuccess: () -> Unit,
        onError: (error: Throwable?) -> Unit
    )

    /**
     * May return null when the recorder produces no file.
     */
    @Throws(Exception::class)
    fun getResultFileInfo(): FileInfo?

    fun cancel()

    fun isRecording(): Boolean
}
