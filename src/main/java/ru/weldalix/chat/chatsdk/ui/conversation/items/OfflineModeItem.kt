/*
 * Carries an offline-mode message; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.items

class OfflineModeItem() {
    lateinit var offlineModeMessage: String
}
