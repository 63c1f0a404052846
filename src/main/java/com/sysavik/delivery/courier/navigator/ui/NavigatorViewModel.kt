/*
 * Lets a courier pick one of four navigator apps and open it at coordinates given when the view
 * model is created. The screen starts already loaded with the four options in single-select mode,
 * and events are routed by their class through eventHandler. Pressing select builds a URI from the
 * chosen option and the coordinates and hands it to NavigatorManager. On a successful launch the
 * choice may be saved as the default before the sheet closes; if the app is unavailable, an error
 * side effect is posted instead.
 */
package com.sysavik.delivery.courier.navigator.ui

import com.sysavik.delivery.courier.core.commonUiModel.mapper.NavigatorMapper
import com.sysavik.delivery.courier.core.commonUiModel.model.NavigatorUi
import com.sysavik.delivery.courier.core.configuration.data.repository.AppSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigator.domain.NavigatorManager
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseSelectorViewModel
import com.sysavik.delivery.courier.navigator.ui.utils.NavigatorHelper
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorType
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Provider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KClass

internal class NavigatorViewModel @AssistedInject constructor(
    @Assisted("latitude") private val latitude: Double,
    @Assisted("longitude") private val longitude: Double,
    private val navigatorManager: NavigatorManager,
    private val appSettingsRepository: AppSettingsRepositoryImpl,
    private val mapper: Provider<NavigatorMapper>,
    private val navigator: CourierBottomSheetNavigator,
) : BaseSelectorViewModel<NavigatorUi, NavigatorSideEffect, NavigatorEvent>(
    ScreenState(
        isLoading = false,
        data = listOf(
            SelectorUi(NavigatorUi.TWO_GIS),
            SelectorUi(NavigatorUi.YANDEX_MAPS),
            SelectorUi(NavigatorUi.YANDEX_NAVIGATOR),
            SelectorUi(NavigatorUi.GOOGLE),
        ),
    )
) {

    override val selectorType: SelectorType = SelectorType.SINGLE_SELECT

    private val _isRememberChecked = MutableStateFlow(false)
    val isRememberChecked: StateFlow<Boolean> = _isRememberChecked

    /**
     * Handlers are keyed by the concrete event class, which is why the OnItemClick handler can
     * cast its argument without checking it.
     */
    override val eventHandler: Map<KClass<out NavigatorEvent>, (NavigatorEvent) -> Unit> = mapOf(
        NavigatorEvent.RememberCheckboxClicked::class to {
            // Each click flips the flag, so two clicks leave it false again.
            _isRememberChecked.value = !_isRememberChecked.value
        },
        NavigatorEvent.OnItemClick::class to { event ->
            handleOnSelectItem((event as NavigatorEvent.OnItemClick).selectorUi.id)
        },
        NavigatorEvent.SelectButtonClicked::class to {
            selectButtonClickedHandler()
        },
    )

    /**
     * Assumes an item is selected before the button is pressed. If getUri returns null, nothing is
     * launched and no snackbar is shown.
     */
    private fun selectButtonClickedHandler() = intent {
        val uri = NavigatorHelper.getUri(
            type = selectedItemState.value!!,
            latitude = latitude,
            longitude = longitude,
        )

        uri?.let {
            navigatorManager.launchNavigator(
                uri = uri,
                onSuccess = {
                    intent {
                        // Persist the chosen navigator as default only if the user asked to remember it
                        if (_isRememberChecked.value) {
                            val navigatorType = mapper.get().map.getValue(selectedItemState.value!!)
                            appSettingsRepository.updateDefaultNavigator(
                                navigatorType
                            )
                        }
                        // Runs after every successful launch, whether or not the choice was saved.
                        navigator.pop()
                    }
                },
                appUnavailable = {
                    showErrorSnackbar()
                }
            )
        }
    }


    private fun showErrorSnackbar() = intent {
        postSideEffect(NavigatorSideEffect.ShowErrorSnackbar)
    }

    /**
     * Both arguments are Double, so the "latitude" and "longitude" qualifiers are what keep them
     * from being swapped.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("latitude") latitude: Double,
            @Assisted("longitude") longitude: Double,
        ): NavigatorViewModel
    }
}
