/*
 * Exposes the current app theme and default navigator as UI-ready state and turns settings screen
 * events into navigation. Repository value flows are wrapped by the mapping flow classes and
 * turned into state in the view model's scope. They start from SYSTEM and NONE until the
 * repository emits. The screen state itself carries only Unit and starts with isLoading false.
 */
package com.sysavik.delivery.courier.settings.ui.main

import com.sysavik.delivery.courier.core.commonUiModel.mapper.NavigatorUiMapper
import com.sysavik.delivery.courier.core.commonUiModel.model.AppThemeUi
import com.sysavik.delivery.courier.core.commonUiModel.model.NavigatorUi
import com.sysavik.delivery.courier.core.configuration.data.repository.AppSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.settings.ui.core.navigation.SettingsNavigator
import com.sysavik.delivery.courier.settings.ui.core.navigation.SettingsScreenNavKeys
import javax.inject.Inject
import javax.inject.Provider
import kotlin.reflect.KClass

class SettingsViewModel @Inject constructor(
    val navigator: SettingsNavigator,
    settingsRepository: AppSettingsRepositoryImpl,
    navigatorUiMapper: Provider<NavigatorUiMapper>,
) : BaseViewModel<Unit, ScreenSideEffect, SettingsScreenEvent>(ScreenState(Unit, isLoading = false), null) {

    /**
     * Holds SYSTEM until the first theme arrives; stored values missing from AppThemeUi.map also
     * show as SYSTEM.
     */
    val appThemeFlow =
        stateInThisScope(
            AppThemeFlow(settingsRepository.appThemeDelegate.getValueFlow()),
            AppThemeUi.SYSTEM,
        )

    /**
     * Starts at NONE, and the mapper provider is handed through so that each emitted navigator is
     * mapped at emit time.
     */
    val defaultNavigatorFlow =
        stateInThisScope(
            DefaultNavigatorFlow(settingsRepository.defaultNavigatorDelegate.getValueFlow(), navigatorUiMapper),
            NavigatorUi.NONE
        )

    /**
     * Handlers are keyed by event class and run with navigator as receiver, so tabNavigator and
     * show resolve on it. Back pops the tab stack, theme and navigator settings open through show,
     * and notifications is pushed onto the tab stack.
     */
    override val eventHandler: Map<KClass<out SettingsScreenEvent>, (SettingsScreenEvent) -> Unit> = with(navigator) {
        buildMap {
            set(SettingsScreenEvent.BackButtonClicked::class) { tabNavigator.pop() }
            set(SettingsScreenEvent.AppTheme::class) { show(SettingsScreenNavKeys.ThemeSettingsScreen) }
            set(SettingsScreenEvent.NavigatorButtonClicked::class) { show(SettingsScreenNavKeys.NavigatorSettingsScreen) }
            set(SettingsScreenEvent.NotificationsButtonClicked::class) { tabNavigator.push(SettingsScreenNavKeys.NotificationsSettingsScreen) }
        }
    }
}
