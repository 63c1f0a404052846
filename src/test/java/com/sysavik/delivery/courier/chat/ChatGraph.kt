/*
 * Wires the chat repository by hand from its real parts, for tests that talk to the stub server
 * through Hosts.apiUrl. Incoming traffic runs through a chain: the server-sent-event connection
 * manager reads events through EventSourceFactory. Its processor dispatches them via the command
 * handler to the parsers and out through the shared publisher. ChatEventHandler maps pushed
 * messages into the same MessagesStorage that the repository reads. Outgoing calls go through a
 * Retrofit ChatApi on one shared OkHttpClient. Pending and draft messages persist in Preferences
 * DataStores under dir. Attachments are real only when a context is given; otherwise every
 * attachment call fails.
 */
package com.sysavik.delivery.courier.chat

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.sysavik.delivery.courier.chat.attachment.data.files.FileHelper
import com.sysavik.delivery.courier.chat.attachment.data.files.FileUploader
import com.sysavik.delivery.courier.chat.attachment.data.files.ImageCompressor
import com.sysavik.delivery.courier.chat.attachment.data.mapper.FileToAttachmentMapper
import com.sysavik.delivery.courier.chat.attachment.data.repository.AttachmentRepositoryImpl
import com.sysavik.delivery.courier.chat.attachment.remote.api.ChatMediaApi
import com.sysavik.delivery.courier.sdk.files.domain.source.OkioSourceFactory
import com.sysavik.delivery.courier.sdk.files.data.TransformationFactory
import com.sysavik.delivery.courier.sdk.files.domain.internal.FileTransformerImpl
import com.sysavik.delivery.courier.chat.attachment.domain.AttachmentRepository
import com.sysavik.delivery.courier.chat.attachment.domain.model.Attachment
import com.sysavik.delivery.courier.chat.config.ChatConfigProvider
import com.sysavik.delivery.courier.chat.config.ChatSdkConfig
import com.sysavik.delivery.courier.chat.messages.data.ChatEventHandler
import com.sysavik.delivery.courier.chat.messages.data.ChatRemoteDataSource
import com.sysavik.delivery.courier.chat.messages.data.mappers.AdditionalMessageDataBuilder
import com.sysavik.delivery.courier.chat.messages.data.mappers.BlockReplyDtoParser
import com.sysavik.delivery.courier.chat.messages.data.mappers.MessageDtoMapper
import com.sysavik.delivery.courier.chat.messages.data.mappers.MessageFactory
import com.sysavik.delivery.courier.chat.messages.data.mappers.MessageRequestMapper
import com.sysavik.delivery.courier.chat.messages.data.mappers.SseMessageMapper
import com.sysavik.delivery.courier.chat.messages.data.mappers.SuggestDataBuilder
import com.sysavik.delivery.courier.chat.messages.data.mappers.SuggestDtoMapper
import com.sysavik.delivery.courier.chat.messages.data.repo.ChatRepositoryImpl
import com.sysavik.delivery.courier.chat.messages.data.storage.ChatUserStorage
import com.sysavik.delivery.courier.chat.messages.data.storage.DraftMessageStorage
import com.sysavik.delivery.courier.chat.messages.data.storage.MessagesStorage
import com.sysavik.delivery.courier.chat.messages.data.storage.PendingMessagesStorage
import com.sysavik.delivery.courier.chat.messages.remote.api.ChatApi
import com.sysavik.delivery.courier.chat.sse.data.internal.CentrifugeProtocolHandler
import com.sysavik.delivery.courier.chat.sse.data.internal.EventSourceFactory
import com.sysavik.delivery.courier.chat.sse.data.internal.SseCommandHandler
import com.sysavik.delivery.courier.chat.sse.data.internal.SseConnectionManager
import com.sysavik.delivery.courier.chat.sse.data.internal.SseEventProcessor
import com.sysavik.delivery.courier.chat.sse.data.internal.SseEventPublisher
import com.sysavik.delivery.courier.chat.sse.data.internal.SseRepositoryImpl
import com.sysavik.delivery.courier.chat.sse.data.mappers.SseMessageDtoMapper
import com.sysavik.delivery.courier.chat.sse.data.models.SseConfig
import com.sysavik.delivery.courier.chat.sse.data.parser.ConnectParser
import com.sysavik.delivery.courier.chat.sse.data.parser.DisconnectParser
import com.sysavik.delivery.courier.chat.sse.data.parser.ErrorParser
import com.sysavik.delivery.courier.chat.sse.data.parser.PongParser
import com.sysavik.delivery.courier.chat.sse.data.parser.PushEventParser
import com.sysavik.delivery.courier.chat.sse.data.parser.SubscribeParser
import com.sysavik.delivery.courier.sdk.network.Hosts
import java.io.File
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** The courier chat joined as the app's component joins it, against the hosts setting (the stub server). */
internal class ChatGraph(dir: File, context: Context? = null) {
    /**
     * One Json instance, with unknown keys ignored, is shared by the parsers, the mappers, the
     * Retrofit converter and both stores.
     */
    val json = Json { ignoreUnknownKeys = true }
    /**
     * One client serves both the event stream and the REST calls.
     */
    private val client = OkHttpClient()
    val config = ChatConfigProvider(
        ChatSdkConfig(
            baseUrl = Hosts.apiUrl,
            additionalData = ChatSdkConfig.AdditionalData(),
            chatUiParams = ChatSdkConfig.ChatUiParams(),
        )
    )
    /**
     * The same SseConfig is passed to the protocol handler, the event-source factory, the
     * connection manager and the repository.
     */
    private val sseConfig = SseConfig()
    /**
     * The publisher is shared by the event processor, the connection manager and the repository,
     * and exposed so callers can reach it.
     */
    val publisher = SseEventPublisher()
    private val protocol = CentrifugeProtocolHandler(client, sseConfig, json)
    /**
     * linkedSetOf keeps the parsers in the order written when they are passed to the command
     * handler.
     */
    private val parsers = linkedSetOf(
        PushEventParser(json, SseMessageDtoMapper), DisconnectParser(json), ConnectParser(json),
        SubscribeParser(json), ErrorParser(json), PongParser()
    )
    private val sse = SseRepositoryImpl(
        SseConnectionManager(
            sseConfig, EventSourceFactory(client, sseConfig, json),
            SseEventProcessor(protocol, publisher, SseCommandHandler(parsers)), publisher
        ),
        protocol, publisher
    )
    /**
     * Exposed and shared with ChatEventHandler, so messages that arrive as events and messages the
     * repository loads land in one store.
     */
    val messages = MessagesStorage()
    private val users = ChatUserStorage()
    /**
     * One mapper instance is used both by the repository and by the remote data source.
     */
    private val dtoMapper = MessageDtoMapper(config, SuggestDtoMapper(json), BlockReplyDtoParser(json))
    /**
     * Retrofit rejects a base URL that does not end in "/", which is why the slash is appended to
     * Hosts.apiUrl.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(Hosts.apiUrl + "/")
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
    private val api = retrofit.create(ChatApi::class.java)
    /**
     * Needs a context for file access and image compression; without one, NoAttachments is used
     * instead.
     */
    private val attachments: AttachmentRepository = context?.let {
        AttachmentRepositoryImpl(
            FileHelper(it, ImageCompressor(it, FileTransformerImpl(TransformationFactory(OkioSourceFactory(it))))),
            FileUploader(it, retrofit.create(ChatMediaApi::class.java)), FileToAttachmentMapper()
        )
    } ?: NoAttachments
    /**
     * The pending store is exposed alongside the repository, which receives the same instance.
     */
    val pending = PendingMessagesStorage(store(dir, "pending"), json, config)
    val repository = ChatRepositoryImpl(
        messages, users, pending,
        DraftMessageStorage(store(dir, "draft"), json, config),
        dtoMapper,
        ChatRemoteDataSource(api, MessageRequestMapper(config, AdditionalMessageDataBuilder()), config, dtoMapper),
        config, attachments, sse,
        ChatEventHandler(SseMessageMapper(config, users, SuggestDtoMapper(json)), messages),
        SuggestDataBuilder(json), MessageFactory(), sseConfig,
    )

    /**
     * Each name maps to its own file under dir. DataStore allows only one active instance per file
     * in a process, so two graphs open at the same time must not share a dir.
     */
    private fun store(dir: File, name: String) = PreferenceDataStoreFactory.create { File(dir, "$name.preferences_pb") }

    /** Without a context: text only, no attachment is taken. */
    private object NoAttachments : AttachmentRepository {
        /**
         * Each call returns a failed Result carrying UnsupportedOperationException rather than
         * throwing, so callers see an ordinary failure.
         */
        override suspend fun uploadFile(key: String) = Result.failure<String>(UnsupportedOperationException())
        override suspend fun downloadFile(url: String, fileName: String) = Result.failure<String>(UnsupportedOperationException())
        override suspend fun getContentFromUri(uri: String, key: String?) = Result.failure<Attachment>(UnsupportedOperationException())
    }
}
