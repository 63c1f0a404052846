package ru.weldalix.chat.chatsdk.audioplayer

import android.content.Context

class MediaSourceFactory(context: Context) {

    /**
     * Keeps the application context rather than the passed one, which may be shorter-lived.
     */
    val applicationContext: Context = context.applicationContext

}
