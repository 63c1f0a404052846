/*
 * Seeds the dark setting in the app settings DataStore before MainActivity is built, then waits on
 * ThemeHelper's flags while awaitUntil turns the main looper. It checks two night modes:
 * AppCompatDelegate's default and the system UiModeManager's. The switch to light goes through the
 * running activity's own settings repository, so it exercises the path that observes a change, not
 * the one read at start. The finally block restores SYSTEM and follow-system, because the default
 * night mode is static and the DataStore outlives this test.
 */
package com.sysavik.delivery.courier.ui

import android.app.UiModeManager
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.WebViewWithoutApk
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme
import com.sysavik.delivery.courier.core.configuration.local.extensions.appSettingsDataStore
import com.sysavik.delivery.courier.core.configuration.local.storage.AppSettingsStorage
import com.sysavik.delivery.courier.core.ui.utils.ThemeHelper
import com.sysavik.delivery.courier.testing.awaitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StubServer

/**
 * MainActivity's theme: the stored dark setting is applied at start (night mode of the
 * app and the system UI), and a change of the setting to light is applied while it runs.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityThemeTest {

    @Test
    @Config(shadows = [WebViewWithoutApk::class], instrumentedPackages = ["androidx.webkit"])
    fun theStoredThemeIsAppliedAtStartAndOnChange() = StubServer.start().use {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val modes = app.getSystemService(UiModeManager::class.java)!!
        // Written before the activity is built, so dark is the value it finds at start.
        runBlocking { AppSettingsStorage(app.appSettingsDataStore).setAppTheme(AppTheme.DARK.value) }
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Both flags are checked: isSystemTheme being false shows that dark came from the
            // stored setting and not from following the system.
            awaitUntil { ThemeHelper.isDarkTheme && !ThemeHelper.isSystemTheme }
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
            // The system UI's night mode is checked separately from the app's, since each is set
            // on its own.
            assertEquals(UiModeManager.MODE_NIGHT_YES, modes.nightMode)

            // The update is made while the activity is running, so only a collector of the setting
            // can apply it.
            runBlocking { activity.appSettingsRepository.updateAppTheme(AppTheme.LIGHT) }
            awaitUntil { !ThemeHelper.isDarkTheme }
            assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
            assertEquals(UiModeManager.MODE_NIGHT_NO, modes.nightMode)
        } finally {
            // Restored even when an assertion fails, so a later test does not inherit the dark
            // setting.
            runBlocking { AppSettingsStorage(app.appSettingsDataStore).setAppTheme(AppTheme.SYSTEM.value) }
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
