/*
 * Declares an empty internal class with no members, which ChatDateBinder instantiates once.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder

internal class ChatDateTimestampBinder
