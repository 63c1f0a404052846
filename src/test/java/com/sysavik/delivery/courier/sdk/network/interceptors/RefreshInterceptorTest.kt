/*
 * Checks the courier OkHttp client's token refresh against a fresh StubServer per test. setUp
 * clears the stored session and builds a RatingApi whose client comes from
 * CourierOkHttpClientFactory. AuthInterceptor and RefreshInterceptor are added in that order, both
 * over one AuthorizationImpl. Each test seeds tokens through local, makes one rating call, then
 * checks the stored tokens.
 */
package com.sysavik.delivery.courier.sdk.network.interceptors

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.authorization.data.AuthorizationImpl
import com.sysavik.delivery.courier.authorization.data.repository.AuthorizationLocalRepositoryImpl
import com.sysavik.delivery.courier.authorization.local.extensions.authDataStore
import com.sysavik.delivery.courier.authorization.local.storage.AuthStorage
import com.sysavik.delivery.courier.core.di.CommonModule_ProvideJsonFactory
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.core.model.MobileService
import com.sysavik.delivery.courier.rating.remote.api.RatingApi
import com.sysavik.delivery.courier.sdk.network.CourierOkHttpClientFactory
import com.sysavik.delivery.courier.sdk.network.Hosts
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.StubServer

/**
 * The courier client's silent token refresh: a call refused for a stale token is refreshed at the
 * sign-in server (realm, client id and base from Hosts) and sent again; a refused refresh signs out.
 */
@RunWith(RobolectricTestRunner::class)
class RefreshInterceptorTest {

    private val json = CommonModule_ProvideJsonFactory.provideJson()
    /**
     * Set in setUp before each test and closed in tearDown.
     */
    private lateinit var server: StubServer
    /**
     * Shares storage with authorization, so tokens seeded here are the ones the interceptors read
     * and replace.
     */
    private lateinit var local: AuthorizationLocalRepositoryImpl
    private lateinit var api: RatingApi

    @Before
    fun setUp() {
        server = StubServer.start()
        val storage = AuthStorage(ApplicationProvider.getApplicationContext<Context>().authDataStore)
        local = AuthorizationLocalRepositoryImpl(storage)
        // Cleared so each test starts only with the tokens it seeds.
        runBlocking { storage.clear() }
        val authorization = AuthorizationImpl(local, storage)
        // Takes the first MobileService value.
        val buildConfiguration = BuildConfiguration(MobileService.entries.first())
        // Hosts.courierUrl is read after the server has started, so the client targets the stub
        // server.
        api = Retrofit.Builder()
            .baseUrl(Hosts.courierUrl + "/")
            .client(
                CourierOkHttpClientFactory(buildConfiguration).create(
                    listOf(AuthInterceptor(authorization), RefreshInterceptor(authorization, buildConfiguration, json))
                )
            )
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(RatingApi::class.java)
    }

    @After
    fun tearDown() {
        // Closing the server also returns Hosts.courierUrl to its shipped value, as HostsTest
        // shows.
        server.close()
    }

    @Test
    fun `a stale token is refreshed and the call goes through`() = runBlocking {
        // A real refresh token from the stub server. The access token beside it is a made-up
        // string the server refuses.
        val refresh = server.keycloak.issueTokens("courier").getValue("refresh_token").jsonPrimitive.content
        local.updateTokens("stale-token", refresh, 300)

        // The first call gets a 401. The refresh succeeds, and the retried call returns the
        // rating.
        assertEquals(87, api.getRating().rating)
        // Both tokens are replaced after the refresh.
        assertNotEquals("stale-token", local.getAuthorizationToken())
        assertNotEquals(refresh, local.getRefreshToken())
    }

    @Test
    fun `a refused refresh leaves the 401 and clears the session`() = runBlocking {
        // The refresh token is one the stub server does not accept, so the refresh itself is
        // refused.
        local.updateTokens("stale-token", "courier:unknown-session", 300)

        val refused = runCatching { api.getRating() }.exceptionOrNull()
        // The caller still sees the original 401.
        assertEquals(401, (refused as HttpException).code())
        // The refused refresh clears the stored session.
        assertNull(local.getAuthorizationToken())
    }
}
