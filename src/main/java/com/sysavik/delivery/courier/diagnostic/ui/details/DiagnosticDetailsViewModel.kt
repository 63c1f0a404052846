/*
 * Shows the details of one device error, picked by the error code passed in when the view model is
 * created. Creation maps that error through the mapper into the screen's data, starting from a
 * state with null data. The screen closes on back or when a resume finds the error no longer among
 * the device's current errors.
 */
package com.sysavik.delivery.courier.diagnostic.ui.details

import com.sysavik.delivery.courier.core.configuration.domain.internal.UpdateDeviceErrorsUseCaseImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.DeviceAppError
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.diagnostic.ui.DiagnosticScreenEvent
import com.sysavik.delivery.courier.diagnostic.ui.mapper.DiagnosticBlockUiMapper
import com.sysavik.delivery.courier.diagnostic.ui.model.DiagnosticBlockUi
import com.sysavik.delivery.courier.diagnostic.ui.navigation.DiagnosticNavigator
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlin.reflect.KClass

class DiagnosticDetailsViewModel @AssistedInject constructor(
    @Assisted private val errorCode: String,
    private val updateDeviceErrorsUseCase: UpdateDeviceErrorsUseCaseImpl,
    private val mapper: DiagnosticBlockUiMapper,
    private val navigator: DiagnosticNavigator
) : BaseViewModel<DiagnosticBlockUi?, ScreenSideEffect, DiagnosticScreenEvent>(ScreenState(null, false), null) {
    /**
     * Each event class is mapped to the handler that runs for events of that class.
     */
    override val eventHandler: Map<KClass<out DiagnosticScreenEvent>, (DiagnosticScreenEvent) -> Unit> =
        mapOf(
            DiagnosticScreenEvent.OnResume::class to {
                // Leave the screen once the error is no longer reported by the device
                intent {
                    // The use case is called again on every OnResume, so the check uses a fresh
                    // result each time.
                    val errors = updateDeviceErrorsUseCase()
                    // getValue throws NoSuchElementException when errorCode is not a key, so an
                    // unknown code fails inside this intent.
                    val deviceAppError = DeviceAppError.map.getValue(errorCode)
                    if (deviceAppError !in errors) {
                        navigator.mainNavigator.pop()
                    }
                }
            },
            DiagnosticScreenEvent.SettingsUpdated::class to {

            },
            DiagnosticScreenEvent.OnBackButtonClick::class to {
                navigator.mainNavigator.pop()
            }
        )

    init {
        intent {
            // This is the same lookup as on resume; for an unknown code it throws, so
            // reduceDataState is never reached.
            val deviceAppError = DeviceAppError.map.getValue(errorCode)
            reduceDataState(
                mapper(
                    deviceAppError,
                    {

                    },
                    {},
                    {},
                )
            )
        }
    }

    @AssistedFactory
    interface Factory {
        /**
         * The caller supplies errorCode at creation, and Dagger supplies the other constructor
         * parameters.
         */
        fun create(errorCode: String): DiagnosticDetailsViewModel
    }
}
