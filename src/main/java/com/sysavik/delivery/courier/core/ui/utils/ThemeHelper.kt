/*
 * Applies a chosen AppTheme app-wide and remembers whether the result is dark. setupColorScheme
 * sets night mode in AppCompatDelegate and UiModeManager (plus the per-app mode on Android 12+),
 * records the outcome in the private flags, then sets status bar icon contrast and reports
 * darkness to the caller. Before any call, isDarkTheme reads false and isSystemTheme reads true.
 */
package com.sysavik.delivery.courier.core.ui.utils

import android.content.Context
import android.app.UiModeManager
import android.content.res.Configuration
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.WindowCompat
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme
import com.sysavik.delivery.courier.core.presentation.getActivity

object ThemeHelper {
    val isDarkTheme get() = _isDarkTheme
    /**
     * Null until the first setupColorScheme call, and read as true meanwhile, matching the SYSTEM
     * case.
     */
    val isSystemTheme get() = _isSystemTheme?:true

    private var _isDarkTheme = false
    private var _isSystemTheme: Boolean? = null

    fun setupColorScheme(
        context: Context,
        theme: AppTheme,
        updateStatusBarIconScheme: (Boolean) -> Unit
    ) {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        when (theme) {
            AppTheme.SYSTEM -> {
                _isSystemTheme = true
                // Masks uiMode down to its night bits, so a dark system setting gives
                // UI_MODE_NIGHT_YES and the flag becomes true.
                _isDarkTheme = context.resources.configuration.uiMode.and(
                    Configuration.UI_MODE_NIGHT_MASK
                ) == Configuration.UI_MODE_NIGHT_YES
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_AUTO)
                // setApplicationNightMode exists only from API 31 (S), so older versions rely on
                // the two calls above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_AUTO)
                }
            }

            AppTheme.LIGHT -> {
                _isSystemTheme = false
                _isDarkTheme = false
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_NO)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO)
                }
            }

            AppTheme.DARK -> {
                _isSystemTheme = false
                _isDarkTheme = true
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_YES)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_YES)
                }
            }
        }

        // If the context yields no activity or window, the status bar is left untouched, but the
        // callback below still runs.
        context.getActivity()?.let { activity ->
            activity.window?.let { window ->
                val windowInsetsController = WindowCompat.getInsetsController(
                    window,
                    window.decorView
                )
                // Light status bar appearance draws dark icons, which suit a light theme, hence
                // the negation.
                windowInsetsController.isAppearanceLightStatusBars = !_isDarkTheme
            }
        }
        updateStatusBarIconScheme(_isDarkTheme)
    }
}
