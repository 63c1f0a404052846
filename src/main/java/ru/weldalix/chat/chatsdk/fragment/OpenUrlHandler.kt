/*
 * Opens a URL with an ACTION_VIEW intent started from the fragment.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.content.Intent
import android.net.Uri
import android.util.Log

class OpenUrlHandler(private val fragment: ChatConversationFragment) : suspend (String) -> Unit {
    override suspend fun invoke(url: String) {
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Log.w("ru.weldalix.chat.chatsdk.fragment.ChatConversationFragment", e)
        }
    }
}
