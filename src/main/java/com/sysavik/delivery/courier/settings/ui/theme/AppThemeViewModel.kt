/*
 * Backs a single-select theme picker that offers system, light and dark themes. An init coroutine
 * collects the stored theme from the settings repository and marks the matching item selected, so
 * the selection follows outside changes. Item clicks only move the selection. A ChangeAppTheme
 * event maps the selected item back to a stored theme, saves it, then pops navigation to the
 * start.
 */
package com.sysavik.delivery.courier.settings.ui.theme

import com.sysavik.delivery.courier.core.commonUiModel.mapper.AppThemeMapper
import com.sysavik.delivery.courier.core.commonUiModel.mapper.AppThemeUiMapper
import com.sysavik.delivery.courier.core.commonUiModel.model.AppThemeUi
import com.sysavik.delivery.courier.core.configuration.data.repository.AppSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseSelectorViewModel
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorType
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import com.sysavik.delivery.courier.settings.ui.core.navigation.SettingsNavigator
import javax.inject.Provider
import kotlinx.coroutines.flow.collectLatest
import kotlin.reflect.KClass

/**
 * The initial state lists the three choices with each item's id taken from its own theme, so ids
 * received in clicks and from the mapper match these entries.
 */
internal class AppThemeViewModel(
    private val appSettingsRepository: AppSettingsRepositoryImpl,
    private val mapper: Provider<AppThemeUiMapper>,
    private val themeMapper: Provider<AppThemeMapper>,
    private val navigator: SettingsNavigator,
) : BaseSelectorViewModel<AppThemeUi, ScreenSideEffect, AppThemeScreenEvent>(
    ScreenState(
        listOf(
            SelectorUi(
                item = AppThemeUi.SYSTEM,
                id = AppThemeUi.SYSTEM.id,
            ),
            SelectorUi(
                item = AppThemeUi.LIGHT,
                id = AppThemeUi.LIGHT.id,
            ),
            SelectorUi(
                item = AppThemeUi.DARK,
                id = AppThemeUi.DARK.id,
            )
        )
    )
) {
    /**
     * Single-select means choosing an item replaces the previous selection.
     */
    override val selectorType: SelectorType = SelectorType.SINGLE_SELECT

    init {
        // Keeps the selected item in sync with the stored app theme
        intent {
            intent {
                // collectLatest reapplies the selection on every stored-theme emission; getValue
                // throws if a theme has no entry in the mapper's map.
                appSettingsRepository.appThemeDelegate.getValueFlow().collectLatest { theme ->
                    handleOnSelectItem(mapper.get().map.getValue(theme).id)
                }
            }
        }
    }

    /**
     * Events are dispatched by their class; each handler casts to the class it is registered
     * under.
     */
    override val eventHandler: Map<KClass<out AppThemeScreenEvent>, (event: AppThemeScreenEvent) -> Unit> =
        mapOf(
            AppThemeScreenEvent.OnItemClick::class to { event ->
                handleOnSelectItem((event as AppThemeScreenEvent.OnItemClick).itemId)
            },
            AppThemeScreenEvent.ChangeAppTheme::class to {
                intent {
                    // Requires a selected item, because the !! throws on null, and every selected
                    // UI theme needs an entry in the mapper's map.
                    appSettingsRepository.updateAppTheme(
                        themeMapper.get().map.getValue(selectedItemState.value!!)
                    )
                    // Navigation runs only after the update call returns.
                    navigator.popToStart()
                }
            }
        )
}
