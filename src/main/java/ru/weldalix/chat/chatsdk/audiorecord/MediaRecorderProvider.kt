package ru.weldalix.chat.chatsdk.audiorecord

import android.content.Context
import android.media.MediaRecorder
import androidx.annotation.RequiresApi

/**
 * Holds the API 31 Context constructor, reached only behind the caller's SDK_INT check.
 */
@RequiresApi(31)
internal object MediaRecorderProvider {
    fun createMediaRecorder(context: Context): MediaRecorder {
        return MediaRecorder(context)
    }
}
