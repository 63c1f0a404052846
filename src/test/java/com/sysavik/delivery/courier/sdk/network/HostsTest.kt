/*
 * Checks that Hosts.courierUrl points at the stub server while one runs and returns to the shipped
 * host once it is closed. ratingApi builds a bare Retrofit RatingApi on that URL, adding a Bearer
 * header only when it is given a token. A real token comes from the stub server's sign-in
 * endpoint.
 */
package com.sysavik.delivery.courier.sdk.network

import com.sysavik.delivery.courier.rating.remote.api.RatingApi
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.StubServer

class HostsTest {

    /**
     * Retrofit requires a base URL ending in "/", hence the added slash. A null token sends no
     * Authorization header. The Json skips fields RatingApi's models lack.
     */
    private fun ratingApi(token: String?): RatingApi = Retrofit.Builder()
        .baseUrl(Hosts.courierUrl + "/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().apply { token?.let { header("Authorization", "Bearer $it") } }.build())
        }.build())
        .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(RatingApi::class.java)

    @Test
    fun `the app's rating call reaches the stub server the setting points at`() {
        StubServer.start().use { server ->
            assertEquals(server.url, Hosts.courierUrl)
            // issueTokens returns a JSON object, and the access token is read from its
            // access_token string.
            val token = server.keycloak.issueTokens("courier").getValue("access_token").jsonPrimitive.content

            val rating = runBlocking { ratingApi(token).getRating() }

            assertEquals(87, rating.rating)
            // The component codes keep the server's order.
            assertEquals(listOf("in_time", "reviews"), rating.components?.map { it.code })
        }
        // Stopped: the setting is back at the shipped hosts.properties.
        assertEquals("https://courier.example", Hosts.courierUrl)
    }

    @Test
    fun `a call without a valid token is refused`() {
        StubServer.start().use {
            // The stub server refuses an unknown token with 401, which Retrofit raises as
            // HttpException.
            val refused = runCatching { runBlocking { ratingApi("not-a-token").getRating() } }.exceptionOrNull()
            assertEquals(401, (refused as HttpException).code())
        }
    }
}
