/*
 * Builds ProfileBadgeRepositoryImpl from an unread-message counter and an incentives counter, both
 * over the stub server's API and sharing one ReferencesCache. The test checks that the badge flow
 * starts false and reads true after updateProfileBadgeState.
 */
package com.sysavik.delivery.courier.home

import com.google.common.collect.ImmutableMap
import com.sysavik.delivery.courier.communications.data.mapper.PushNotificationResponseMapper
import com.sysavik.delivery.courier.communications.data.mapper.communications.CommunicationsResponseMapper
import com.sysavik.delivery.courier.communications.data.repository.CommunicationsRemoteRepositoryImpl
import com.sysavik.delivery.courier.communications.data.repository.UnreadMessageCountRepositoryImpl
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.core.model.MobileService
import com.sysavik.delivery.courier.home.data.repository.ProfileBadgeRepositoryImpl
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesCountRepositoryImpl
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.testing.api
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/**
 * The profile tab's badge of the home bar, over the stub backend.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileBadgeRepositoryTest {

    @Test
    fun `the badge shows once the counters report unread messages or incentives not viewed`() = runBlocking {
        // use closes the stub server when the block ends, even when an assertion throws.
        StubServer.start().use { server ->
            val cache = ReferencesCache()
            // The communications repository gets its mappers through Provider lambdas, and each
            // lambda builds a fresh mapper per get; the response mapper receives an empty
            // ImmutableMap.
            val communications = CommunicationsRemoteRepositoryImpl(
                server.api(), BuildConfiguration(MobileService.GMS),
                Provider { CommunicationsResponseMapper(ImmutableMap.of()) }, Provider { PushNotificationResponseMapper() },
            )
            // Both counter repositories receive the same cache instance created above.
            val badges = ProfileBadgeRepositoryImpl(
                UnreadMessageCountRepositoryImpl(communications, cache),
                IncentivesCountRepositoryImpl(server.api(), cache),
            )
            // Before any update the first emission is false.
            assertEquals(false, badges.profileBadgeFlow.first())

            // The seeded courier has incentives not viewed yet.
            assertEquals(true, server.courier.incentives.any { !it.viewed })
            // After this update the flow must read true, since the server holds incentives not yet
            // viewed.
            badges.updateProfileBadgeState()
            assertEquals(true, badges.profileBadgeFlow.first())
        }
    }
}
