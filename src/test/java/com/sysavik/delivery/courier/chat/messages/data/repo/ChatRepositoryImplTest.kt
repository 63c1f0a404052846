package com.sysavik.delivery.courier.chat.messages.data.repo

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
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
import com.sysavik.delivery.courier.chat.messages.data.storage.ChatUserStorage
import com.sysavik.delivery.courier.chat.messages.data.storage.DraftMessageStorage
import com.sysavik.delivery.courier.chat.messages.data.storage.MessagesStorage
import com.sysavik.delivery.courier.chat.messages.data.storage.PendingMessagesStorage
import com.sysavik.delivery.courier.chat.messages.domain.models.ChatMember
import com.sysavik.delivery.courier.chat.messages.domain.models.Message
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
import com.sysavik.delivery.courier.chat.sse.domain.model.SseEvent
import com.sysavik.delivery.courier.sdk.network.Hosts
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.StubServer

class ChatRepositoryImplTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val json = Json { ignoreUnknownKeys = true }

    @Test(timeout = 60_000)
    fun `the support chat loads its history, sends and gets the operator's answers live`() = runBlocking {
        StubServer.start().use { server ->
            val client = OkHttpClient()
            val config = ChatConfigProvider(
                ChatSdkConfig(
                    baseUrl = Hosts.apiUrl,
                    additionalData = ChatSdkConfig.AdditionalData(),
                    chatUiParams = ChatSdkConfig.ChatUiParams(),
                )
            )
            val sseConfig = SseConfig()
            val publisher = SseEventPublisher()
            val protocol = CentrifugeProtocolHandler(client, sseConfig, json)
            val parsers = linkedSetOf(
                PushEventParser(json, SseMessageDtoMapper), DisconnectParser(json), ConnectParser(json),
                SubscribeParser(json), ErrorParser(json), PongParser()
            )
            val sse = SseRepositoryImpl(
                SseConnectionManager(
                    sseConfig, EventSourceFactory(client, sseConfig, json),
                    SseEventProcessor(protocol, publisher, SseCommandHandler(parsers)), publisher
                ),
                protocol, publisher
            )
            val messages = MessagesStorage()
            val users = ChatUserStorage()
            val dtoMapper = MessageDtoMapper(config, SuggestDtoMapper(json), BlockReplyDtoParser(json))
            val api = Retrofit.Builder()
                .baseUrl(Hosts.apiUrl + "/")
                .client(client)
                .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                .build()
                .create(ChatApi::class.java)
            val repository = ChatRepositoryImpl(
                messages, users,
                PendingMessagesStorage(store("pending"), json, config),
                DraftMessageStorage(store("draft"), json, config),
                dtoMapper,
                ChatRemoteDataSource(api, MessageRequestMapper(config, AdditionalMessageDataBuilder()), config, dtoMapper),
                config, NoAttachments, sse,
                ChatEventHandler(SseMessageMapper(config, users, SuggestDtoMapper(json)), messages),
                SuggestDataBuilder(json), MessageFactory(), sseConfig,
            )

            val subscribed = async(start = CoroutineStart.UNDISPATCHED) { publisher.events.first { it == SseEvent.Subscribed } }
            val chat = launch(Dispatchers.IO) { repository.initChat() }
            subscribed.await()

            val history = repository.loadMessages(30, isNext = true).getOrThrow()
            assertEquals(listOf("Здравствуйте! Чем можем помочь?"), history.map { it.text })
            assertEquals(ChatMember.ChatRole.SUPPORT, history.single().author.role)

            repository.sendMessage("Где мой заказ?", null, null)
            val sent = messages.observeMessages().first { list -> list.any { it.status == Message.Status.SENT } }
                .single { it.status == Message.Status.SENT }
            assertEquals("Где мой заказ?", sent.text)
            assertEquals(server.chat.messages.last()["message_id"].toString().trim('"'), sent.id)

            server.chat.operatorReply("Курьер уже едет")
            val answer = messages.observeMessages().first { list -> list.any { it.text == "Курьер уже едет" } }
                .single { it.text == "Курьер уже едет" }
            assertEquals(ChatMember.ChatRole.SUPPORT, answer.author.role)

            server.chat.operatorRead()
            messages.observeMessages().first { list -> list.single { it.id == sent.id }.status == Message.Status.READ }

            repository.releaseChat()
            chat.cancel()
        }
    }

    private fun store(name: String) = PreferenceDataStoreFactory.create { folder.newFile("$name.preferences_pb").also { it.delete() } }

    /** Text only: no attachment is taken in this test. */
    private object NoAttachments : AttachmentRepository {
        override suspend fun uploadFile(key: String) = Result.failure<String>(UnsupportedOperationException())
        override suspend fun downloadFile(url: String, fileName: String) = Result.failure<String>(UnsupportedOperationException())
        override suspend fun getContentFromUri(uri: String, key: String?) = Result.failure<Attachment>(UnsupportedOperationException())
    }
}
