/*
 * Exercises the remote communications repository against a stub backend. Each test builds the
 * repository over the stub server's CommunicationsApi, then checks what reaches that server or
 * comes back from it. One test runs SendTokenWorker directly, handing it the repository through a
 * custom WorkerFactory; the other fetches undelivered notifications twice in a row.
 */
package com.sysavik.delivery.courier.communications.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import com.google.common.collect.ImmutableMap
import com.sysavik.delivery.courier.communications.data.mapper.PushNotificationResponseMapper
import com.sysavik.delivery.courier.communications.data.mapper.communications.CommunicationsResponseMapper
import com.sysavik.delivery.courier.communications.data.repository.CommunicationsRemoteRepositoryImpl
import com.sysavik.delivery.courier.communications.data.worker.SendTokenWorker
import com.sysavik.delivery.courier.communications.remote.api.CommunicationsApi
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationPriority
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.core.model.MobileService
import com.sysavik.delivery.courier.testing.api
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class CommunicationsRemoteTest {

    /**
     * Built for the GMS mobile service, with mappers made fresh on each Provider.get and an empty
     * map for the communications mapper.
     */
    private fun repository(server: StubServer): CommunicationsRemoteRepositoryImpl {
        return CommunicationsRemoteRepositoryImpl(
            server.api<CommunicationsApi>(), BuildConfiguration(MobileService.GMS),
            Provider { CommunicationsResponseMapper(ImmutableMap.of()) }, Provider { PushNotificationResponseMapper() }
        )
    }

    @Test
    fun `a refreshed push token reaches the backend through the send-token worker`() {
        StubServer.start().use { server ->
            val repository = repository(server)
            // The factory ignores the requested class name and always returns a SendTokenWorker
            // holding this repository, so the worker needs no injection. The token goes in under
            // the input key "token_input_data".
            val worker = TestListenableWorkerBuilder<SendTokenWorker>(ApplicationProvider.getApplicationContext())
                .setInputData(workDataOf("token_input_data" to "fcm-token-1"))
                .setWorkerFactory(object : WorkerFactory() {
                    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                        SendTokenWorker(appContext, workerParameters, repository)
                })
                .build()

            // doWork runs in place, with no WorkManager queue, so the result and the stub's record
            // can be checked right after.
            val result = runBlocking { worker.doWork() }

            assertEquals(ListenableWorker.Result.success(), result)
            // getValue fails if the stub recorded no token under "fcm"; the environment expected
            // here is "release".
            val sent = server.courier.pushTokens.getValue("fcm")
            assertEquals("fcm-token-1", sent.getValue("push_token").jsonPrimitive.content)
            assertEquals("release", sent.getValue("environment").jsonPrimitive.content)
        }
    }

    @Test
    fun `undelivered notifications are fetched once, with an unknown priority read as medium`() {
        StubServer.start().use { server ->
            server.courier.push("billing_changed", "Начисления", "Начислено 500 ₽", priority = "unknown")
            val repository = repository(server)

            // The second fetch comes back empty, so a notification is returned once and then no
            // longer counts as undelivered.
            val first = runBlocking { repository.getUndeliveredNotifications() }
            val second = runBlocking { repository.getUndeliveredNotifications() }

            val details = first.single()
            assertEquals("Начисления", details.title)
            assertEquals("Начислено 500 ₽", details.body)
            assertEquals(NotificationPriority.MEDIUM, details.priority)
            assertTrue(second.isEmpty())
        }
    }
}
