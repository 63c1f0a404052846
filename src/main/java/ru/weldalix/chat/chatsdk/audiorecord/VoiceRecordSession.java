/*
 * An empty type for voice record sessions; it declares no members.
 */
package ru.weldalix.chat.chatsdk.audiorecord;

public interface VoiceRecordSession {
}
