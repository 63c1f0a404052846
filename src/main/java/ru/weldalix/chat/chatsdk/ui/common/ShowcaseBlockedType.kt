/*
 * A showcase is either open or blocked, and a blocked one may carry a message.
 */
package ru.weldalix.chat.chatsdk.ui.common

sealed class ShowcaseBlockedType {

    object None: ShowcaseBlockedType()
    class Blocked(val blockedMessage: String?): ShowcaseBlockedType()
}
