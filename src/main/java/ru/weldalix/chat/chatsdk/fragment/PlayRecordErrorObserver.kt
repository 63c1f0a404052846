/*
 * Shows a short toast when record playback fails, with text read from a theme attribute; the error
 * value itself is not used.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.util.TypedValue
import android.widget.Toast

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.controller.PlayRecordsController

class PlayRecordErrorObserver(private val fragment: ChatConversationFragment) : (PlayRecordsController.Error) -> Unit {
    override fun invoke(ignored: PlayRecordsController.Error) {
        val typedValue = TypedValue()
        // The toast appears only if the attribute resolves and holds a string; otherwise nothing
        // is shown.
        val hasTheme = fragment.requireContext().theme.resolveAttribute(
                R.attr.nchat_item_record_play_error_message,
                typedValue,
                true
        )
        val toastText = if (hasTheme) typedValue.string else null
        if (toastText != null) {
            Toast.makeText(
                    fragment.requireContext(),
                    toastText,
                    Toast.LENGTH_SHORT
            ).show()
        }
    }
}
