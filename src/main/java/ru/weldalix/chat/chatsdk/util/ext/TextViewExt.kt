/*
 * Sets a movement method, such as LinkMovementMethod for clickable links, on a TextView.
 */
package ru.weldalix.chat.chatsdk.util.ext

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.widget.TextView

fun TextView.trySetMovementMethod(movementMethod: MovementMethod) {
    val isTextSelectable =
        if (movementMethod is LinkMovementMethod) this.isTextSelectable else null

    this.movementMethod = movementMethod
}
