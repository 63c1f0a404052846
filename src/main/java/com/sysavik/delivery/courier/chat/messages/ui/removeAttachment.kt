package com.sysavik.delivery.courier.chat.messages.ui

internal suspend fun ChatScreenViewModel.removeAttachment() {
    // Calls updateDraftMessage with a null URI, the counterpart of onFileSelected passing a real
    // one.
    updateDraftMessage(uri = null)
}
