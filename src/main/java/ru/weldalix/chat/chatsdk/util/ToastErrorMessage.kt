/*
 * Global holder for one error Toast reference and a class-name tag.
 */
package ru.weldalix.chat.chatsdk.util

import android.widget.Toast

object ToastErrorMessage {

    var lastTErrorMessage: Toast? = null

    val TAG = ToastErrorMessage::class.java.canonicalName
}
