/*
 * Click listener that asks the fragment's chat controller to start.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View

internal class ChatFragmentLambda4(
    private val fragment: ChatFragment,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.chatController.start()
    }
}
