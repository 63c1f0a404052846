package ru.weldalix.chat.chatsdk.model.event;

import ru.weldalix.chat.chatsdk.model.reply.Reply;

/**
 * Событие, на которое можно ответить и которое само может быть ответом.
 */
public interface Replyable {
    Reply getReply();
}
