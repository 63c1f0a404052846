/*
 * Internal singleton ChatError without fields, so every reference shares one instance.
 */
package ru.weldalix.chat.chatsdk.model.errors

internal object VoiceRecognitionError : ChatError
