/*
 * Shows a failed location lookup as a short toast with the formatter's readable GetLocationError
 * text.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.widget.Toast
import ru.weldalix.chat.chatsdk.fragment.chathelpers.LocationCallback
import ru.weldalix.chat.chatsdk.model.errors.GetLocationError

/**
 * При неудачном получении локации выводит тост с ошибкой.
 */
class LocationFailureCallback(private val fragment: ChatConversationFragment) : LocationCallback {
    override fun onFailure() {
        // context is null while the fragment is detached; in that case the toast is skipped.
        val context = fragment.context
        if (context != null) {
            Toast.makeText(context,
                    fragment.readableErrorsFormatter.getReadableErrorText(GetLocationError),
                    Toast.LENGTH_SHORT).show()
        }
    }
}
