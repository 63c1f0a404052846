/*
 * Checks how the app's call adapter turns HTTP answers into results and domain exceptions. A stub
 * server answers one probe path with a different status and body for each case. A Retrofit client
 * calls it, built with the app's OkHttp client, CallAdapterFactory and one shared Json
 * configuration. Every call goes through outcome, which runs it on an IO coroutine while the test
 * thread keeps idling the paused main looper. This lets the callback the adapter hands to its
 * main-thread executor run, and the returned Result holds either the decoded body or the exception
 * the adapter produced.
 */
package com.sysavik.delivery.courier.sdk.network.internal

import android.os.Looper
import com.sysavik.delivery.courier.core.exceptions.network.HttpException
import com.sysavik.delivery.courier.core.exceptions.network.NetworkException
import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.TakeSlotException
import com.sysavik.delivery.courier.sdk.network.CourierOkHttpClientFactory
import com.sysavik.delivery.courier.sdk.network.Hosts
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.core.model.MobileService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import stubs.Reply
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class CallAdapterFactoryTest {

    interface ProbeApi {
        @GET("mobile-api/probe/{case}")
        suspend fun probe(@Path("case") case: String): JsonObject
    }

    /**
     * One configuration is given to both CallAdapterFactory and the converter, and a body with
     * fields the target lacks is still decoded instead of failing.
     */
    private val json = Json { ignoreUnknownKeys = true }

    private fun api(baseUrl: String): ProbeApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(CourierOkHttpClientFactory(BuildConfiguration(MobileService.entries.first())).create())
        .addCallAdapterFactory(CallAdapterFactory(CallAdapterFactory.MainThreadExecutor(), json))
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(ProbeApi::class.java)

    /** Runs the call off the main thread and lets the main looper deliver its callback. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun <T> outcome(call: suspend () -> T): Result<T> {
        // runCatching keeps a thrown domain exception as the Result's failure, so each case can
        // compare it with assertEquals instead of catching it.
        val deferred = GlobalScope.async(Dispatchers.IO) { runCatching { call() } }
        // Under Robolectric the main looper only runs what is posted to it when idled, so without
        // this loop the adapter's callback would never run and the deferred would never complete;
        // the short sleep keeps the loop from spinning.
        while (!deferred.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The deferred is already complete here, so await returns at once with the stored Result.
        return runBlocking { deferred.await() }
    }

    @Test
    fun `server answers become the app's domain exceptions`() {
        StubServer.start().use { server ->
            server.route("GET", "/mobile-api/probe/{case}") { call ->
                when (call.params.getValue("case")) {
                    "update" -> Reply.json(buildJsonObject {
                        // The update type sits under data.type, and the expected exception carries
                        // that value, so "hard" here becomes UpdateRequired("hard").
                        put("error", "update"); put("code", "UPDATE_REQUIRED")
                        putJsonObject("data") { put("type", "hard") }
                    }, 426)
                    "slot" -> Reply.json(buildJsonObject { put("code", "NO_FREE_SLOTS_FOR_INTERVAL"); put("message", "Нет слотов") }, 422)
                    "missing" -> Reply.json(buildJsonObject { put("message", "Нет такого") }, 404)
                    "down" -> Reply.json(buildJsonObject { put("message", "Сбой") }, 503)
                    else -> Reply.json(buildJsonObject { put("ok", true) })
                }
            }
            // Retrofit needs a base URL that ends in a slash, and the probe path is resolved
            // against it.
            val api = api(Hosts.courierUrl + "/")

            // The success body decodes as a JsonObject, and its "ok" element prints as true.
            assertEquals(true, outcome { api.probe("fine") }.getOrThrow()["ok"].toString().toBoolean())
            assertEquals(HttpException.UpdateRequired("hard"), outcome { api.probe("update") }.exceptionOrNull())
            val slot = outcome { api.probe("slot") }.exceptionOrNull() as TakeSlotException
            assertEquals("NO_FREE_SLOTS_FOR_INTERVAL" to "Нет слотов", slot.code to slot.message)
            assertEquals(HttpException.DataNotFound("Нет такого"), outcome { api.probe("missing") }.exceptionOrNull())
            // A 503 keeps the body's message and passes the status code as the string "503".
            assertEquals(HttpException.ServerError("Сбой", "503"), outcome { api.probe("down") }.exceptionOrNull())
        }
    }

    @Test
    fun `a server that cannot be reached is a network exception`() {
        // The address of a stub server that has stopped: nothing listens there any more.
        val url = StubServer.start().use { it.url }

        // A new client for the stopped server's address, so the connection itself fails instead of
        // an HTTP status coming back.
        val failure = outcome { api("$url/").probe("fine") }.exceptionOrNull()

        // The adapter is expected to report the refused connection as NetworkException.Timeout.
        assertEquals(NetworkException.Timeout, failure)
    }
}
