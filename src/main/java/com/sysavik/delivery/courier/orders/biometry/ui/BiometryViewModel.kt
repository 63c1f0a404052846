/*
 * Runs a biometry status screen for one operation. It starts in a search state, reads the stored
 * status once, then follows the repository's status flow. Each status is mapped together with the
 * confirmation type into UI data. When no status is present, the screen is popped through the
 * navigator instead of updated. Start and retry events run the verification controller, passing
 * the operation id as the BLE session id.
 */
package com.sysavik.delivery.courier.orders.biometry.ui

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ConfirmationType
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.orders.biometry.data.repository.BiometryRepository
import com.sysavik.delivery.courier.orders.biometry.domain.internal.BiometryVerificationControllerImpl
import com.sysavik.delivery.courier.orders.biometry.domain.model.BiometryStatus
import com.sysavik.delivery.courier.orders.biometry.ui.mapper.BiometryStatusMapper
import com.sysavik.delivery.courier.orders.biometry.ui.model.BiometryCheckStatusUi
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrderDetailsNavigator
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlin.reflect.KClass

/**
 * The operation id and confirmation type are supplied per screen through Factory. The shown data
 * stays Search until a stored or emitted status replaces it.
 */
internal class BiometryViewModel @AssistedInject constructor(
    @Assisted("operationId") private val operationId: String,
    @Assisted("confirmationType") private val confirmationType: ConfirmationType,
    private val biometryStatusRepository: BiometryRepository,
    private val biometryStatusMapper: BiometryStatusMapper,
    private val biometryVerificationController: BiometryVerificationControllerImpl,
    private val navigator: OrderDetailsNavigator,
) : BaseViewModel<BiometryCheckStatusUi, ScreenSideEffect, BiometryScreenEvent>(
    ScreenState(
        data = BiometryCheckStatusUi.Search(),
    ),
    null,
) {

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("operationId") operationId: String,
            @Assisted("confirmationType") confirmationType: ConfirmationType
        ): BiometryViewModel
    }

    // ----------------- Event handlers -------------------
    override val eventHandler: Map<KClass<out BiometryScreenEvent>, (BiometryScreenEvent) -> Unit> = mapOf(
        BiometryScreenEvent.OnStart::class to {
            // The operation id doubles as the BLE session id here and in the retry handler.
            intent {
                biometryVerificationController.start(bleSessionId = operationId)
            }
        },
        BiometryScreenEvent.RetryButtonClicked::class to {
            intent {
                // The init state is saved for this operation first, and only then is the
                // controller restarted with the same session id.
                biometryStatusRepository.saveVerificationInitState(operationId = operationId, confirmationType = confirmationType)
                biometryVerificationController.start(bleSessionId = operationId)
            }
        }
    )

    // -------------- Init status info ----------------
    init {
        // This one-off read handles a status already stored before the flow below emits anything.
        intent {
            val latestStatus: BiometryStatus? =
                biometryStatusRepository.getCurrentBiometryStatus(operationId = operationId)
            val statusUi: BiometryCheckStatusUi? = latestStatus?.let {
                biometryStatusMapper(it, confirmationType)
            }
            // statusUi is null when no status is stored for the operation, so the screen leaves.
            if (statusUi == null) {
                navigator.pop()
            } else {
                reduceDataState(data = statusUi)
            }
        }
        // Every emission, null included, decides again whether to update the screen or pop it.
        intent {
            biometryStatusRepository
                .getBiometryStatusFlow(operationId = operationId)
                .collect { newStatus ->
                    val statusUi: BiometryCheckStatusUi? = newStatus?.let {
                        biometryStatusMapper(it, confirmationType)
                    }
                    // Each emission's outcome runs in its own nested intent rather than directly
                    // in the collector.
                    intent {
                        if (statusUi == null) {
                            navigator.pop()
                        } else {
                            reduceState { copy(data = statusUi) }
                        }
                    }
                }
        }
    }
}
