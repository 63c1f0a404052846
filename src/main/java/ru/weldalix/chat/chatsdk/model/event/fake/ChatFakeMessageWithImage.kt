/*
 * Represents a visitor image message that is still being sent, holding a locally stored FileInfo
 * while file stays null. Its constructors mirror the attachment variant: the field constructor
 * stores attachedFile and the conversation id, and the copy constructor used by clone shares
 * attachedFile and keeps the failure flag. Unlike that variant, the guid is not compared.
 */
package ru.weldalix.chat.chatsdk.model.event.fake

import java.util.Date

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.model.FileInfo
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithImage
import ru.weldalix.chat.chatsdk.model.event.FakeEventWithAttachment
import ru.weldalix.chat.chatsdk.model.reply.Reply

/**
 * Сообщение с локально сохранённой картинкой, показывающее, что запрос находится в обработке
 */
class ChatFakeMessageWithImage : ChatMessageWithImage, FakeEventWithAttachment {
    override val attachedFile: FileInfo
    override var isFailed = false
        private set

    constructor(
        guid: String, chatDialogGuid: Long, date: Date,
        conversationId: Long, text: String?, attachedFile: FileInfo, reply: Reply?,
    ) : super(
        guid, chatDialogGuid, date, ChatDialogEventDirection.FROM_VISITOR,
        text, false, reply
    ) {
        // Clears any file so the pending image is described only by attachedFile.
        file = null
        this.attachedFile = attachedFile
        this.conversationId = conversationId
    }

    /**
     * The parent copy-constructor chain copies file; attachedFile stays the same reference and
     * isFailed is carried over.
     */
    constructor(image: ChatFakeMessageWithImage) : super(image) {
        attachedFile = image.attachedFile
        isFailed = image.isFailed
    }

    override fun isPendingMessage() = true

    public override fun clone(): Any {
        return ChatFakeMessageWithImage(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != ChatFakeMessageWithImage::class.java) return false
        if (!super.equals(other)) return false

        other as ChatFakeMessageWithImage

        if (isFailed != other.isFailed) return false

        // Equality rests on the parent's runtime-class and file checks, the failure flag and the
        // local file.
        return attachedFile == other.attachedFile
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A failed message adds 1231, so a parent hash of 1 becomes 31 * 1 + 1231 = 1262.
        result = 31 * result + isFailed.hashCode()
        result = 31 * result + attachedFile.hashCode()
        return result
    }

    override fun getGuid(): String = checkNotNull(super.getGuid())

    override fun setFailed() {
        isFailed = true
    }

}
