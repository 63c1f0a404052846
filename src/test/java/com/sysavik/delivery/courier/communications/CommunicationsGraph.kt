/*
 * Assembles the communications stack for tests over a running StubServer. The API client comes
 * from the server, and the remote repository maps responses through mappers obtained from
 * Providers. Push notifications go to an in-memory Room database, while modals and informers each
 * get their own Preferences DataStore file in dir. CommunicationsInteractor sits on top of the
 * remote repository and the three local ones. Properties initialize top to bottom, so json and api
 * exist before the repositories that use them are built.
 */
package com.sysavik.delivery.courier.communications

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import com.google.common.collect.ImmutableMap
import com.sysavik.delivery.courier.communications.data.mapper.ModalNotificationMapper
import com.sysavik.delivery.courier.communications.data.mapper.PushNotificationResponseMapper
import com.sysavik.delivery.courier.communications.data.mapper.communications.CommunicationsResponseMapper
import com.sysavik.delivery.courier.communications.data.mapper.communications.InformerResponseMapper
import com.sysavik.delivery.courier.communications.data.repository.CommunicationsRemoteRepositoryImpl
import com.sysavik.delivery.courier.communications.data.repository.InformersLocalRepositoryImpl
import com.sysavik.delivery.courier.communications.data.repository.ModalNotificationFactory
import com.sysavik.delivery.courier.communications.data.repository.ModalNotificationsLocalRepositoryImpl
import com.sysavik.delivery.courier.communications.data.repository.PushNotificationsLocalRepositoryImpl
import com.sysavik.delivery.courier.communications.domain.interactor.CommunicationsInteractor
import com.sysavik.delivery.courier.communications.local.database.CommunicationsCacheDatabase
import com.sysavik.delivery.courier.communications.local.storage.InformersStorage
import com.sysavik.delivery.courier.communications.local.storage.ModalNotificationsStorage
import com.sysavik.delivery.courier.communications.remote.api.CommunicationsApi
import com.sysavik.delivery.courier.communications.remote.response.InformerResponse
import com.sysavik.delivery.courier.core.communications.data.mapper.MessageLevelMapper
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.core.model.MobileService
import com.sysavik.delivery.courier.testing.api
import java.io.File
import javax.inject.Provider
import kotlinx.serialization.json.Json
import stubs.StubServer

/** The communications classes joined as the app's component joins them, over the stub backend. */
internal class CommunicationsGraph(server: StubServer, context: Context, dir: File, service: MobileService = MobileService.GMS) {
    /**
     * One Json instance is shared by the modal and informer repositories; unknown keys in stored
     * or received JSON are skipped.
     */
    val json = Json { ignoreUnknownKeys = true }

    /**
     * The API is bound to this stub server's address, so the graph only works while that server is
     * running.
     */
    val api: CommunicationsApi = server.api()

    /**
     * The mobile service defaults to GMS; token tests pass HMS to switch which push service the
     * configuration names.
     */
    val buildConfiguration = BuildConfiguration(service)

    /**
     * Each Provider lambda builds a new mapper whenever get is called. The map registers one
     * mapper for InformerResponse, the only response class given an entry here.
     */
    val remote = CommunicationsRemoteRepositoryImpl(
        api, buildConfiguration,
        Provider { CommunicationsResponseMapper(ImmutableMap.of(InformerResponse::class.java, InformerResponseMapper(MessageLevelMapper()))) },
        Provider { PushNotificationResponseMapper() }
    )

    /**
     * The in-memory database lives only as long as this instance, so nothing carries over between
     * tests.
     */
    val database: CommunicationsCacheDatabase =
        Room.inMemoryDatabaseBuilder(context, CommunicationsCacheDatabase::class.java).build()

    val pushNotifications = PushNotificationsLocalRepositoryImpl(database.pushNotificationsDao())

    /**
     * Modals are stored as JSON in the modal DataStore file.
     */
    val modalNotifications = ModalNotificationsLocalRepositoryImpl(
        ModalNotificationsStorage(store(dir, "modal")), ModalNotificationFactory(), ModalNotificationMapper(), json
    )

    /**
     * Informers use a separate DataStore file from modals, so the two never share a file.
     */
    val informers = InformersLocalRepositoryImpl(InformersStorage(store(dir, "informers")), json)

    val interactor = CommunicationsInteractor(remote, modalNotifications, pushNotifications, informers)

    /**
     * The store's file is dir/<name>.preferences_pb; each distinct name gives a separate
     * DataStore.
     */
    private fun store(dir: File, name: String) =
        PreferenceDataStoreFactory.create { File(dir, "$name.preferences_pb") }
}
