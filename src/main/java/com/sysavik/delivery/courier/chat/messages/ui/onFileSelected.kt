/*
 * Hands the picked file URI to updateDraftMessage; removeAttachment passes null through the same
 * call instead.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import android.net.Uri

internal suspend fun ChatScreenViewModel.onFileSelected(fileUri: Uri) {
    updateDraftMessage(uri = fileUri)
}
