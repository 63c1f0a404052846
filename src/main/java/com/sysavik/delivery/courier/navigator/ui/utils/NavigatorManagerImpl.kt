/*
 * The coordinate overload reads the stored default navigator, turns it into a link and hands that
 * link to the URI overload. The URI overload starts an ACTION_VIEW intent and then calls either
 * the fallback or the success callback.
 */
package com.sysavik.delivery.courier.navigator.ui.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.sysavik.delivery.courier.core.commonUiModel.mapper.NavigatorUiMapper
import com.sysavik.delivery.courier.core.configuration.data.repository.AppSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.NavigatorBottomSheet
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigator.domain.NavigatorManager
import javax.inject.Provider

/**
 * Opens a route in an external navigator: the default one from the settings, or, with none chosen
 * or its app missing, the chooser sheet.
 */
class NavigatorManagerImpl(
    private val context: Context,
    private val bottomSheetNavigator: CourierBottomSheetNavigator,
    private val appSettingsRepository: AppSettingsRepositoryImpl,
    private val navigatorUiMapper: Provider<NavigatorUiMapper>,
) : NavigatorManager {

    override fun launchNavigator(latitude: Double, longitude: Double) {
        // Built once and used for both fallbacks: when no link can be built and when the app is
        // missing.
        val showChooser = { bottomSheetNavigator.show(NavigatorBottomSheet(latitude, longitude)) }
        // Read on every launch through the Provider, so a changed setting applies to the next
        // route.
        val defaultNavigator = navigatorUiMapper.get().invoke(appSettingsRepository.defaultNavigator)
        val uri = NavigatorHelper.getUri(defaultNavigator, latitude, longitude)
        // NONE gives a null link and opens the chooser at once; YANDEX_MAPS with no app installed
        // throws ActivityNotFoundException and opens the chooser through appUnavailable.
        if (uri == null) showChooser() else launchNavigator(uri, appUnavailable = showChooser, onSuccess = {})
    }

    override fun launchNavigator(uri: Uri, appUnavailable: () -> Unit, onSuccess: (Intent) -> Unit) {
        // NEW_TASK is needed because context may not be an activity.
        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // The return skips onSuccess after the fallback; only ActivityNotFoundException is
            // caught, and any other exception propagates.
            appUnavailable()
            return
        }
        // Reached only when startActivity returned without throwing.
        onSuccess(intent)
    }
}
