/*
 * Implements the remote communications repository on top of CommunicationsApi, turning each
 * response wrapper into the value the domain layer expects. Notification and communication lists
 * are converted element by element through mappers taken from providers, and the unread count is
 * unwrapped to a plain Int. Closing an informer and sending a push token only await the request
 * and return nothing from it. No state is kept between calls, and each suspend method waits on
 * exactly one API request.
 */
package com.sysavik.delivery.courier.communications.data.repository

import com.sysavik.delivery.courier.communications.data.mapper.PushNotificationResponseMapper
import com.sysavik.delivery.courier.communications.data.mapper.communications.CommunicationsResponseMapper
import com.sysavik.delivery.courier.communications.domain.repository.CommunicationsRemoteRepository
import com.sysavik.delivery.courier.communications.remote.api.CommunicationsApi
import com.sysavik.delivery.courier.communications.remote.request.PushDataRequest
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Communication
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import javax.inject.Provider

internal class CommunicationsRemoteRepositoryImpl(
    private val api: CommunicationsApi,
    private val buildConfiguration: BuildConfiguration,
    private val communicationsMapper: Provider<CommunicationsResponseMapper>,
    private val pushMapper: Provider<PushNotificationResponseMapper>
) : CommunicationsRemoteRepository {
    override suspend fun getUndeliveredNotifications() =
        api
            .getUndeliveredNotifications()
            .notifications
            .map { it -> pushMapper.get().invoke(it) }

    override suspend fun closeInformer(id: Long) {
        api.closeInformer(id)
    }

    // Responses without a registered mapper for their class are skipped
    override suspend fun getCommunications(): List<Communication> =
        api
            .getCommunications()
            .communications
            .mapNotNull {
                // The mapper is fetched from its provider for every element; any element it maps
                // to null is dropped, so the list can be shorter than the response.
                communicationsMapper
                    .get()
                    .invoke(it)
            }

    override suspend fun getUnreadMessageCounter(): Int {
        return api.getUnreadMessageCount().count
    }

    /**
     * The push service comes from the build's mobile service setting, while the environment is
     * always sent as the fixed string release.
     */
    override suspend fun sendPushToken(token: String) {
        api.sendPushToken(
            PushDataRequest(
                token = token,
                pushService = buildConfiguration.mobileService.value,
                environment = "release"
            )
        )
    }
}
