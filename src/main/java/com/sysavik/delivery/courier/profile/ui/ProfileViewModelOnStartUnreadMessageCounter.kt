/*
 * Delegates to the repository to refresh the unread-message counter, suspending until done.
 */
package com.sysavik.delivery.courier.profile.ui

suspend fun ProfileViewModel.onStartUnreadMessageCounter() {
    unreadMessageCountRepository.updateUnreadMessageCounter()
}
