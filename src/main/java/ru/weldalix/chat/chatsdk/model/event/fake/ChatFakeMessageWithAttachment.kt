/*
 * Represents a visitor file message that is still being sent, pointing at a locally stored
 * FileInfo instead of a ChatFile. The field constructor clears file and stores attachedFile and
 * the conversation id. The copy constructor, used by clone, goes through
 * ChatMessageWithAttachment, which copies file there; attachedFile is shared by reference and the
 * failure flag is carried over. Equality adds the flag, the guid and the local file to the
 * parent's runtime-class and file check.
 */
package ru.weldalix.chat.chatsdk.model.event.fake

import java.util.Date

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.model.FileInfo
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithAttachment
import ru.weldalix.chat.chatsdk.model.event.FakeEventWithAttachment
import ru.weldalix.chat.chatsdk.model.reply.Reply

/**
 * Сообщение с локально сохранённым файлом, показывающее, что запрос находится в обработке
 */
class ChatFakeMessageWithAttachment : ChatMessageWithAttachment, FakeEventWithAttachment {
    override val attachedFile: FileInfo
    override var isFailed = false
        private set

    /**
     * Arguments go to the parent by position, with the direction fixed to FROM_VISITOR and the
     * auto flag false.
     */
    constructor(
        guid: String, chatDialogGuid: Long, date: Date,
        conversationId: Long, text: String?, attachedFile: FileInfo, reply: Reply?,
    ) : super(
        guid, chatDialogGuid, date, ChatDialogEventDirection.FROM_VISITOR,
        text, false, reply
    ) {
        // A pending message keeps file null; the local file lives only in attachedFile.
        file = null
        this.attachedFile = attachedFile
        this.conversationId = conversationId
    }

    constructor(attachment: ChatFakeMessageWithAttachment) : super(attachment) {
        attachedFile = attachment.attachedFile
        isFailed = attachment.isFailed
    }

    override fun isPendingMessage() = true

    public override fun clone(): Any {
        return ChatFakeMessageWithAttachment(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != ChatFakeMessageWithAttachment::class.java) return false
        if (!super.equals(other)) return false

        other as ChatFakeMessageWithAttachment

        if (isFailed != other.isFailed) return false
        if (guid != other.guid) return false
        return attachedFile == other.attachedFile
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Boolean.hashCode gives 1231 for true and 1237 for false. With a parent hash of 0, a
        // message that has not failed reaches 1237 before the guid is mixed in.
        result = 31 * result + isFailed.hashCode()
        result = 31 * result + guid.hashCode()
        result = 31 * result + attachedFile.hashCode()
        return result
    }

    override fun getGuid(): String = checkNotNull(super.getGuid())

    override fun setFailed() {
        isFailed = true
    }

}
