package com.sysavik.delivery.courier.yearResults

import com.sysavik.delivery.courier.testing.awaitUntil
import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.core.configuration.data.repository.AppSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.local.extensions.appSettingsDataStore
import com.sysavik.delivery.courier.core.configuration.local.storage.AppSettingsStorage
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.core.model.MobileService
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.sdk.network.Hosts
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.yearResults.data.repository.YearResultsRepositoryImpl
import com.sysavik.delivery.courier.yearResults.ui.YearResultsScreenEvent
import com.sysavik.delivery.courier.yearResults.ui.YearResultsViewModel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/**
 * The year-results web screen: its view model fetches the courier's results from the stub
 * backend for the page, and back on that page closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class YearResultsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun theScreenGetsTheCouriersResultsAndBackOnItsPageClosesIt() {
        StubServer.start().use { server ->
            val navigator = CourierNavigator(NavScreenKeys.MainScreenKeys.HomeScreen).apply { push(NavScreenKeys.ProfilePageKeys.YearResultsScreen) }
            val model = YearResultsViewModel(
                navigator, YearResultsRepositoryImpl(server.api()), BuildConfiguration(MobileService.GMS),
                AppSettingsRepositoryImpl(AppSettingsStorage(context.appSettingsDataStore), ReferencesCache()),
            )
            model.viewModelScope.launch { model.stateFlow.collect {} }

            awaitUntil { model.stateFlow.value.data != null && !model.stateFlow.value.isSendingRequest }
            val page = model.stateFlow.value.data!!
            assertEquals("${Hosts.courierUrl}/study/year", page.url)
            assertTrue(page.content.contains("Ваш 2025 год"))

            model.postEvent(YearResultsScreenEvent.LastLoadedPageUpdated(page.url))
            model.postEvent(YearResultsScreenEvent.BackButtonClicked)
            awaitUntil { navigator.backStack.toList() == listOf(NavScreenKeys.MainScreenKeys.HomeScreen) }
        }
    }
}
