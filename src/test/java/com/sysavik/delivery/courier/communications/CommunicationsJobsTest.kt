/*
 * Exercises the communications workers, push routing, the unread counter and the notification
 * sheet against StubServer, with a new CommunicationsGraph for each test. runWorker builds one
 * worker through TestListenableWorkerBuilder with a factory lambda, so its dependencies come from
 * the graph, and calls doWork directly. ShownNotifications records which kind of notification
 * routing chose instead of posting anything. handler assembles NotificationsHandlerImpl with
 * stored auth tokens and sound built on Robolectric's shadowed system services. Where results
 * arrive asynchronously, tests poll the store or idle the main looper until a 10 s deadline.
 */
package com.sysavik.delivery.courier.communications

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Looper
import android.os.Vibrator
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import com.google.firebase.messaging.RemoteMessage
import com.huawei.hms.aaid.HmsInstanceId
import com.sysavik.delivery.courier.authorization.data.repository.AuthorizationLocalRepositoryImpl
import com.sysavik.delivery.courier.authorization.domain.useCase.IsAuthorizedUseCaseImpl
import com.sysavik.delivery.courier.authorization.local.storage.AuthStorage
import com.sysavik.delivery.courier.communications.data.NotificationLongPollingDelegateImpl
import com.sysavik.delivery.courier.communications.data.launcher.UpdateCommunicationsWorkerLauncherImpl
import com.sysavik.delivery.courier.communications.data.repository.NotificationSettingsRepositoryImpl
import com.sysavik.delivery.courier.communications.data.repository.UnreadMessageCountRepositoryImpl
import com.sysavik.delivery.courier.communications.data.repository.UpdateRecommendedRepositoryImpl
import com.sysavik.delivery.courier.communications.domain.internal.MarkNotificationViewedUseCaseImpl
import com.sysavik.delivery.courier.communications.ui.notification.NotificationViewModel
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.communications.data.worker.InitPushTokenWorker
import com.sysavik.delivery.courier.communications.data.worker.MarkInformerViewedWorker
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import com.sysavik.delivery.courier.communications.data.worker.RemoveOldNotificationsWorker
import com.sysavik.delivery.courier.communications.data.worker.UpdateCommunicationsWorker
import com.sysavik.delivery.courier.communications.domain.NotificationCreator
import com.sysavik.delivery.courier.communications.domain.analytics.NotificationsAnalyticsEvents
import com.sysavik.delivery.courier.communications.domain.internal.NotificationsHandlerImpl
import com.sysavik.delivery.courier.communications.local.storage.NotificationSettingsStorage
import com.sysavik.delivery.courier.communications.presentation.internal.PushMessageReceiveNotifierImpl
import com.sysavik.delivery.courier.communications.presentation.internal.SoundNotificationImpl
import com.sysavik.delivery.courier.communications.presentation.internal.SystemNotificationCreator
import com.sysavik.delivery.courier.communications.presentation.mapper.FcmMessageDataMapper
import com.sysavik.delivery.courier.communications.presentation.model.CourierMediaPlayers
import com.sysavik.delivery.courier.communications.presentation.worker.RemoveNotificationWorker
import com.sysavik.delivery.courier.core.communications.domain.mapper.DeepLinkToUriMapper
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationScreenCategory
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import com.sysavik.delivery.courier.core.model.MobileService
import com.sysavik.delivery.courier.core.presentation.internal.LifecycleManagerImpl
import com.sysavik.delivery.courier.orders.main.data.repository.OrdersScreenStateRepositoryImpl
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.supportV2.data.repository.ChatSupportRepositoryImpl
import com.sysavik.delivery.courier.utils.PendingIntentProviderImpl
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.Push
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class CommunicationsJobsTest {

    /**
     * The folder holds the graph's DataStore files plus the auth and sound stores the tests
     * create.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The application context is shared by the graph, the workers, the handler and the shadow
     * checks.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * W is reified because TestListenableWorkerBuilder needs the worker class. The factory ignores
     * workerClassName and always returns create's worker. doWork is called directly inside
     * runBlocking, so no WorkManager constraints or retries apply and its Result is returned as
     * is.
     */
    private inline fun <reified W : CoroutineWorker> runWorker(
        input: androidx.work.Data = workDataOf(),
        crossinline create: (Context, WorkerParameters) -> W,
    ): ListenableWorker.Result {
        val worker = TestListenableWorkerBuilder<W>(context)
            .setInputData(input)
            .setWorkerFactory(object : WorkerFactory() {
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                    create(appContext, workerParameters)
            })
            .build()
        return runBlocking { worker.doWork() }
    }

    /** What the handler put on the status bar, by kind. */
    private class ShownNotifications : NotificationCreator {
        /**
         * Entries pair a kind with the details. Writes lock on the list, and readers on other
         * threads must lock on the same list.
         */
        val shown = mutableListOf<Pair<String, NotificationDetails>>()
        /**
         * Returns the details' own id as the notification id.
         */
        private fun show(kind: String, details: NotificationDetails): Int = synchronized(shown) { shown += kind to details; details.id }
        override fun showOrderNotification(notificationDetails: NotificationDetails) = show("orders", notificationDetails)
        override fun showIncentivesNotification(notificationDetails: NotificationDetails) = show("incentives", notificationDetails)
        override fun showBillingNotification(notificationDetails: NotificationDetails) = show("billing", notificationDetails)
        override fun showShiftNotification(notificationDetails: NotificationDetails) = show("shift", notificationDetails)
        override fun showPriorityNotification(notificationDetails: NotificationDetails) = show("priority", notificationDetails)
        override fun showDefaultNotification(notificationDetails: NotificationDetails) = show("default", notificationDetails)
        /**
         * Cancellations are ignored, so the list records shows only.
         */
        override fun cancelNotification(notificationId: Int, tag: String?) = Unit
    }

    /**
     * A new ChatSupportRepositoryImpl is used by default; the chat-open test passes its own so it
     * can toggle the active state.
     */
    private fun handler(graph: CommunicationsGraph, shown: NotificationCreator, chat: ChatSupportRepositoryImpl = ChatSupportRepositoryImpl()): NotificationsHandlerImpl {
        // The auth store uses its own file, separate from the graph's stores.
        val auth = AuthorizationLocalRepositoryImpl(AuthStorage(PreferenceDataStoreFactory.create { File(folder.root, "auth.preferences_pb") }))
        // Tokens are saved before the handler is built, so the authorization use case finds a
        // stored session.
        runBlocking { auth.updateTokens("access", "refresh", 300) }
        // Sound uses Robolectric-shadowed audio and vibration services and two idle MediaPlayers;
        // its settings live in a separate DataStore file.
        val sound = SoundNotificationImpl(
            context.getSystemService(AudioManager::class.java)!!, context.getSystemService(Vibrator::class.java)!!,
            CourierMediaPlayers(MediaPlayer(), MediaPlayer()),
            NotificationSettingsRepositoryImpl(NotificationSettingsStorage(PreferenceDataStoreFactory.create { File(folder.root, "sound.preferences_pb") }))
        )
        return NotificationsHandlerImpl(
            graph.interactor, chat, OrdersScreenStateRepositoryImpl(), UpdateCommunicationsWorkerLauncherImpl(context),
            shown, PushMessageReceiveNotifierImpl(context), IsAuthorizedUseCaseImpl(auth), sound, LifecycleManagerImpl()
        )
    }

    @Test
    fun `the push token of the device reaches the backend through the init worker`() {
        StubServer.start().use { server ->
            val graph = CommunicationsGraph(server, context, folder.root, MobileService.HMS)

            // A timestamp of now marks the job as fresh, so the worker goes on to fetch and send
            // the token.
            val result = runWorker(workDataOf("init_work_timestamp_key" to System.currentTimeMillis())) { appContext, parameters ->
                InitPushTokenWorker(appContext, parameters, graph.buildConfiguration, graph.interactor)
            }

            assertEquals(ListenableWorker.Result.success(), result)
            // The expected token is fetched the same way the worker obtains it, tying the
            // assertion to the device's token rather than a fixed string.
            val token = HmsInstanceId.getInstance(context).getToken("YOUR_HMS_APP_ID", "HCM")
            // The stub keeps tokens per service name, then per JSON field.
            assertEquals(token, server.courier.pushTokens.getValue("hms").getValue("push_token").jsonPrimitive.content)
        }
    }

    @Test
    fun `a stale init job is dropped without asking for a token`() {
        StubServer.start().use { server ->
            val graph = CommunicationsGraph(server, context, folder.root, MobileService.HMS)
            // 86,400,001 ms is one day (86,400,000 ms) plus 1 ms, so the job is just over a day
            // old.
            val dayAndMore = System.currentTimeMillis() - 86_400_001L

            val result = runWorker(workDataOf("init_work_timestamp_key" to dayAndMore)) { appContext, parameters ->
                InitPushTokenWorker(appContext, parameters, graph.buildConfiguration, graph.interactor)
            }

            // A job this old fails without registering anything.
            assertEquals(ListenableWorker.Result.failure(), result)
            // An empty token map shows that no token request reached the backend.
            assertTrue(server.courier.pushTokens.isEmpty())
        }
    }

    @Test
    fun `long polling hands an undelivered push to the routing, which shows it once and tells the screens`() {
        StubServer.start().use { server ->
            val graph = CommunicationsGraph(server, context, folder.root)
            val shown = ShownNotifications()
            // This queues an undelivered push on the stub and returns its JSON, which is read
            // below for its id.
            val push = server.courier.push("billing_changed", "Начисления", "Начислено 500 ₽", clickAction = "courier://app/billing")
            // The analytics sink does nothing; only routing and storage are checked.
            val polling = NotificationLongPollingDelegateImpl(graph.remote, handler(graph, shown), object : NotificationsAnalyticsEvents {
                override fun pushMessageReceived(
                    courierNotificationId: String, pushId: String, priority: String, mobileService: String,
                    mgntPushTs: String?, originalUrl: String?, cuscomId: String?, cuscomNotificationId: String?, cuscomTrackingData: String?,
                ) = Unit
            })

            // Handling may finish after this returns, so the loop waits, up to 10 s, for the push
            // to be recorded in the store.
            polling.singleRequest()
            runBlocking {
                withTimeout(10_000) {
                    while (graph.pushNotifications.getList().isEmpty()) kotlinx.coroutines.delay(20)
                }
            }

            // The list is read under its lock because the show may have happened on another
            // thread; single means the push was shown once.
            val (kind, details) = synchronized(shown.shown) { shown.shown.single() }
            assertEquals("billing", kind)
            assertEquals("Начислено 500 ₽", details.body)
            // The store's key is the push's courier_notification_id read as a number and turned
            // into a string.
            assertEquals(push.getValue("courier_notification_id").jsonPrimitive.long.toString(), runBlocking { graph.pushNotifications.getList() }.single().first)
            // This broadcast action is how screens learn that a billing notification arrived.
            assertTrue(shadowOf(context).broadcastIntents.any { it.action == "com.sysavik.delivery.courier.presentation.BillingNotificationReceived" })
        }
    }

    @Test
    fun `a Firebase push is read by the service's mapper and routed to the orders channel and screens`() {
        StubServer.start().use { server ->
            val graph = CommunicationsGraph(server, context, folder.root)
            val shown = ShownNotifications()
            // The route_id query value in the click action becomes the details' requestId, checked
            // as "5" below.
            val push = server.courier.push("route_changed", "Маршрут", "Маршрут изменён", priority = "normal", clickAction = "courier://app/orders?route_id=5")
            // The message carries the stub push as its data map, the way an FCM data message
            // arrives.
            val message = RemoteMessage.Builder("courier@fcm.stub").setData(Push.data(push)).build()

            // The FCM mapper is invoked as a function and its NotificationDetails go straight to
            // routing.
            runBlocking { handler(graph, shown).handle(FcmMessageDataMapper()(message)) }

            val (kind, details) = shown.shown.single()
            assertEquals("orders", kind)
            assertEquals("5", details.requestId)
            assertTrue(shadowOf(context).broadcastIntents.any { it.action == "com.sysavik.delivery.courier.presentation.OrdersNotificationReceived" })
        }
    }

    @Test
    fun `routing skips a push already shown and a support reply while the chat is open`() {
        StubServer.start().use { server ->
            val graph = CommunicationsGraph(server, context, folder.root)
            val shown = ShownNotifications()
            val chat = ChatSupportRepositoryImpl()
            val handler = handler(graph, shown, chat)
            // A support reply: type Other("chat"), category HUMAN, courierNotificationId "7".
            val reply = NotificationDetails(type = NotificationType.Other("chat"), courierNotificationId = "7", category = NotificationScreenCategory.HUMAN, title = "Поддержка", body = "Ответ")

            chat.setChatActiveState(true)
            // While the chat is open, the reply is dropped and nothing is shown.
            runBlocking { handler.handle(reply) }
            assertTrue(shown.shown.isEmpty())

            chat.setChatActiveState(false)
            // After the chat closes, the same reply is shown, so skipping it while the chat was
            // open did not mark it as seen.
            runBlocking { handler.handle(reply) }
            // The copy has a new id but the same courierNotificationId "7", and it is not shown
            // again.
            runBlocking { handler.handle(reply.copy(id = reply.id + 1)) }
            // The trace therefore gives exactly one show, under the default kind.
            assertEquals(listOf("default"), shown.shown.map { it.first })
        }
    }

    @Test
    fun `the communications worker keeps the backend's informers under their placeholders`() {
        StubServer.start().use { server ->
            val graph = CommunicationsGraph(server, context, folder.root)

            // No input data is needed; the worker fetches everything from the interactor.
            val result = runWorker { appContext, parameters -> UpdateCommunicationsWorker(appContext, parameters, graph.interactor) }

            assertEquals(ListenableWorker.Result.success(), result)
            // Informers come grouped by key; flattening and single require exactly one informer
            // overall.
            val stored = runBlocking { graph.informers.getInformers() }.values.flatten().single()
            assertEquals(701L, stored.id)
            assertEquals("**Новые зоны** доступны для планирования", stored.markdownMessage)
            // The stub's informer is stored under the PlanSlotsFloatBottom placeholder.
            assertEquals(Informer.PlaceholderKey.PlanSlotsFloatBottom, stored.placeholderKey)
        }
    }

    @Test
    fun `a closed informer is closed on the backend by the mark worker`() {
        StubServer.start().use { server ->
            val graph = CommunicationsGraph(server, context, folder.root)

            // 701 is the id of the stub's single informer, the same one the update test stores.
            val close = runWorker(workDataOf("informer_id" to 701L)) { appContext, parameters ->
                MarkInformerViewedWorker(appContext, parameters, graph.remote)
            }

            assertEquals(ListenableWorker.Result.success(), close)
            // Closing it removes it from the stub's informer list.
            assertTrue(server.courier.informers.isEmpty())
        }
    }

    @Test
    fun `the cleanup worker drops shown pushes older than a day and keeps the recent ones`() {
        StubServer.start().use { server ->
            val graph = CommunicationsGraph(server, context, folder.root)
            val now = System.currentTimeMillis()
            runBlocking {
                // 26 × 3,600,000 ms is 26 hours, past the one-day cutoff; the recent entry is 1
                // hour old.
                graph.pushNotifications.update("old", now - 26 * 3_600_000L)
                graph.pushNotifications.update("recent", now - 3_600_000L)
                // A modal with no age is added to check that cleanup leaves the modal store alone.
                graph.modalNotifications.put(NotificationDetails(type = NotificationType.ShiftProlongation, title = "Продлить смену?"))
            }

            val result = runWorker { appContext, parameters -> RemoveOldNotificationsWorker(appContext, parameters, graph.interactor) }

            assertEquals(ListenableWorker.Result.success(), result)
            // Only the entry newer than a day survives.
            assertEquals(listOf("recent"), runBlocking { graph.pushNotifications.getList() }.map { it.first })
            assertEquals(1, runBlocking { graph.modalNotifications.getModalNotifications() }?.size)
        }
    }

    @Test
    fun `the unread counter takes the backend's count of undelivered notifications`() {
        StubServer.start().use { server ->
            val graph = CommunicationsGraph(server, context, folder.root)
            server.courier.push("billing_changed", "Начисления", "Начислено 500 ₽")
            server.courier.push("shift_reminder", "Смена", "Смена скоро начнётся")
            val counter = UnreadMessageCountRepositoryImpl(graph.remote, ReferencesCache())

            runBlocking { counter.updateUnreadMessageCounter() }

            // Two queued pushes give a count of 2.
            assertEquals(2, runBlocking { counter.unreadMessageCounterDelegate.getValueFlow().first() })
        }
    }

    @Test
    fun `an update recommendation is queued as a modal that the container's flow hands out`() {
        StubServer.start().use { server ->
            val graph = CommunicationsGraph(server, context, folder.root)

            // The repository writes an UpdateRecommended modal to the graph's modal store.
            runBlocking { UpdateRecommendedRepositoryImpl(graph.modalNotifications).putUpdateRecommendedNotification() }

            // The interactor's flow is filtered by class, and first suspends until a matching
            // modal is present.
            val modal = runBlocking { graph.interactor.getModalNotificationsFlow(NotificationType.UpdateRecommended::class).first() }
            assertEquals(NotificationType.UpdateRecommended, modal.type)
        }
    }

    @Test
    fun `the notification sheet marks its modal viewed, which drops it from the store`() {
        StubServer.start().use { server ->
            val graph = CommunicationsGraph(server, context, folder.root)
            val modal = NotificationDetails(type = NotificationType.Other("news"), title = "Новости", body = "Текст")
            runBlocking { graph.modalNotifications.put(modal) }
            // The sound settings store uses its own file, separate from the handler tests' one.
            val sound = SoundNotificationImpl(
                context.getSystemService(AudioManager::class.java)!!, context.getSystemService(Vibrator::class.java)!!,
                CourierMediaPlayers(MediaPlayer(), MediaPlayer()),
                NotificationSettingsRepositoryImpl(NotificationSettingsStorage(PreferenceDataStoreFactory.create { File(folder.root, "sheet.preferences_pb") }))
            )
            // The navigator has no destinations; only the mark-viewed path is exercised.
            val model = NotificationViewModel(
                MarkNotificationViewedUseCaseImpl(graph.modalNotifications), sound,
                CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy())
            )

            // The main looper is idled in a busy loop so the model's main-thread work can run,
            // until the store empties or 10 s pass; the assert after it reports a timeout.
            model.markNotificationAsShowed(modal.id)
            val deadline = System.currentTimeMillis() + 10_000
            while (runBlocking { graph.modalNotifications.getModalNotifications() }.orEmpty().isNotEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
            }

            assertTrue(runBlocking { graph.modalNotifications.getModalNotifications() }.orEmpty().isEmpty())
        }
    }

    @Test
    fun `a push shown with a visible time leaves the status bar and the modals once that time is over`() {
        StubServer.start().use { server ->
            val graph = CommunicationsGraph(server, context, folder.root)
            // Notifications need POST_NOTIFICATIONS on newer platform levels, so it is granted
            // before showing.
            shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            val creator = SystemNotificationCreator(context, PendingIntentProviderImpl(context, DeepLinkToUriMapper))
            // The test WorkManager must be set up before showing, because showing enqueues the
            // removal work. SynchronousExecutor runs it inline, and the factory always builds
            // RemoveNotificationWorker with this creator.
            WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor())
                .setWorkerFactory(object : WorkerFactory() {
                    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                        RemoveNotificationWorker(creator, MarkNotificationViewedUseCaseImpl(graph.modalNotifications), appContext, workerParameters)
                }).build())
            // The nonzero visibleTTL is what makes showing also schedule a delayed removal.
            val push = NotificationDetails(type = NotificationType.Other("news"), title = "Новости", body = "Текст", visibleTTL = 60)
            // The same details go into the modal store so the worker's mark-viewed step has
            // something to remove.
            runBlocking { graph.modalNotifications.put(push) }
            val manager = shadowOf(context.getSystemService(NotificationManager::class.java))

            creator.showDefaultNotification(push)
            assertEquals(1, manager.size())
            // The removal work is tagged with the worker's class name, and single requires exactly
            // one such request.
            val work = WorkManager.getInstance(context).getWorkInfosByTag(RemoveNotificationWorker::class.java.name).get().single()
            // The initial delay is marked as met so the work runs now instead of after the delay.
            WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(work.id)

            val deadline = System.currentTimeMillis() + 10_000
            // The loop runs until both the status bar and the modal store are empty, or 10 s pass.
            while ((manager.size() > 0 || runBlocking { graph.modalNotifications.getModalNotifications() }.orEmpty().isNotEmpty()) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(0, manager.size())
            assertTrue(runBlocking { graph.modalNotifications.getModalNotifications() }.orEmpty().isEmpty())
        }
    }
}
