/*
 * Enters offline mode when offline. Going online takes no action here.
 */
package ru.weldalix.chat.chatsdk.fragment

fun ChatConversationFragment.handleOnlineState(isOnline: Boolean) {
    if (!isOnline) {
        showOfflineMode()
    }
}
