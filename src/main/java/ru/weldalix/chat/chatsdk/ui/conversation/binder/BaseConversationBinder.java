/*
 * Abstract binder base that narrows BaseBinder's item type to ChatEvent subclasses; it adds no
 * members.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder;

import ru.weldalix.chat.chatsdk.model.event.ChatEvent;
import ru.weldalix.chat.chatsdk.ui.BaseBinder;
import ru.weldalix.chat.chatsdk.ui.BaseHolder;

public abstract class BaseConversationBinder<VH extends BaseHolder, ITEM extends ChatEvent> extends BaseBinder<VH, ITEM> {

}
