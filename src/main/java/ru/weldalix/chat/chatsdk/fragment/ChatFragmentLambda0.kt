/*
 * Holds a ChatFragment reference and defines no members or behaviour.
 */
package ru.weldalix.chat.chatsdk.fragment

internal class ChatFragmentLambda0(private val fragment: ChatFragment) {
}
