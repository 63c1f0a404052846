/*
 * Represents a visitor ChatRecord that is still pending, built from a locally stored FileInfo
 * whose uri is passed to ChatRecord together with a duration. The copy constructor, used by clone,
 * shares attachedFile and carries the failure flag over. The record always reports itself as
 * pending, has no text, and adds the guid, the local file and the flag to ChatRecord's equality
 * and hash.
 */
package ru.weldalix.chat.chatsdk.model.event.fake

import java.util.Date

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.model.FileInfo
import ru.weldalix.chat.chatsdk.model.event.ChatRecord
import ru.weldalix.chat.chatsdk.model.event.FakeEventWithAttachment
import ru.weldalix.chat.chatsdk.model.reply.Reply

/**
 * Запись с локально сохранённым файлом, показывающая, что запрос находится в обработке
 */
class ChatFakeRecord : ChatRecord, FakeEventWithAttachment {
    override val attachedFile: FileInfo
    override var isFailed = false
        private set

    /**
     * The direction is fixed to FROM_VISITOR, and the parent receives attachedFile.uri, so the
     * record and attachedFile name the same uri.
     */
    constructor(
        guid: String, timestamp: Long, date: Date,
        conversationId: Long, attachedFile: FileInfo, duration: Int, reply: Reply?,
    ) : super(
        guid, timestamp, date, ChatDialogEventDirection.FROM_VISITOR,
        attachedFile.uri, duration, reply
    ) {
        this.attachedFile = attachedFile
        this.conversationId = conversationId
    }

    /**
     * isFailed and attachedFile are assigned after ChatRecord's copy constructor has run;
     * attachedFile is not duplicated.
     */
    constructor(record: ChatFakeRecord) : super(record) {
        isFailed = record.isFailed
        attachedFile = record.attachedFile
    }

    override fun isPendingMessage() = true

    public override fun clone(): Any {
        return ChatFakeRecord(this)
    }

    /**
     * Fulfils FakeEvent.getText with null for every instance.
     */
    override fun getText(): String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != ChatFakeRecord::class.java) return false
        if (!super.equals(other)) return false

        other as ChatFakeRecord

        if (guid != other.guid) return false
        if (attachedFile != other.attachedFile) return false
        return isFailed == other.isFailed
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + guid.hashCode()
        result = 31 * result + attachedFile.hashCode()
        // Mixes in the same three fields that equals compares; Boolean.hashCode contributes 1231
        // for true or 1237 for false.
        result = 31 * result + isFailed.hashCode()
        return result
    }

    /**
     * checkNotNull throws IllegalStateException when the parent's guid is null.
     */
    override fun getGuid(): String = checkNotNull(super.getGuid())

    override fun setFailed() {
        isFailed = true
    }

}
