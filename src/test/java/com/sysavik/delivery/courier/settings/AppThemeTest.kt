package com.sysavik.delivery.courier.settings

import android.content.Context
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.core.commonUiModel.mapper.AppThemeMapper
import com.sysavik.delivery.courier.core.commonUiModel.mapper.AppThemeUiMapper
import com.sysavik.delivery.courier.core.commonUiModel.mapper.NavigatorUiMapper
import com.sysavik.delivery.courier.core.commonUiModel.model.AppThemeUi
import com.sysavik.delivery.courier.core.configuration.data.repository.AppSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme
import com.sysavik.delivery.courier.core.configuration.local.extensions.appSettingsDataStore
import com.sysavik.delivery.courier.core.configuration.local.storage.AppSettingsStorage
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.settings.ui.core.navigation.SettingsNavigator
import com.sysavik.delivery.courier.settings.ui.core.navigation.SettingsScreenNavKeys
import com.sysavik.delivery.courier.settings.ui.main.SettingsViewModel
import com.sysavik.delivery.courier.settings.ui.theme.AppThemeScreenEvent
import com.sysavik.delivery.courier.settings.ui.theme.AppThemeViewModel
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The theme sheet: a chosen theme is stored, shown on the settings screen, and the sheet closes. */
@RunWith(RobolectricTestRunner::class)
class AppThemeTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun awaitUntil(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    @Test
    fun aChosenThemeIsStoredAndShownOnTheSettingsScreen() {
        val settings = AppSettingsRepositoryImpl(AppSettingsStorage(context.appSettingsDataStore), ReferencesCache())
        val tabs = CourierTabNavigator({ false }, { false }, com.sysavik.delivery.courier.billing.ui.main.navigation.ScreenModule.provide())
        val navigator = SettingsNavigator(tabs, emptySet(), BottomSheetSceneStrategy())
        navigator.show(SettingsScreenNavKeys.ThemeSettingsScreen)
        val screen = SettingsViewModel(navigator, settings, Provider { NavigatorUiMapper() })
        val sheet = AppThemeViewModel(settings, Provider { AppThemeUiMapper() }, Provider { AppThemeMapper() }, navigator)
        sheet.viewModelScope.launch { sheet.stateFlow.collect {} }

        // The sheet opens on the stored theme.
        awaitUntil { sheet.selectedItemState.value == AppThemeUi.SYSTEM }
        sheet.postEvent(AppThemeScreenEvent.OnItemClick(AppThemeUi.DARK.id))
        awaitUntil { sheet.selectedItemState.value == AppThemeUi.DARK }
        sheet.postEvent(AppThemeScreenEvent.ChangeAppTheme)

        awaitUntil { navigator.backStack.size == 1 }
        assertEquals(AppTheme.DARK, settings.appTheme)
        awaitUntil { screen.appThemeFlow.value == AppThemeUi.DARK }
        // Stored: a fresh cache reads it back.
        val reread = AppSettingsRepositoryImpl(AppSettingsStorage(context.appSettingsDataStore), ReferencesCache())
        runBlocking { reread.loadFromStorageToCache() }
        assertEquals(AppTheme.DARK, reread.appTheme)
    }
}
