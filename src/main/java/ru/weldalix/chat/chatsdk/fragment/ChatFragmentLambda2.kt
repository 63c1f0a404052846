/*
 * Opens the save-chat-history dialog on click, passing the showcase id, config and connection
 * status in its arguments Bundle. When the current child is a ChatConversationFragment, it reuses
 * that fragment's cached dialog and forwards its custom theme id. Otherwise it builds a fresh
 * dialog from the ChatFragment's own controller on every click.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.os.Bundle
import android.view.View

internal class ChatFragmentLambda2(
    private val fragment: ChatFragment,
) : View.OnClickListener {
    override fun onClick(v: View?) =
        with(fragment) {
            val fragment = currentFragment
            if (fragment is ChatConversationFragment) {
                with(fragment) {
                    // With no attached activity or no loaded showcase, nothing is shown, and the
                    // return exits only the inner with block.
                    if (activity == null || chatController.showcase == null) {
                        return@with
                    }
                    val controller = chatController
                    // The dialog is created once and reused on later clicks
                    if (saveHistoryDialog == null) {
                        val showcaseId = controller.showcaseId
                        val dialogConfig = config
                        val connectionStatus = controller.connectionStatus
                        // This is null only when the conversation fragment has no arguments
                        // Bundle; a missing key yields the Bundle default of 0, not null.
                        val customThemeId = arguments?.getInt("CUSTOM_THEME_ID")

                        val dialog = SaveChatHistoryDialog()
                        dialog.arguments = Bundle().apply {
                            putLong("SHOWCASE_ID_EXTRA", showcaseId)
                            putParcelable("CONFIG_EXTRA", dialogConfig)
                            putParcelable("CONNECTION_STATUS", connectionStatus)
                            if (customThemeId != null) {
                                putInt("CUSTOM_THEME_ID", customThemeId)
                            }
                        }
                        // Arguments are fixed at creation, so a reused dialog keeps the showcase
                        // id, config and status read on the first click.
                        saveHistoryDialog = dialog
                    }
                    saveHistoryDialog?.show(parentFragmentManager, "SAVE_HISTORY_DIALOG")
                }
            } else {
                // The fallback path reads from the ChatFragment's controller and never adds a
                // custom theme id.
                val showcaseId = chatController.showcaseId
                val config = chatController.config
                val connectionStatus = chatController.connectionStatus

                val saveHistoryDialog = SaveChatHistoryDialog()
                val args = Bundle().apply {
                    putLong("SHOWCASE_ID_EXTRA", showcaseId)
                    putParcelable("CONFIG_EXTRA", config)
                    putParcelable("CONNECTION_STATUS", connectionStatus)
                }

                saveHistoryDialog.arguments = args
                saveHistoryDialog.show(parentFragmentManager, "SAVE_HISTORY_DIALOG")
            }
        }
}
