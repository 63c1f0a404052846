/*
 * Wraps Android's Log.w, passing the message string and throwable straight through.
 */
package ru.weldalix.chat.chatsdk.chatapi.utils

import android.util.Log

class AndroidLogger {

    fun w(message: String, throwable: Throwable) {
        Log.w(message, throwable)
    }
}
