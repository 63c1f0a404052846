/*
 * Stores each received integer as the view model's no-input timeout, widened to Long.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.viewmodels.VoiceHelperViewModel

class VoiceHelperTimeoutListener(private val voiceHelperViewModel: VoiceHelperViewModel?) : (Int?) -> Unit {

    override fun invoke(integer: Int?) {
        // A null integer sets the timeout to null, and a null view model ignores the call.
        voiceHelperViewModel?.noInputTimeout = integer?.toLong()
    }
}
