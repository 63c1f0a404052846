/*
 * Turns chat dialog events fetched through ChatApi into ChatEvent objects and keeps every mapped
 * event in an id-keyed cache. Requests for the same key that arrive while one is still running
 * share a single Deferred started in the injected scope, and the map entry is removed once the API
 * call returns. getHistory records the last page it loaded and whether the history has run out.
 * findReplyForEvent resolves a reply from the current batch first, then from the cache, and
 * otherwise keeps loading older pages through getHistory until the event turns up, the history
 * ends, a page fails or 30 seconds pass.
 */
package ru.weldalix.chat.chatsdk.interactors

import com.sysavik.delivery.courier.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

import ru.weldalix.chat.chatsdk.chatapi.ChatApi
import ru.weldalix.chat.chatsdk.chatapi.ChatApiImpl
import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventDto
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatDialogEventsResponse
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ConversationAndEvents
import ru.weldalix.chat.chatsdk.chatapi.model.ReplyDto
import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatEventDtoType
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatAccount
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile
import ru.weldalix.chat.chatsdk.chatapi.utils.ext.getUrl
import ru.weldalix.chat.chatsdk.chatapi.utils.ext.isImage
import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.model.event.EventType
import ru.weldalix.chat.chatsdk.model.reply.Reply
import ru.weldalix.chat.chatsdk.model.reply.ReplyAttachment
import ru.weldalix.chat.chatsdk.util.mappers.ChatEventDtoToChatEventMapper
import ru.weldalix.chat.chatsdk.util.mappers.ChatEventDtoToChatEventTypeMapper
import ru.weldalix.chat.chatsdk.util.mappers.ChatEventDtoToReplyMapper
import ru.weldalix.chat.chatsdk.util.mappers.ChatEventToReplyMapper

class DialogHistoryInteractorImpl(
    chatApi: ChatApiImpl,
    private val showcaseId: Long,
    private val chatEventDtoToChatEventMapper: ChatEventDtoToChatEventMapper,
    private val chatEventToReplyMapper: ChatEventToReplyMapper,
    private val chatEventDtoToReplyMapper: ChatEventDtoToReplyMapper,
    private val scope: CoroutineScope,
) : DialogHistoryInteractor {

    /**
     * Page number passed to the last getHistory call that did not fail, set even when that page
     * came back empty. The reply search asks for lastLoadedPage + 1, so starting from 0 its first
     * request is page 1.
     */
    private var lastLoadedPage: Long = 0L
    /**
     * Becomes true once a history page comes back null, which ends the reply search loop. Nothing
     * here resets it.
     */
    private var isHistoryCompleteLoaded = false
    private val chatApi: ChatApi = chatApi
    /**
     * History requests still in flight, keyed by page number. A second caller for the same page
     * waits on the stored Deferred instead of calling the API again.
     */
    private val historyPageRequests =
        LinkedHashMap<Long, Deferred<Result<ConversationAndEvents?>>>()
    /**
     * Keyed by the pair (key, conversationId), so (5, null) and (5, 7) are tracked as separate
     * requests.
     */
    private val dialogEventsRequests =
        LinkedHashMap<Pair<Long, Long?>, Deferred<Result<ChatDialogEventsResponse>>>()
    /**
     * Holds every event mapped by getNewEvents or getHistory. A later event with the same id
     * replaces the earlier one, and the reply search reads from here.
     */
    private val cachedEvents = LinkedHashMap<Long, ChatEvent>()

    override suspend fun getNewEvents(
        key: Long,
        conversationId: Long?,
    ): GetHistoryResult {
        val eventsResult = getDialogEvents(key, conversationId)
        // A failed request returns before anything is mapped or cached.
        eventsResult.exceptionOrNull()?.let {
            return GetHistoryResult.Failure(throwable = it)
        }
        // This cannot throw, because the failure case already returned above.
        val eventsResponse = eventsResult.getOrThrow()

        val events = eventsResponse.events

        val accountMap = eventsResponse.accountMap
        val attachmentsMap = eventsResponse.attachmentsMap

        // Events for which the mapper returns null are left out of the result and the cache.
        val mappedEvents = mapEvents(events, accountMap, attachmentsMap)
        mappedEvents.forEach {
            cachedEvents[it.id] = it
        }
        return GetHistoryResult.Success(mappedEvents)
    }

    /**
     * Collapses concurrent calls with the same key and conversationId into one API request. All
     * waiting callers receive the same Result.
     */
    suspend fun getDialogEvents(
        key: Long,
        conversationId: Long?,
    ): Result<ChatDialogEventsResponse> {
        val multiKey = key to conversationId
        val existingRequest = dialogEventsRequests[multiKey]
        return if (existingRequest != null) {
            existingRequest.await()
        } else {
            val deferred = scope.async {
                val result = chatApi.getDialogEvents(
                    showcaseId,
                    key,
                    conversationId,
                )
                // The entry is removed inside the coroutine once the response arrives, so only
                // in-flight calls are shared. A call made after that starts a new request.
                dialogEventsRequests.remove(multiKey)
                return@async result
            }
            // The Deferred is registered before awaiting, so callers arriving during the wait find
            // it.
            dialogEventsRequests[multiKey] = deferred
            deferred.await()
        }
    }

    override suspend fun getHistory(conversationId: Long): GetHistoryResult {
        val pageResult = getHistoryPage(conversationId)
        pageResult.exceptionOrNull()?.let {
            return GetHistoryResult.Failure(throwable = it)
        }
        val conversationAndEvents = pageResult.getOrNull()
        // This runs for both empty and non-empty pages, so the reply search moves on to the next
        // page either way.
        lastLoadedPage = conversationId

        // A null page means there is no older history. The flag set here stops further paging in
        // findReplyForEvent.
        if (conversationAndEvents == null) {
            isHistoryCompleteLoaded = true
            return GetHistoryResult.NoEvents
        }

        val events = conversationAndEvents.events.events
        val accountMap = conversationAndEvents.events.accountMap
        val attachmentsMap = conversationAndEvents.events.attachmentsMap

        val mappedEvents = mapEvents(events, accountMap, attachmentsMap)
        mappedEvents.forEach {
            cachedEvents[it.id] = it
        }
        return GetHistoryResult.Success(mappedEvents)
    }

    /**
     * Uses the same sharing scheme as getDialogEvents, keyed only by the page number.
     */
    suspend fun getHistoryPage(conversationId: Long): Result<ConversationAndEvents?> {
        val existingRequest = historyPageRequests[conversationId]
        return if (existingRequest != null) {
            existingRequest.await()
        } else {
            val deferred = scope.async {
                val result = chatApi.getHistoryDialogEvents(
                    showcaseId,
                    conversationId,
                )
                historyPageRequests.remove(conversationId)
                return@async result
            }
            historyPageRequests[conversationId] = deferred
            deferred.await()
        }
    }

    /**
     * A reply target is looked up in the same batch first. If it is absent, this can suspend for
     * up to the reply timeout while older pages load.
     */
    suspend fun mapEvents(
        events: List<ChatEventDto>,
        accountMap: Map<Long, ChatAccount>,
        attachmentsMap: Map<Long, ChatFile>
    ) = events.mapNotNull {
        val reply = it.reply?.let { replyDto ->
            findReplyForEvent(
                replyDto = replyDto,
                correctEventEvents = events,
                correctEventAccountMap = accountMap,
                correctEventAttachmentsMap = attachmentsMap
            )
        }

        chatEventDtoToChatEventMapper.map(
            event = it,
            accountMap = accountMap,
            attachmentsMap = attachmentsMap,
            reply = reply
        )
    }

    suspend fun findReplyForEvent(
        replyDto: ReplyDto,
        correctEventEvents: List<ChatEventDto>,
        correctEventAccountMap: Map<Long, ChatAccount>,
        correctEventAttachmentsMap: Map<Long, ChatFile>
    ): Reply? {
        // Returns null if the target is not accessible in history or has no event id.
        if (!replyDto.accessibleInHistory) return null
        val replyEventId = replyDto.eventId ?: return null

        val foundEvent = correctEventEvents.find { it.id == replyEventId }

        return when {
            foundEvent != null -> {
                val resourceManager = chatEventDtoToReplyMapper.resourceManager
                // Visitor messages get the default user name, others the operator's name
                val showName = if (foundEvent.direction != ChatDialogEventDirection.FROM_VISITOR) {
                    // Uses the account's showName for non-visitor events, falling back to the
                    // default operator name when the account is missing from the map.
                    correctEventAccountMap[foundEvent.accountId]?.showName
                        ?: resourceManager.getString(R.string.nchat_reply_operator_default_name)
                } else {
                    resourceManager.getString(R.string.nchat_reply_user_default_name)
                }
                val type = when (foundEvent.type) {
                    ChatEventDtoType.AGENT_HANDLING -> EventType.AGENT_HANDLING
                    ChatEventDtoType.ASSIGN -> EventType.ASSIGN
                    ChatEventDtoType.RATE_REQUEST -> EventType.RATE_REQUEST
                    ChatEventDtoType.RATE_RESPONSE -> EventType.RATE_RESPONSE
                    ChatEventDtoType.RATE_SKIP -> EventType.RATE_SKIP
                    ChatEventDtoType.RESOLVE -> EventType.RESOLVE
                    ChatEventDtoType.ROUTING -> EventType.ROUTING
                    ChatEventDtoType.SELECTION -> EventType.MESSAGE_BUTTONS
                    ChatEventDtoType.SYSTEM,
                    ChatEventDtoType.CHAT_SYSTEM,
                    ChatEventDtoType.ATTRIBUTE_EXTRACTION,
                    ChatEventDtoType.EXTERNAL_ROUTE,
                    ChatEventDtoType.OFFLINE,
                    ChatEventDtoType.QUEUE_TIMEOUT -> EventType.SYSTEM
                    // An input request that already carries a location counts as the location
                    // response. Without a location it is the request itself.
                    ChatEventDtoType.INPUT_REQUEST ->
                        if (foundEvent.location != null) EventType.MESSAGE_LOCATION_RESPONSE
                        else EventType.MESSAGE_REQUEST_LOCATION
                    ChatEventDtoType.ATTACH -> {
                        // The file is taken from the event, or else from the attachments map via
                        // textView.attachId. For example, no file and an attachId of 42 that is
                        // absent from the map gives UNKNOWN.
                        val file = foundEvent.file
                            ?: foundEvent.textView?.attachId?.let { correctEventAttachmentsMap[it] }
                        when {
                            file == null -> EventType.UNKNOWN
                            file.isImage() -> EventType.MESSAGE_ATTACHMENT_IMAGE
                            else -> EventType.MESSAGE_ATTACHMENT_FILE
                        }
                    }
                    ChatEventDtoType.SELECTION_ANSWER,
                    ChatEventDtoType.TEXT -> ChatEventDtoToChatEventTypeMapper.getEventTypeForMessageText(foundEvent)
                    // A voice message with a transcription is shown as text
                    ChatEventDtoType.VOICE_MESSAGE ->
                        if (!foundEvent.textView?.text.isNullOrEmpty()) {
                            ChatEventDtoToChatEventTypeMapper.getEventTypeForMessageText(foundEvent)
                        } else {
                            EventType.RECORD
                        }
                    ChatEventDtoType.UNKNOWN, null -> EventType.UNKNOWN
                }
                // Only content-bearing types take their text from textView. Every other type gets
                // a null text.
                val text = when (foundEvent.type) {
                    ChatEventDtoType.TEXT,
                    ChatEventDtoType.ATTACH,
                    ChatEventDtoType.SELECTION,
                    ChatEventDtoType.SELECTION_ANSWER,
                    ChatEventDtoType.INPUT_REQUEST,
                    ChatEventDtoType.VOICE_MESSAGE -> foundEvent.textView?.text
                    else -> null
                }
                // An attachment is built only when textView.attachId is present, even if
                // foundEvent.file is set. Its URL comes from the configured apiHost and showcaseId
                // together with the event's conversationId.
                val attachment = foundEvent.textView?.attachId?.let { attachId ->
                    (foundEvent.file ?: correctEventAttachmentsMap[attachId])?.let { file ->
                        val config = chatEventDtoToReplyMapper.getChatFileUrlUseCase.config
                        val url = file.getUrl(config.apiHost, config.showcaseId, foundEvent.conversationId)
                        ReplyAttachment(file.filename, url)
                    }
                }
                // A missing direction becomes NONE.
                Reply(foundEvent.id, foundEvent.direction ?: ChatDialogEventDirection.NONE, showName, type ?: EventType.UNKNOWN, text, attachment)
            }
            else -> {
                // Not in the current batch: look in the cache, then page through older history
                val event = cachedEvents[replyEventId]
                    ?: withTimeoutOrNull(REPLY_RESOLVE_EVENT_TIME_OUT_MS) {
                        // Each pass checks the cache, then loads page lastLoadedPage + 1, and
                        // getHistory caches that page's events. From page 0 this loads 1, 2, 3 and
                        // so on until the event appears or the history ends. Those pages are
                        // mapped through mapEvents, so their own replies can start nested searches
                        // that share lastLoadedPage.
                        while (!isHistoryCompleteLoaded) {
                            cachedEvents[replyEventId]?.let { return@withTimeoutOrNull it }
                            // A failed page ends the search with null. Success and NoEvents keep
                            // the loop going.
                            if (getHistory(lastLoadedPage + 1) is GetHistoryResult.Failure) {
                                return@withTimeoutOrNull null
                            }
                        }
                        // Reached when history is complete, and it checks the cache once more for
                        // events from the page just loaded.
                        cachedEvents[replyEventId]
                    }
                // Stays null on timeout or when the event was never found, and in that case the
                // event carries no reply.
                event?.let { chatEventToReplyMapper.map(it) }
            }
        }
    }

    companion object {
        /**
         * Total time budget in milliseconds (30 seconds) for one reply search through older
         * history.
         */
        private const val REPLY_RESOLVE_EVENT_TIME_OUT_MS = 30_000L
    }
}
