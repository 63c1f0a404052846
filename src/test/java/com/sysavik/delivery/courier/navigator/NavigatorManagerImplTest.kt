package com.sysavik.delivery.courier.navigator

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.navigation3.runtime.NavKey
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.core.commonUiModel.mapper.NavigatorUiMapper
import com.sysavik.delivery.courier.core.configuration.data.repository.AppSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.DefaultNavigator
import com.sysavik.delivery.courier.core.configuration.local.storage.AppSettingsStorage
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.NavigatorBottomSheet
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.bottomSheet.EmptyBottomSheetKey
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.navigator.ui.utils.NavigatorManagerImpl
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigatorManagerImplTest {

    private val application = ApplicationProvider.getApplicationContext<Application>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val dir: File = Files.createTempDirectory("settings").toFile()
    private val settings = AppSettingsRepositoryImpl(
        AppSettingsStorage(PreferenceDataStoreFactory.create(scope = scope) { File(dir, "settings.preferences_pb") }),
        ReferencesCache(),
    )
    private val sheets = CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy())
    private val manager = NavigatorManagerImpl(application, sheets, settings) { NavigatorUiMapper() }

    @After
    fun tearDown() {
        scope.cancel()
        dir.deleteRecursively()
    }

    @Test
    fun `the route opens in the default navigator, or the chooser asks`() = runBlocking {
        manager.launchNavigator(55.75, 37.62)
        assertEquals(listOf<NavKey>(EmptyBottomSheetKey, NavigatorBottomSheet(55.75, 37.62)), sheets.backStack.toList())
        sheets.reset()

        settings.updateDefaultNavigator(DefaultNavigator.YANDEX_MAPS)
        manager.launchNavigator(55.75, 37.62)
        assertEquals("yandexmaps://maps.yandex.ru/?rtext=~55.75,37.62&rtt=auto", shadowOf(application).nextStartedActivity.dataString)
        assertEquals(listOf<NavKey>(EmptyBottomSheetKey), sheets.backStack.toList())
    }

    @Test
    fun `a default navigator that is not installed falls back to the chooser`() = runBlocking {
        settings.updateDefaultNavigator(DefaultNavigator.TWO_GIS)
        shadowOf(application).checkActivities(true)
        manager.launchNavigator(55.75, 37.62)
        assertEquals(NavigatorBottomSheet(55.75, 37.62), sheets.backStack.last())
    }
}
