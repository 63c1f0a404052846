/*
 * A click listener that ignores every click; attaching it only makes the view clickable.
 */
package ru.weldalix.chat.chatsdk.ui.conversation

import android.view.View

class ConversationAdapterOnClickListener : View.OnClickListener {
                override fun onClick(v: View) {
                }
            }
