/*
 * Snackbar events for the chat screen, each carrying the string resource id of its message.
 */
package com.sysavik.delivery.courier.chat.messages.ui.models

import com.sysavik.delivery.courier.R

sealed interface ChatSnack {
    val message: Int

    /**
     * These are plain classes rather than objects, so they use identity equality. Two snacks of
     * the same kind are therefore never equal, and a repeated event still counts as a new value.
     */
    class TextCopied : ChatSnack {
        override val message = R.string.support_chat_message_text_copied
    }

    class OpenFile : ChatSnack {
        override val message = R.string.support_chat_error_open_file_title
    }

    class InvalidFile : ChatSnack {
        override val message = R.string.support_chat_error_uploading_file_title
    }

    class FileTooLarge : ChatSnack {
        override val message = R.string.support_chat_error_file_too_large_title
    }

    class UnsupportedFileExtension : ChatSnack {
        override val message = R.string.support_chat_error_unsupported_file_title
    }
}
