/*
 * Single-method callback that reports a message has been displayed.
 */
package ru.weldalix.chat.chatsdk.ui.conversation;

public interface MessageShownListener {

    void onMessageShown();
}
