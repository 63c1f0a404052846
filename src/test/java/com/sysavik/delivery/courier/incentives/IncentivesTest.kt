package com.sysavik.delivery.courier.incentives

import com.sysavik.delivery.courier.testing.awaitUntil
import androidx.lifecycle.viewModelScope
import com.sysavik.delivery.courier.core.communications.ui.mapper.LabelUiMapper
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.incentives.ui.details.IncentiveDetailsScreenEvent
import com.sysavik.delivery.courier.incentives.ui.details.IncentiveDetailsViewModel
import com.sysavik.delivery.courier.presentation.features.incentives.core.mapper.IncentiveUiMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIArrangementMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIArrangementTypeMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIColorMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIComponentConverter
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIIconMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUILabelStyleMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIPaddingsMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIProgressStyleMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIStatusListItemMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUITextStyleMapper
import kotlinx.coroutines.launch
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import com.sysavik.delivery.courier.core.communications.data.mapper.LabelMapper
import com.sysavik.delivery.courier.core.communications.data.mapper.MessageLevelMapper
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.incentives.data.mapper.IncentiveEntityMapper
import com.sysavik.delivery.courier.incentives.data.mapper.IncentiveResponseToEntityMapper
import com.sysavik.delivery.courier.incentives.data.mapper.IncentiveStateMapper
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesCountRepositoryImpl
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesRepositoryImpl
import com.sysavik.delivery.courier.incentives.data.work.MarkIncentivesAsViewedWorker
import com.sysavik.delivery.courier.incentives.domain.internal.MarkIncentivesAsViewUseCaseImpl
import com.sysavik.delivery.courier.incentives.local.database.IncentivesDatabase
import com.sysavik.delivery.courier.sdk.bdui.data.mapper.BDUIMapper
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUILocalRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.data.utils.BDUIContentSrcHandler
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.sysavik.delivery.courier.ActivityCImpl
import com.sysavik.delivery.courier.testing.knowTheAlarmSounds
import com.sysavik.delivery.courier.testing.signIn
import com.sysavik.delivery.courier.testing.passTheDiagnostics
import com.sysavik.delivery.courier.testing.tap
import com.sysavik.delivery.courier.testing.texts
import com.sysavik.delivery.courier.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.sysavik.delivery.courier.testing.api
import stubs.StubServer

/**
 * The incentives kept in Room (fetched from v2/incentives, read back by id) and the worker that
 * marks them viewed on the backend, over the stub backend.
 */
@RunWith(RobolectricTestRunner::class)
class IncentivesTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val json = Json { ignoreUnknownKeys = true }
    private val cache = ReferencesCache()

    private inline fun <reified T> api(server: StubServer): T = server.api()

    private fun repository(server: StubServer, database: IncentivesDatabase) = IncentivesRepositoryImpl(
        api(server), database.incentivesDao(),
        Provider { IncentiveResponseToEntityMapper(LabelMapper(MessageLevelMapper()), json) },
        Provider { IncentiveEntityMapper(IncentiveStateMapper(), BDUIMapper(json, BDUIContentSrcHandler(BDUILocalRepositoryImpl(cache))), json) },
        cache,
    )

    @Test
    fun theDetailsShowTheIncentive() {
        StubServer.start().use { server ->
            val database = Room.inMemoryDatabaseBuilder(context, IncentivesDatabase::class.java).build()
            val repository = repository(server, database)
            val tabs = CourierTabNavigator({ false }, { false }, com.sysavik.delivery.courier.profile.ui.navigation.ScreenModule.provide())
            val converter = BDUIComponentConverter(
                Provider { BDUIIconMapper() }, BDUIArrangementMapper(), BDUIPaddingsMapper(),
                Provider { BDUIArrangementTypeMapper() }, Provider { BDUIStatusListItemMapper() },
                Provider { BDUIProgressStyleMapper() }, Provider { BDUIColorMapper() },
                Provider { BDUITextStyleMapper() }, Provider { BDUILabelStyleMapper() }, json,
            )
            fun details(id: Long) = IncentiveDetailsViewModel(id, tabs, repository, Provider { IncentiveUiMapper(converter, LabelUiMapper()) })
                .also { model -> model.viewModelScope.launch { model.stateFlow.collect {} } }
            val seeded = server.courier.incentives.first()

            tabs.backStack.add(NavScreenKeys.ProfilePageKeys.IncentiveDetailsScreen(seeded.id))
            val model = details(seeded.id)
            model.postEvent(IncentiveDetailsScreenEvent.OnStart)
            awaitUntil { model.stateFlow.value.run { data != null && !isLoading } }
            val ui = model.stateFlow.value.data!!
            assertEquals(seeded.id, ui.id)
            assertTrue(ui.process in 0f..1f)

            database.close()
        }
    }

    @Test
    fun incentivesAreStoredAndTheWorkerMarksThemViewed() {
        StubServer.start().use { server ->
            val database = Room.inMemoryDatabaseBuilder(context, IncentivesDatabase::class.java).build()
            val repository = repository(server, database)
            val counter = IncentivesCountRepositoryImpl(api(server), cache)

            val fetched = runBlocking { repository.fetchIncentives() }
            assertTrue(fetched is RequestResult.Success)
            val incentives = fetched.data!!
            assertEquals(server.courier.incentives.size, incentives.size)
            val first = incentives.first()
            assertEquals(first, runBlocking { repository.getIncentiveById(first.id) }.data)
            runBlocking { counter.updateIncentivesCounter() }
            assertEquals(incentives.size to true, runBlocking { counter.incentivesCounterDelegate.getValueFlow().first() })

            val worker = TestListenableWorkerBuilder<MarkIncentivesAsViewedWorker>(context)
                .setWorkerFactory(object : WorkerFactory() {
                    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                        MarkIncentivesAsViewedWorker(appContext, workerParameters, MarkIncentivesAsViewUseCaseImpl(repository))
                })
                .build()
            assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })

            assertTrue(server.courier.incentives.all { it.viewed })
            runBlocking { counter.updateIncentivesCounter() }
            assertEquals(incentives.size to false, runBlocking { counter.incentivesCounterDelegate.getValueFlow().first() })
            database.close()
        }
    }

    /** Профиль → Мотивация, then the details of an incentive the backend no longer lists: back to the list. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theDetailsOfAnIncentiveTheBackendNoLongerListsGoBackToTheList() = StubServer.start().use { server ->
        signIn(server)
        passTheDiagnostics()
        knowTheAlarmSounds()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val decor = activity.window.decorView
        val tabs = (activity.generatedComponent() as ActivityCImpl).activityRetainedCImpl.provideCourierTabNavigatorProvider.get()
        awaitUntil { "Профиль" in texts(decor) }
        tap(decor, "Профиль")
        awaitUntil { "Мотивация" in texts(decor) }
        tap(decor, "Мотивация")
        awaitUntil { "1000 ₽" in texts(decor) }
        val list = tabs.backStack.toList()
        server.courier.incentives.removeIf { it.id == 501L }
        tap(decor, "1000 ₽")
        awaitUntil { tabs.backStack.size > list.size }
        awaitUntil { tabs.backStack.toList() == list && "500 ₽" in texts(decor) }
    }
}
