/*
 * Opens an attachment through attachmentOpener and sends any failure from the returned result to
 * handleFileErrors.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.chat.messages.ui.models.AttachmentUi

internal suspend fun ChatScreenViewModel.openAttachment(data: AttachmentUi) {
    attachmentOpener.openAttachment(ui = data).onFailure {
        handleFileErrors(it)
    }
}
