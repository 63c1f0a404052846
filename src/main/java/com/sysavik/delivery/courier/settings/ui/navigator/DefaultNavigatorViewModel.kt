/*
 * Lets the courier choose one default navigation app from a fixed list and stores that choice. At
 * startup it follows the stored setting's flow and selects the matching entry, converting the
 * stored type to a UI item through NavigatorUiMapper. Item clicks only change the selection. The
 * ChangeDefaultNavigator event converts the selected UI item back through NavigatorMapper, saves
 * it to the repository and returns to the start of the settings navigation.
 */
package com.sysavik.delivery.courier.settings.ui.navigator

import com.sysavik.delivery.courier.core.commonUiModel.mapper.NavigatorMapper
import com.sysavik.delivery.courier.core.commonUiModel.mapper.NavigatorUiMapper
import com.sysavik.delivery.courier.core.commonUiModel.model.NavigatorUi
import com.sysavik.delivery.courier.core.configuration.data.repository.AppSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseSelectorViewModel
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorType
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import com.sysavik.delivery.courier.settings.ui.core.navigation.SettingsNavigator
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.flow.collectLatest
import kotlin.reflect.KClass

/**
 * The initial state lists all five navigators as unselected; the real selection comes from the
 * settings flow in init.
 */
class DefaultNavigatorViewModel @Inject constructor(
    val appSettingsRepository: AppSettingsRepositoryImpl,
    val mapper: Provider<NavigatorUiMapper>,
    val navigatorMapper: Provider<NavigatorMapper>,
    val navigator: SettingsNavigator
) : BaseSelectorViewModel<NavigatorUi, ScreenSideEffect, DefaultNavigatorScreenEvent>(
    ScreenState(
        listOf(
            SelectorUi(item = NavigatorUi.NONE, id = NavigatorUi.NONE.id, selected = false),
            SelectorUi(item = NavigatorUi.TWO_GIS, id = NavigatorUi.TWO_GIS.id, selected = false),
            SelectorUi(
                item = NavigatorUi.YANDEX_MAPS,
                id = NavigatorUi.YANDEX_MAPS.id,
                selected = false
            ),
            SelectorUi(
                item = NavigatorUi.YANDEX_NAVIGATOR,
                id = NavigatorUi.YANDEX_NAVIGATOR.id,
                selected = false
            ),
            SelectorUi(
                item = NavigatorUi.GOOGLE,
                id = NavigatorUi.GOOGLE.id,
                selected = false
            )
        )
    )
) {
    override val selectorType = SelectorType.SINGLE_SELECT
    /**
     * Handlers are looked up by event class, and each lambda casts to its key's subtype, so every
     * key must be paired with its own handler.
     */
    override val eventHandler: Map<KClass<out DefaultNavigatorScreenEvent>, (DefaultNavigatorScreenEvent) -> Unit> =
        mapOf(
            DefaultNavigatorScreenEvent.OnItemClick::class to { event -> handleOnSelectItem((event as DefaultNavigatorScreenEvent.OnItemClick).itemId) },
            DefaultNavigatorScreenEvent.ChangeDefaultNavigator::class to { _ -> intent { changeDefaultNavigator() } }
        )


    init {
        intent {
            // collectLatest drops work for an older value when a new one arrives, so the selection
            // tracks the latest stored navigator.
            appSettingsRepository.defaultNavigatorDelegate.getValueFlow().collectLatest { navigatorType ->
                val uiMapper = mapper.get()
                // getValue throws NoSuchElementException if the mapper has no entry for the stored
                // type.
                handleOnSelectItem(uiMapper.map.getValue(navigatorType).id)
            }
        }
    }

    /**
     * The cast of selectedItemState throws if the value is null or is not a NavigatorUi.
     */
    internal suspend fun changeDefaultNavigator() {
        val navigatorMapper = this.navigatorMapper.get()
        appSettingsRepository.updateDefaultNavigator(
            navigatorMapper.map.getValue(selectedItemState.value as NavigatorUi)
        )
        // This runs only after the suspend update returns, so the screen closes once the write is
        // done.
        navigator.popToStart()
    }
}
