/*
 * Shows chat events in a RecyclerView, with one binder per kind of row. A binder's index in
 * binders is the view type: typeOf maps an event to that index, and onCreateViewHolder and
 * onBindViewHolder look the binder up by it. showChatEvents drops events with no type, appends the
 * footer and hands the list to AsyncListDiffer, which diffs off the main thread and calls
 * messageShownListener once the list is committed. Binders that exist only when fileController or
 * recordBinder is given are left out when absent, so the indexes after them can shift.
 */
package ru.weldalix.chat.chatsdk.ui.conversation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader

import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.chatapi.model.showcase.ChatShowcase
import ru.weldalix.chat.chatsdk.controller.file.FileController
import ru.weldalix.chat.chatsdk.fragment.DropdownButtonListClickListener
import ru.weldalix.chat.chatsdk.model.event.ChatDate
import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.model.event.ChatEventAgentHandling
import ru.weldalix.chat.chatsdk.model.event.ChatEventAssign
import ru.weldalix.chat.chatsdk.model.event.ChatEventRatingResponse
import ru.weldalix.chat.chatsdk.model.event.ChatEventResolve
import ru.weldalix.chat.chatsdk.model.event.ChatEventRouting
import ru.weldalix.chat.chatsdk.model.event.ChatMessage
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithAttachment
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithImage
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithLocationResponse
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithButtons
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithDetails
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithLocationRequest
import ru.weldalix.chat.chatsdk.model.event.ChatRecord
import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatRecordBinder
import ru.weldalix.chat.chatsdk.model.event.ChatSystemEvent
import ru.weldalix.chat.chatsdk.model.reply.Reply
import ru.weldalix.chat.chatsdk.ui.BaseBinder
import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatDateBinder
import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatEventAgentHandlingBinder
import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatEventAssignBinder
import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatEventRatingBinder
import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatEventResolveBinder
import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatEventRoutingBinder
import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatMessageBinder
import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatMessageWithAttachmentBinder
import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatMessageWithButtonsBinder
import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatMessageWithDetailsBinder
import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatMessageWithImageBinder
import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatMessageWithLocationResponseBinder
import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatMessageWithRequestLocationBinder
import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatSystemEventBinder
import ru.weldalix.chat.chatsdk.ui.conversation.binder.FooterBinder
import ru.weldalix.chat.chatsdk.ui.conversation.items.FooterItem

/**
 * Список переписки: события чата, каждое своим биндером (сообщения оператора и посетителя, даты,
 * назначение, маршрутизация, решение, обработка, системные события, оценка, файлы, картинки,
 * местоположение), и подвал с
 * приветствием. Список пересчитывается в фоне через AsyncListDiffer.
 */
class ConversationAdapter(
    context: Context,
    config: Config,
    coilImageLoader: ImageLoader,
    private val chatShowcaseSupplier: () -> ChatShowcase?,
    onMessageContainerLongClick: ((ChatMessage, Float, Float) -> Unit)?,
    setReplyMessageFocused: ((Reply) -> Unit)?,
    onDropdownButtonListClick: DropdownButtonListClickListener = { _, _ -> },
    onLocationShareClick: View.OnClickListener? = null,
    private val recordBinder: ChatRecordBinder? = null,
    onImageClick: (ImageView, String) -> Unit = { _, _ -> },
    fileController: FileController? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // currentList is what the RecyclerView shows. Item count, view types and binding all read it,
    // never chatEventsSnapshot.
    val listDiffer = AsyncListDiffer(this, ConversationAdapterListDiffer(this))
    val footerItem = FooterItem()
    // The last list passed to showChatEvents, unfiltered and without the footer.
    var chatEventsSnapshot: List<ChatEvent> = emptyList()
        private set
    var buttonListener: ((Long, String, String, String?) -> Unit)? = null
    /** Вызывается, когда новый список показан (отметка о прочтении, прокрутка к новым сообщениям). */
    var messageShownListener: MessageShownListener? = null

    /** Биндеры по типу строки; порядок задаёт номер типа. */
    private val binders: List<BaseBinder<*, *>> = listOfNotNull(
        FooterBinder(),
        ChatMessageBinder(context, coilImageLoader, config, true, true, true, false, onMessageContainerLongClick, setReplyMessageFocused),
        ChatMessageBinder(context, coilImageLoader, config, false, true, true, false, onMessageContainerLongClick, setReplyMessageFocused),
        ChatDateBinder(context),
        ChatEventAssignBinder(context, ConversationAdapterAssignTextLambda(this)),
        ChatEventRoutingBinder(context, ConversationAdapterRouteTextLambda(this)),
        ChatEventResolveBinder(context) { ConversationAdapterResolveTextLambda(this).invoke().orEmpty() },
        ChatEventAgentHandlingBinder(context, ConversationAdapterAgentHandlingTextLambda(this)),
        ChatSystemEventBinder(),
        ChatEventRatingBinder(),
        ChatMessageWithButtonsBinder(context, coilImageLoader, config, ConversationAdapterButtonLambda(this), onDropdownButtonListClick,
            true, true, false, onMessageContainerLongClick, setReplyMessageFocused),
        ChatMessageWithDetailsBinder(context, coilImageLoader, config, ConversationAdapterExpandLambda(this),
            true, true, false, onMessageContainerLongClick, setReplyMessageFocused),
        ChatMessageWithRequestLocationBinder(context, coilImageLoader, config, onLocationShareClick ?: View.OnClickListener { },
            true, false, true, onMessageContainerLongClick, setReplyMessageFocused),
        fileController?.let { ChatMessageWithAttachmentBinder(context, coilImageLoader, config, true, true, true, false, onMessageContainerLongClick, setReplyMessageFocused, it) },
        fileController?.let { ChatMessageWithAttachmentBinder(context, coilImageLoader, config, false, true, true, false, onMessageContainerLongClick, setReplyMessageFocused, it) },
        ChatMessageWithImageBinder(context, coilImageLoader, onImageClick, config, true, true, true, false, onMessageContainerLongClick, setReplyMessageFocused),
        ChatMessageWithImageBinder(context, coilImageLoader, onImageClick, config, false, true, true, false, onMessageContainerLongClick, setReplyMessageFocused),
        ChatMessageWithLocationResponseBinder(context, coilImageLoader, config, false, true, true, false, onMessageContainerLongClick, setReplyMessageFocused),
        recordBinder,
    ).onEach { it.context = context }

    // Calls the supplier on every use, so it returns the current showcase rather than one captured
    // at construction.
    fun getChatShowcase(): ChatShowcase? = chatShowcaseSupplier()

    /** Показывает события (те, что список умеет рисовать) и подвал. */
    fun showChatEvents(events: List<ChatEvent>) {
        chatEventsSnapshot = events
        // Example: [date, message to the visitor, event of no known class] gives rows [date type
        // 3, message type 1, footer type 0]; the third event has type -1 and is left out. The
        // footer wrapper always wraps the same footerItem, so the differ sees it as the same row
        // on every update.
        val items = events.filter { typeOf(it) >= 0 }.map { ConversationListItemWrapper(ConversationListItemWrapper.Type.ChatEvent, it) } +
            ConversationListItemWrapper(ConversationListItemWrapper.Type.Footer, footerItem)
        // The callback runs once this list is committed to currentList. It does not run for a list
        // that a newer submit replaces before its diff finishes.
        listDiffer.submitList(items) { messageShownListener?.onMessageShown() }
    }

    // The fixed numbers 1 to 12 are the positions of the binders that are always present, after
    // FooterBinder at 0. The attachment pair and recordBinder may be missing, so from the
    // attachment pair on, indexes are found by search; with no fileController or recordBinder,
    // those events get -1. Order matters: a subclass such as ChatMessageWithLocationResponse must
    // be tested before the ChatMessage branch, which would also match it.
    private fun typeOf(event: ChatEvent): Int = when (event) {
        is ChatMessageWithButtons -> 10
        is ChatMessageWithDetails -> 11
        is ChatMessageWithLocationRequest -> 12
        is ChatMessageWithImage -> indexOfBinder<ChatMessageWithImageBinder>(event)
        is ChatMessageWithAttachment -> indexOfBinder<ChatMessageWithAttachmentBinder>(event)
        is ChatMessageWithLocationResponse -> binders.indexOfFirst { it is ChatMessageWithLocationResponseBinder }
        is ChatMessage -> if (event.direction == ChatDialogEventDirection.TO_VISITOR) 1 else 2
        is ChatDate -> 3
        is ChatEventAssign -> 4
        is ChatEventRouting -> 5
        is ChatEventResolve -> 6
        is ChatEventAgentHandling -> 7
        is ChatSystemEvent -> 8
        is ChatEventRatingResponse -> 9
        is ChatRecord -> binders.indexOf<BaseBinder<*, *>?>(recordBinder)
        else -> -1
    }

    /** The binder of type [B] for the message's direction (the operator's or the visitor's), -1 if none. */
    private inline fun <reified B : ChatMessageBinder> indexOfBinder(message: ChatMessage): Int =
        binders.indexOfFirst { it is B && it.fromOperator == (message.direction == ChatDialogEventDirection.TO_VISITOR) }

    // Includes the footer row, so the count is at least 1 once a list has been submitted.
    override fun getItemCount(): Int = listDiffer.currentList.size

    // Recomputed from typeOf on every call. Any wrapper that is not a ChatEvent, such as the
    // footer, gets type 0, which is FooterBinder.
    override fun getItemViewType(position: Int): Int {
        val item = listDiffer.currentList[position]
        return if (item.type == ConversationListItemWrapper.Type.ChatEvent) typeOf(item.item as ChatEvent) else 0
    }

    // viewType is an index into binders, as produced by typeOf.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        binders[viewType].newViewHolder(parent)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItemViewType is called again to find the binder. The unchecked cast holds as long as
        // typeOf maps each event to a binder of that event's class.
        val binder = binders[getItemViewType(position)] as BaseBinder<RecyclerView.ViewHolder, Any>
        binder.bindViewHolder(holder, listDiffer.currentList[position].item, position)
    }
}
