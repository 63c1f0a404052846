/*
 * Builds the incentives repositories and view models by hand over the stub backend, with a UI
 * mapper shared by both view models. The list test backs its repository with an in-memory Room
 * database. It posts OnStart, waits until the whole seeded list is mapped and checks one item's
 * fields. A click on that item must then push its details key onto the tab navigator. The route
 * test first loads a finished route's result through the repository, then makes a failing call for
 * an unknown route. Re-posting OnStart must then surface that failure as the model's exception.
 * Each test also resolves its screen's key through the matching entry installer.
 */
package com.sysavik.delivery.courier.presentation.features.incentives

import com.sysavik.delivery.courier.testing.awaitUntil
import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.navigation3.runtime.entryProvider
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.core.communications.data.mapper.LabelMapper
import com.sysavik.delivery.courier.core.communications.data.mapper.MessageLevelMapper
import com.sysavik.delivery.courier.core.communications.ui.mapper.LabelUiMapper
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.incentives.data.launcher.MarkIncentivesAsViewedWorkerLauncherImpl
import com.sysavik.delivery.courier.incentives.data.mapper.IncentiveEntityMapper
import com.sysavik.delivery.courier.incentives.data.mapper.IncentiveResponseMapper
import com.sysavik.delivery.courier.incentives.data.mapper.IncentiveResponseToEntityMapper
import com.sysavik.delivery.courier.incentives.data.mapper.IncentiveStateMapper
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesRepositoryImpl
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesRouteRepositoryImpl
import com.sysavik.delivery.courier.incentives.local.database.IncentivesDatabase
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.presentation.features.incentives.core.mapper.IncentiveUiMapper
import com.sysavik.delivery.courier.presentation.features.incentives.core.model.IncentiveStateUi
import com.sysavik.delivery.courier.presentation.features.incentives.main.IncentivesScreenEvent
import com.sysavik.delivery.courier.presentation.features.incentives.main.IncentivesViewModel
import com.sysavik.delivery.courier.presentation.features.incentives.main.navigation.ScreenModule
import com.sysavik.delivery.courier.presentation.features.incentives.route.IncentivesRouteScreenEvent
import com.sysavik.delivery.courier.presentation.features.incentives.route.IncentivesRouteViewModel
import com.sysavik.delivery.courier.presentation.features.incentives.route.navigation.ScreenModuleEntryProviderInstaller
import com.sysavik.delivery.courier.sdk.bdui.data.mapper.BDUIMapper
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUILocalRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.data.utils.BDUIContentSrcHandler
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
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import javax.inject.Provider
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/**
 * The incentives list of the profile tab and the incentives of a finished route, through
 * their view models over the stub backend, and the installers that register both screens.
 */
@RunWith(RobolectricTestRunner::class)
class IncentivesScreensTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * ignoreUnknownKeys lets responses that carry fields the models lack still decode instead of
     * throwing.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * The same cache instance goes to both repositories and to the BDUI local repository.
     */
    private val cache = ReferencesCache()
    /**
     * Most BDUI sub-mappers are passed as lambdas, so the converter builds them when it needs
     * them.
     */
    private val mapper = IncentiveUiMapper(
        BDUIComponentConverter(
            { BDUIIconMapper() }, BDUIArrangementMapper(), BDUIPaddingsMapper(), { BDUIArrangementTypeMapper() },
            { BDUIStatusListItemMapper() }, { BDUIProgressStyleMapper() }, { BDUIColorMapper() },
            { BDUITextStyleMapper() }, { BDUILabelStyleMapper() }, json,
        ),
        LabelUiMapper(),
    )

    @Test
    fun theListShowsTheBackendsIncentivesAndATapOpensTheDetails() {
        StubServer.start().use { server ->
            val database = Room.inMemoryDatabaseBuilder(context, IncentivesDatabase::class.java).build()
            // The repository reads from the stub API and stores through the DAO; its two mappers
            // come through Providers.
            val repository = IncentivesRepositoryImpl(
                server.api(), database.incentivesDao(),
                Provider { IncentiveResponseToEntityMapper(LabelMapper(MessageLevelMapper()), json) },
                Provider { IncentiveEntityMapper(IncentiveStateMapper(), BDUIMapper(json, BDUIContentSrcHandler(BDUILocalRepositoryImpl(cache))), json) },
                cache,
            )
            // Both predicates answer false, and the entries come from the billing screen module;
            // the test only reads this navigator's back stack.
            val tabs = CourierTabNavigator({ false }, { false }, com.sysavik.delivery.courier.billing.ui.main.navigation.ScreenModule.provide())
            val model = IncentivesViewModel(tabs, repository, MarkIncentivesAsViewedWorkerLauncherImpl(context), Provider { mapper })
            // Collecting keeps the model's state flow producing values; the coroutine lives in the
            // model's own scope.
            model.viewModelScope.launch { model.stateFlow.collect {} }

            model.postEvent(IncentivesScreenEvent.OnStart)
            val seeded = server.courier.incentives
            // Both conditions are needed so that neither a finished load with a partial list nor a
            // full list still marked loading passes.
            awaitUntil { !model.stateFlow.value.isLoading && model.stateFlow.value.data.size == seeded.size }
            // first throws if the backend's list has no incentive with this id, which fails the
            // test at this line.
            val first = model.stateFlow.value.data.first { it.id == 501L }
            assertEquals(IncentiveStateUi.IN_PROGRESS, first.state)
            assertEquals("1000 ₽", first.bonus)
            // The current amount is a pair of the count and its unit word.
            assertEquals(3 to "заказов", first.currentAmount)
            // The progress is a float, so it is compared within a small tolerance.
            assertEquals(0.1f, first.process, 0.0001f)
            // The date is shown as two digit pairs joined by a dot on each side of " - ".
            assertTrue(first.date.matches(Regex("""\d\d\.\d\d - \d\d\.\d\d""")))
            assertEquals(1, first.labels.size)

            // A click carries only the incentive's id.
            model.postEvent(IncentivesScreenEvent.OnItemClick(501L))
            // The click shows up as that id's details key at the top of the tab's back stack.
            awaitUntil { tabs.backStack.last() == NavScreenKeys.ProfilePageKeys.IncentiveDetailsScreen(501L) }

            // The tab display finds the list under its key.
            val entries = entryProvider<Any> { ScreenModule.provideEntryProviderInstaller()(this) }
            // The installer from ScreenModule registers an entry for the list key.
            assertNotNull(entries(NavScreenKeys.ProfilePageKeys.IncentivesScreen))
            // Closing the in-memory database drops its data together with it.
            database.close()
        }
    }

    @Test
    fun theRouteScreenShowsTheFinishedRoutesResultOrItsFailure() {
        StubServer.start().use { server ->
            val repository = IncentivesRouteRepositoryImpl(server.api(), IncentiveResponseMapper(IncentiveStateMapper(), json), cache)
            // The route repository has no database: responses go straight through the response
            // mapper.
            val model = IncentivesRouteViewModel(repository, mapper)
            model.viewModelScope.launch { model.stateFlow.collect {} }

            // The stub backend's data already contains a finished route; first throws if it does
            // not.
            val finished = server.courier.routes.first { it.status == "finished" }
            // Fetching the finished route's result succeeds and returns true.
            assertTrue(runBlocking { repository.getIncentivesOnRouteResult(finished.id) })
            model.postEvent(IncentivesRouteScreenEvent.OnStart)
            // The model shows as many items as the route has changed incentives, with no exception
            // set.
            awaitUntil { model.stateFlow.value.data.size == finished.changedIncentives.size }
            assertNull(model.stateFlow.value.exception)

            // An unknown route fails: the failure is kept, and the screen shows its error card.
            assertFalse(runCatching { runBlocking { repository.getIncentivesOnRouteResult(-1L) } }.isSuccess)
            // A new OnStart after the failed call makes the model read the failure the repository
            // kept.
            model.postEvent(IncentivesRouteScreenEvent.OnStart)
            // The model reports that failure through a non-null exception.
            awaitUntil { model.stateFlow.value.exception != null }
            // The route installer registers an entry for the route screen's key.
            assertNotNull(entryProvider<Any> { ScreenModuleEntryProviderInstaller()(this) }(NavScreenKeys.SingleScreenKeys.IncentivesRouteScreen))
        }
    }
}
