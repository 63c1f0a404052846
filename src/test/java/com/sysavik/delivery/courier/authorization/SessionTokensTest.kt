/*
 * Exercises refresh and logout over the same wiring as the login test: a Retrofit Keycloak API
 * against the stub server and one AuthStorage shared by the local and remote repositories, cleared
 * before each test. signIn has the stub issue tokens directly and stores them with a chosen
 * last-refresh time, so each test decides how old the session looks. The refresh tests register
 * the real RefreshTokensManagerImpl and poll the stored token. The logout test checks the emptied
 * store, then that the server refuses the old refresh token.
 */
package com.sysavik.delivery.courier.authorization

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.authorization.data.repository.AuthorizationLocalRepositoryImpl
import com.sysavik.delivery.courier.authorization.data.repository.AuthorizationRemoteRepositoryImpl
import com.sysavik.delivery.courier.authorization.domain.internal.AccessTokenInteractorImpl
import com.sysavik.delivery.courier.authorization.domain.useCase.LogoutUseCaseImpl
import com.sysavik.delivery.courier.authorization.local.extensions.authDataStore
import com.sysavik.delivery.courier.authorization.local.storage.AuthStorage
import com.sysavik.delivery.courier.authorization.presentation.RefreshTokensManagerImpl
import com.sysavik.delivery.courier.authorization.remote.api.AuthorizationKeycloakApi
import com.sysavik.delivery.courier.sdk.network.Hosts
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.StubServer

/**
 * The session's token jobs (refresh task, refresh, logout) through the program's classes, against
 * the stub server's sign-in stand-in that the hosts setting points at.
 */
@RunWith(RobolectricTestRunner::class)
class SessionTokensTest {

    private lateinit var server: StubServer
    private lateinit var storage: AuthStorage
    private lateinit var local: AuthorizationLocalRepositoryImpl
    private lateinit var remote: AuthorizationRemoteRepositoryImpl

    @Before
    fun setUp() {
        server = StubServer.start()
        val api = Retrofit.Builder()
            .baseUrl(Hosts.authUrl)
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(AuthorizationKeycloakApi::class.java)
        storage = AuthStorage(ApplicationProvider.getApplicationContext<Context>().authDataStore)
        local = AuthorizationLocalRepositoryImpl(storage)
        // remote reads the refresh token from the same storage; the logout test relies on this
        // when it puts the old token back.
        remote = AuthorizationRemoteRepositoryImpl(api, storage)
        runBlocking { storage.clear() }
    }

    @After
    fun tearDown() {
        server.close()
    }

    /** Signs the courier in on the server and stores the session as the login would. */
    private fun signIn(lastRefresh: Long): String = runBlocking {
        val tokens = server.keycloak.issueTokens("courier")
        local.updateTokens(
            tokens.getValue("access_token").jsonPrimitive.content,
            tokens.getValue("refresh_token").jsonPrimitive.content,
            300,
        )
        // Written after updateTokens, so the chosen time is the last value stored, whatever
        // updateTokens itself records.
        storage.setRefreshTokenTimestamp(lastRefresh)
        tokens.getValue("access_token").jsonPrimitive.content
    }

    private fun storedAccessToken() = runBlocking { local.getAuthorizationToken() }

    @Test
    fun refreshTaskRenewsTheSessionOnceHalfTheLifetimeHasPassed() {
        // 200 000 ms ago is past half the lifetime (150 000 ms), so the task should renew the
        // session straight away.
        val first = signIn(lastRefresh = System.currentTimeMillis() - 200_000)
        val started = System.currentTimeMillis()
        RefreshTokensManagerImpl(AccessTokenInteractorImpl(remote, local)).registerRefreshTokenTask()
        // Running the main looper lets the registered task start; the renewal then lands outside
        // this run, so the loop below polls for up to 20 s.
        ShadowLooper.idleMainLooper()

        val deadline = System.currentTimeMillis() + 20_000
        while (storedAccessToken() == first && System.currentTimeMillis() < deadline) Thread.sleep(20)

        val renewed = storedAccessToken()
        assertNotEquals(first, renewed)
        assertEquals("courier", server.keycloak.userOf("Bearer $renewed"))
        // started is taken before the task is registered, so a timestamp at or after it shows the
        // refresh time was rewritten too, not only the token.
        assertTrue(runBlocking { local.getLastRefreshTokenTimestamp()!! } >= started)
    }

    @Test
    fun refreshTaskLeavesAFreshSessionAlone() {
        // 60 000 ms is under the 150 000 ms half-lifetime, so the token must stay; the 300 ms
        // sleep leaves time for a wrongly started refresh to land.
        val first = signIn(lastRefresh = System.currentTimeMillis() - 60_000)
        RefreshTokensManagerImpl(AccessTokenInteractorImpl(remote, local)).registerRefreshTokenTask()
        ShadowLooper.idleMainLooper()
        Thread.sleep(300)

        assertEquals(first, storedAccessToken())
    }

    @Test
    fun withoutASessionNothingIsRefreshed() = runBlocking {
        // The storage was cleared in setUp, so there is no refresh token, and both values must
        // stay null afterwards.
        AccessTokenInteractorImpl(remote, local).refreshAccessToken()

        assertNull(local.getAuthorizationToken())
        assertNull(local.getLastRefreshTokenTimestamp())
    }

    @Test
    fun logoutEndsTheSessionOnTheServerAndClearsTheStore() = runBlocking {
        signIn(lastRefresh = System.currentTimeMillis())
        val refreshToken = local.getRefreshToken()!!

        // The use case gets the remote repository and a set of local stores to clear; here the set
        // holds only local.
        LogoutUseCaseImpl(remote, ImmutableSet.of(local))()

        assertNull(local.getAuthorizationToken())
        assertNull(local.getRefreshToken())
        assertNull(local.getLastRefreshTokenTimestamp())
        // The server no longer knows the session: its refresh token is refused.
        storage.setRefreshToken(refreshToken)
        assertTrue(runCatching { remote.refreshAccessToken() }.isFailure)
    }
}
