/*
 * Extends FakeEvent with the local FileInfo attached to the pending event.
 */
package ru.weldalix.chat.chatsdk.model.event

import ru.weldalix.chat.chatsdk.model.FileInfo

interface FakeEventWithAttachment : FakeEvent {
    val attachedFile: FileInfo
}
