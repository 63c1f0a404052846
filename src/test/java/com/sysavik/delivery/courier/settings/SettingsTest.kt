/*
 * Tests the settings screen with its theme and default-navigator sheets, wiring SettingsViewModel,
 * the sheet view models, SettingsNavigator and AppSettingsRepositoryImpl by hand over the app's
 * settings DataStore. Each test posts the screen's event to open a sheet, selects an entry in the
 * sheet and confirms it. It then checks that the sheet's key left the back stack, that the
 * repository holds the choice and that the settings screen's flow shows it. The theme test also
 * builds a second repository over an empty cache, to show that the value reached storage and not
 * only the cache.
 */
package com.sysavik.delivery.courier.settings

import com.sysavik.delivery.courier.testing.awaitUntil
import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.core.commonUiModel.mapper.AppThemeMapper
import com.sysavik.delivery.courier.core.commonUiModel.mapper.AppThemeUiMapper
import com.sysavik.delivery.courier.core.commonUiModel.mapper.NavigatorMapper
import com.sysavik.delivery.courier.core.commonUiModel.mapper.NavigatorUiMapper
import com.sysavik.delivery.courier.core.commonUiModel.model.NavigatorUi
import com.sysavik.delivery.courier.core.commonUiModel.model.AppThemeUi
import com.sysavik.delivery.courier.core.configuration.data.repository.AppSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.DefaultNavigator
import com.sysavik.delivery.courier.core.configuration.local.extensions.appSettingsDataStore
import com.sysavik.delivery.courier.core.configuration.local.storage.AppSettingsStorage
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.settings.ui.core.navigation.SettingsNavigator
import com.sysavik.delivery.courier.settings.ui.core.navigation.SettingsScreenNavKeys
import com.sysavik.delivery.courier.settings.ui.main.SettingsScreenEvent
import com.sysavik.delivery.courier.settings.ui.main.SettingsViewModel
import com.sysavik.delivery.courier.settings.ui.navigator.DefaultNavigatorScreenEvent
import com.sysavik.delivery.courier.settings.ui.navigator.DefaultNavigatorViewModel
import com.sysavik.delivery.courier.settings.ui.theme.AppThemeScreenEvent
import com.sysavik.delivery.courier.settings.ui.theme.AppThemeViewModel
import javax.inject.Provider
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The settings screen and its sheets: a chosen theme or default navigator is stored, shown on the
 * settings screen, and the sheet closes.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aChosenThemeIsStoredAndShownOnTheSettingsScreen() {
        // The repository keeps its values in the given ReferencesCache and persists them through
        // AppSettingsStorage.
        val settings = AppSettingsRepositoryImpl(AppSettingsStorage(context.appSettingsDataStore), ReferencesCache())
        val tabs = CourierTabNavigator({ false }, { false }, com.sysavik.delivery.courier.billing.ui.main.navigation.ScreenModule.provide())
        // A navigator over a tab navigator whose two lambdas both return false, with an empty set
        // as its second argument and a bottom-sheet scene strategy for the sheets.
        val navigator = SettingsNavigator(tabs, emptySet(), BottomSheetSceneStrategy())
        val screen = SettingsViewModel(navigator, settings, Provider { NavigatorUiMapper() })
        screen.postEvent(SettingsScreenEvent.AppTheme)
        // The key is checked without waiting, so the push has to happen before postEvent returns.
        assertEquals(SettingsScreenNavKeys.ThemeSettingsScreen, navigator.backStack.last())
        val sheet = AppThemeViewModel(settings, Provider { AppThemeUiMapper() }, Provider { AppThemeMapper() }, navigator)
        // Keeps stateFlow collected for the view model's lifetime, so the sheet's state loads
        // while the test waits on it.
        sheet.viewModelScope.launch { sheet.stateFlow.collect {} }

        // The sheet opens on the stored theme.
        awaitUntil { sheet.selectedItemState.value == AppThemeUi.SYSTEM }
        // Clicking an entry by its id only changes the selection; nothing is stored until
        // ChangeAppTheme.
        sheet.postEvent(AppThemeScreenEvent.OnItemClick(AppThemeUi.DARK.id))
        awaitUntil { sheet.selectedItemState.value == AppThemeUi.DARK }
        // Confirming stores the selected theme and closes the sheet.
        sheet.postEvent(AppThemeScreenEvent.ChangeAppTheme)

        // Closing pops the sheet's key, leaving one entry on the stack.
        awaitUntil { navigator.backStack.size == 1 }
        // Read without waiting: by the time the sheet has closed, the repository already holds
        // DARK.
        assertEquals(AppTheme.DARK, settings.appTheme)
        // The settings screen sees the change through its own flow, which may update later than
        // the repository, so it is awaited.
        awaitUntil { screen.appThemeFlow.value == AppThemeUi.DARK }
        // Stored: a fresh cache reads it back.
        val reread = AppSettingsRepositoryImpl(AppSettingsStorage(context.appSettingsDataStore), ReferencesCache())
        // loadFromStorageToCache fills the empty cache from the DataStore, so the DARK read here
        // can only come from storage.
        runBlocking { reread.loadFromStorageToCache() }
        assertEquals(AppTheme.DARK, reread.appTheme)
    }

    @Test
    fun aChosenDefaultNavigatorIsStoredAndShownOnTheSettingsScreen() {
        val settings = AppSettingsRepositoryImpl(AppSettingsStorage(context.appSettingsDataStore), ReferencesCache())
        val tabs = CourierTabNavigator({ false }, { false }, com.sysavik.delivery.courier.billing.ui.main.navigation.ScreenModule.provide())
        val navigator = SettingsNavigator(tabs, emptySet(), BottomSheetSceneStrategy())
        // The same wiring as in the theme test, with NavigatorUiMapper for both the screen and the
        // sheet.
        val screen = SettingsViewModel(navigator, settings, Provider { NavigatorUiMapper() })
        screen.postEvent(SettingsScreenEvent.NavigatorButtonClicked)
        assertEquals(SettingsScreenNavKeys.NavigatorSettingsScreen, navigator.backStack.last())
        val sheet = DefaultNavigatorViewModel(settings, Provider { NavigatorUiMapper() }, Provider { NavigatorMapper() }, navigator)
        sheet.viewModelScope.launch { sheet.stateFlow.collect {} }

        // With nothing chosen yet, the sheet starts on NONE.
        awaitUntil { sheet.selectedItemState.value == NavigatorUi.NONE }
        sheet.postEvent(DefaultNavigatorScreenEvent.OnItemClick(NavigatorUi.YANDEX_NAVIGATOR.id))
        awaitUntil { sheet.selectedItemState.value == NavigatorUi.YANDEX_NAVIGATOR }
        // Stores the selected navigator and closes the sheet.
        sheet.postEvent(DefaultNavigatorScreenEvent.ChangeDefaultNavigator)

        awaitUntil { navigator.backStack.size == 1 }
        // The repository holds the DefaultNavigator value matching the selected UI entry.
        assertEquals(DefaultNavigator.YANDEX_NAVIGATOR, settings.defaultNavigator)
        awaitUntil { screen.defaultNavigatorFlow.value == NavigatorUi.YANDEX_NAVIGATOR }
    }
}
