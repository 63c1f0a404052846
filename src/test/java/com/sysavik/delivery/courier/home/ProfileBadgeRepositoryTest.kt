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
import com.sysavik.delivery.courier.sdk.network.Hosts
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.StubServer

/**
 * The profile tab's badge of the home bar, over the stub backend.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileBadgeRepositoryTest {

    private val json = Json { ignoreUnknownKeys = true }

    private inline fun <reified T> api(server: StubServer): T {
        val token = server.keycloak.issueTokens("courier").getValue("access_token").jsonPrimitive.content
        return Retrofit.Builder()
            .baseUrl(Hosts.courierUrl + "/")
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
            }.build())
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(T::class.java)
    }

    @Test
    fun `the badge shows once the counters report unread messages or incentives not viewed`() = runBlocking {
        StubServer.start().use { server ->
            val cache = ReferencesCache()
            val communications = CommunicationsRemoteRepositoryImpl(
                api(server), BuildConfiguration(MobileService.GMS),
                Provider { CommunicationsResponseMapper(ImmutableMap.of()) }, Provider { PushNotificationResponseMapper() },
            )
            val badges = ProfileBadgeRepositoryImpl(
                UnreadMessageCountRepositoryImpl(communications, cache),
                IncentivesCountRepositoryImpl(api(server), cache),
            )
            assertEquals(false, badges.profileBadgeFlow.first())

            // The seeded courier has incentives not viewed yet.
            assertEquals(true, server.courier.incentives.any { !it.viewed })
            badges.updateProfileBadgeState()
            assertEquals(true, badges.profileBadgeFlow.first())
        }
    }
}
