/*
 * Audio recording event that holds the sound Uri, the file obtained from it, the duration in
 * milliseconds, an optional fake message id and an optional reply. It is never HTML, starts with
 * no file, and adds all its own fields to the base equals and hashCode. getType and getReply are
 * final, so any subclass still reports RECORD and the same reply.
 */
package ru.weldalix.chat.chatsdk.model.event;

import android.net.Uri;

import java.util.Date;
import java.util.Objects;

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection;
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile;
import ru.weldalix.chat.chatsdk.model.reply.Reply;

public class ChatRecord extends ChatEvent implements Replyable {

    /**
     * Uri звукового файла
     */
    public Uri sourceUri;

    /**
     * Полученный файл по {@link #sourceUri}
     */
    public ChatFile sourceFile;

    /**
     * Продолжительность записи звука в миллисекундах
     */
    public int durationMillis;

    /**
     * Id фейкового сообщения с аудио
     */
    public Long fakeRecordId;

    public final Reply reply;

    /**
     * sourceFile starts null and fakeRecordId stays null here; isHtml is always passed as false.
     */
    public ChatRecord(String guid, long id, Date eventTimestamp, ChatDialogEventDirection direction,
                      Uri sourceUri, int durationMillis, Reply reply) {
        super(guid, id, eventTimestamp, direction, false);
        this.sourceUri = sourceUri;
        this.sourceFile = null;
        this.durationMillis = durationMillis;
        this.reply = reply;
    }

    /**
     * The copy shares the Uri, file, fake id and reply references with the source; only the
     * account is rebuilt, by the base copy constructor.
     */
    public ChatRecord(ChatRecord record) {
        super(record);
        this.sourceUri = record.sourceUri;
        this.sourceFile = record.sourceFile;
        this.durationMillis = record.durationMillis;
        this.fakeRecordId = record.fakeRecordId;
        this.reply = record.reply;
    }

    /**
     * The override declares no exception, so clone on a ChatRecord reference needs no
     * CloneNotSupportedException handling.
     */
    @Override
    public Object clone() {
        return new ChatRecord(this);
    }

    @Override
    public final EventType getType() {
        return EventType.RECORD;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // instanceof would let a subclass through, but super.equals still requires the exact same
        // class.
        if (!(o instanceof ChatRecord)) return false;
        if (!super.equals(o)) return false;

        ChatRecord record = (ChatRecord) o;

        // Each nullable field is compared through Objects.equals, so two null values count as
        // equal.
        return Objects.equals(sourceUri, record.sourceUri) &&
                Objects.equals(sourceFile, record.sourceFile) &&
                durationMillis == record.durationMillis &&
                Objects.equals(fakeRecordId, record.fakeRecordId);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (sourceUri != null ? sourceUri.hashCode() : 0);
        result = 31 * result + (sourceFile != null ? sourceFile.hashCode() : 0);
        result = 31 * result + durationMillis;
        // Objects.hash of one value is 31 plus that value's hash, so a null fakeRecordId adds 31
        // here, not 0.
        result = 31 * result + Objects.hash(fakeRecordId);
        return result;
    }

    @Override
    public final Reply getReply() {
        return reply;
    }
}
