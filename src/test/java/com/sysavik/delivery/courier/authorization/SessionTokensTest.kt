package com.sysavik.delivery.courier.authorization

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.common.collect.ImmutableSet
import com.sun.net.httpserver.HttpServer
import com.sysavik.delivery.courier.authorization.data.repository.AuthorizationLocalRepositoryImpl
import com.sysavik.delivery.courier.authorization.data.repository.AuthorizationRemoteRepositoryImpl
import com.sysavik.delivery.courier.authorization.domain.internal.AccessTokenInteractorImpl
import com.sysavik.delivery.courier.authorization.local.extensions.authDataStore
import com.sysavik.delivery.courier.authorization.local.storage.AuthStorage
import com.sysavik.delivery.courier.authorization.presentation.RefreshTokensManagerImpl
import com.sysavik.delivery.courier.authorization.remote.api.AuthorizationKeycloakApi
import com.sysavik.delivery.courier.authorization.domain.useCase.LogoutUseCaseImpl
import com.sysavik.delivery.courier.sdk.network.Hosts
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The session's token jobs (refresh task, refresh, logout) through the program's classes, with the
 * sign-in server's token and logout endpoints played by a small HTTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class SessionTokensTest {

    private val requests = CopyOnWriteArrayList<Pair<String, Map<String, String>>>()
    private var issued = 0
    private lateinit var server: HttpServer
    private lateinit var storage: AuthStorage
    private lateinit var local: AuthorizationLocalRepositoryImpl
    private lateinit var remote: AuthorizationRemoteRepositoryImpl

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/auth/") { exchange ->
                val form = exchange.requestBody.readBytes().decodeToString().split('&').filter { it.isNotEmpty() }
                    .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
                requests += exchange.requestURI.path to form
                val body = if (exchange.requestURI.path.endsWith("/token")) {
                    issued++
                    """{"access_token":"access-$issued","refresh_token":"refresh-$issued","expires_in":300}"""
                } else ""
                exchange.sendResponseHeaders(if (body.isEmpty()) 204 else 200, if (body.isEmpty()) -1 else body.length.toLong())
                if (body.isNotEmpty()) exchange.responseBody.use { it.write(body.toByteArray()) }
                exchange.close()
            }
            start()
        }
        val api = Retrofit.Builder()
            .baseUrl("http://127.0.0.1:${server.address.port}/auth/")
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(AuthorizationKeycloakApi::class.java)
        storage = AuthStorage(ApplicationProvider.getApplicationContext<Context>().authDataStore)
        local = AuthorizationLocalRepositoryImpl(storage)
        remote = AuthorizationRemoteRepositoryImpl(api, storage)
        runBlocking { storage.clear() }
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun signIn(lastRefresh: Long) = runBlocking {
        local.updateTokens("access-0", "refresh-0", 300)
        storage.setRefreshTokenTimestamp(lastRefresh)
    }

    @Test
    fun refreshTaskRenewsTokensOnceHalfTheLifetimeHasPassed() {
        signIn(lastRefresh = System.currentTimeMillis() - 200_000)
        RefreshTokensManagerImpl(AccessTokenInteractorImpl(remote, local)).registerRefreshTokenTask()
        ShadowLooper.idleMainLooper()

        val deadline = System.currentTimeMillis() + 5_000
        while (runBlocking { local.getAuthorizationToken() } != "access-1" && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals("access-1", runBlocking { local.getAuthorizationToken() })
        assertEquals("refresh-1", runBlocking { local.getRefreshToken() })
        val (path, form) = requests.single()
        assertEquals("/auth/realms/${Hosts.authRealm}/protocol/openid-connect/token", path)
        assertEquals(mapOf("refresh_token" to "refresh-0", "client_id" to Hosts.authClientId, "grant_type" to "refresh_token"), form)
    }

    @Test
    fun refreshTaskLeavesAFreshTokenAlone() {
        signIn(lastRefresh = System.currentTimeMillis() - 60_000)
        RefreshTokensManagerImpl(AccessTokenInteractorImpl(remote, local)).registerRefreshTokenTask()
        ShadowLooper.idleMainLooper()
        Thread.sleep(300)

        assertTrue(requests.isEmpty())
        assertEquals("access-0", runBlocking { local.getAuthorizationToken() })
    }

    @Test
    fun withoutASessionNothingIsRefreshed() = runBlocking {
        AccessTokenInteractorImpl(remote, local).refreshAccessToken()

        assertTrue(requests.isEmpty())
        assertNull(local.getAuthorizationToken())
    }

    @Test
    fun logoutEndsTheSessionOnTheServerAndClearsTheStore() = runBlocking {
        signIn(lastRefresh = System.currentTimeMillis())

        LogoutUseCaseImpl(remote, ImmutableSet.of(local))()

        val (path, form) = requests.single()
        assertEquals("/auth/realms/${Hosts.authRealm}/protocol/openid-connect/logout", path)
        assertEquals(mapOf("refresh_token" to "refresh-0", "client_id" to Hosts.authClientId), form)
        assertNull(local.getAuthorizationToken())
        assertNull(local.getRefreshToken())
        assertNull(local.getLastRefreshTokenTimestamp())
    }
}
