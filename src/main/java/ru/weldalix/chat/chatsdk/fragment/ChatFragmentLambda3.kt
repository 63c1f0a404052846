/*
 * Keeps a ChatFragment reference but declares no behaviour of its own.
 */
package ru.weldalix.chat.chatsdk.fragment

internal class ChatFragmentLambda3(private val fragment: ChatFragment) {
}
