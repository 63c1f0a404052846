/*
 * Wraps the Context-taking MediaRecorder constructor, which exists from API 31, so callers can
 * reach it only behind a version check.
 */
package ru.weldalix.chat.chatsdk.audiorecord

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.S)
internal object MediaRecorderProvider {
    fun createMediaRecorder(context: Context): MediaRecorder {
        return MediaRecorder(context)
    }
}
