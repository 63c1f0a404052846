/*
 * Three cases that carry no data, so a when over this type needs no else branch.
 */
package ru.weldalix.chat.chatsdk.fragment

sealed class RecordAvailableType {
    object VoiceMessages : RecordAvailableType()
    object VoiceHelper: RecordAvailableType()
    object None: RecordAvailableType()
}
