package ru.weldalix.chat.chatsdk.audioplayer

import android.content.Context
import android.net.Uri

class MediaSourceFactory(context: Context) {

    /**
     * Keeps the application context rather than the passed one, which may be shorter-lived.
     */
    val applicationContext: Context = context.applicationContext


    /**
     * Источник звука для файла записи по его Uri.
     */
    fun create(uri: Uri): MediaSourceRecord = UriMediaSource(this, uri)
}
