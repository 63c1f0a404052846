/*
 * Drives a screen where the courier types a confirmation code to move a delivery to its next
 * status. The screen state's data holds the code text, and UI events are routed by their class to
 * handlers that edit, clear or submit it. Submitting validates the text, calls the status-change
 * use case with the injected identifiers, refreshes the delivery list, leaves a snackbar message
 * for the order details screen and returns navigation to the start. Failures reported through the
 * base class clear the sending flag and store the exception in state for the UI.
 */
package com.sysavik.delivery.courier.orders.details.ui.confirmationCode

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.exceptions.EmptyTextFieldException
import com.sysavik.delivery.courier.core.exceptions.network.HttpException
import com.sysavik.delivery.courier.core.exceptions.network.NetworkException
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.OrdersPageKeys.OrderDetailsScreen
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.OrderDetailsScreenArgs
import com.sysavik.delivery.courier.core.ui.ext.validateTextField
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.orders.core.domain.internal.RefreshDeliveryListUseCaseImpl
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrderDetailsNavigator
import com.sysavik.delivery.courier.orders.details.domain.internal.ChangeDeliveryStatusUseCaseImpl

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javax.inject.Provider

import kotlin.reflect.KClass

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The three assisted values come from Factory.create at creation time; the rest come from the
 * dependency graph. The state starts with an empty code.
 */
internal class ConfirmationCodeViewModel @AssistedInject constructor(
    @Assisted("operationId") private val operationId: String,
    @Assisted("deliveryId") private val deliveryId: Long?,
    @Assisted("transitionCode") private val transitionCode: String,
    private val changeDeliveryStatusUseCase: ChangeDeliveryStatusUseCaseImpl,
    private val refreshDeliveryListUseCase: RefreshDeliveryListUseCaseImpl,
    private val navigator: OrderDetailsNavigator,
    private val stringResourcesProvider: Provider<StringResourcesProvider>,
) : BaseViewModel<String, ScreenSideEffect, ConfirmationCodeScreenEvent>(ScreenState(data = ""), null) {

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("operationId") operationId: String,
            @Assisted("deliveryId") deliveryId: Long?,
            @Assisted("transitionCode") transitionCode: String
        ): ConfirmationCodeViewModel
    }

    /**
     * The CodeEdited entry casts its argument, so it relies on being picked only for CodeEdited
     * events.
     */
    override val eventHandler: Map<KClass<out ConfirmationCodeScreenEvent>, (ConfirmationCodeScreenEvent) -> Unit> =
        mapOf(
            ConfirmationCodeScreenEvent.CodeEntered::class to { _: ConfirmationCodeScreenEvent -> handleCodeEntered() },
            // Очистка кода
            ConfirmationCodeScreenEvent.ClearCode::class to { _: ConfirmationCodeScreenEvent ->
                intent { reduceDataState("") }
            },
            ConfirmationCodeScreenEvent.CodeEdited::class to { event: ConfirmationCodeScreenEvent ->
                handleCodeEdited((event as ConfirmationCodeScreenEvent.CodeEdited).code)
            }
        )

    /**
     * Each error override resets isSendingRequest, which changeDeliveryStatus sets to true, so the
     * screen does not stay in its sending state after a failure.
     */
    override fun processConnectivityError(e: NetworkException) {
        intent { reduceState { it.copy(isSendingRequest = false, exception = e) } }
    }

    override fun processServerError(e: HttpException.ServerError) {
        intent { reduceState { it.copy(isSendingRequest = false, exception = e) } }
    }

    override fun processUnexpectedError(e: Throwable) {
        intent { reduceState { it.copy(isSendingRequest = false, exception = e) } }
    }

    override fun processUnprocessableEntityError(entity: HttpException.UnprocessableEntity) {
        intent { reduceState { it.copy(isSendingRequest = false, exception = entity) } }
    }

    private fun changeDeliveryStatus(confirmationCode: String) {
        intent {
            reduceIsSendingRequestState(true)
            changeDeliveryStatusUseCase(
                actionCode = transitionCode,
                operationId = operationId,
                deliveryId = deliveryId,
                confirmationCode = confirmationCode
            )
            // This and every later step in the block run only if the use case call above returns
            // without throwing.
            withContext(Dispatchers.Default) {
                refreshDeliveryListUseCase()
            }
            reduceIsSendingRequestState(false)
            // The provider is read at this point, so the string is resolved when a code is
            // accepted rather than at construction.
            val message = stringResourcesProvider.get().getString(R.string.order__confirmation_code_accepted)
            // The message is handed to the order details screen before navigation leaves this
            // screen.
            navigator.navigationArgumentsStore.sendArg(
                OrderDetailsScreen::class,
                OrderDetailsScreenArgs.ShowSnackbar(message = message)
            )
            navigator.popToStart()
        }
    }

    /**
     * Обработка события ввода кода
     */
    private fun handleCodeEntered() {
        intent {
            // CodeEntered carries no text, so the code is read from the current state that
            // CodeEdited keeps up to date.
            val inputText = stateFlow.value.data
            if (inputText.validateTextField()) {
                changeDeliveryStatus(inputText)
            } else {
                // Invalid input sends no request and only puts an EmptyTextFieldException into
                // state.
                reduceState { it.copy(exception = EmptyTextFieldException()) }
            }
        }
    }

    /**
     * Обработка события редактировании кода
     */
    private fun handleCodeEdited(code: String) {
        intent {
            // An exception is cleared only when the new code passes validation; a code that fails
            // keeps whatever error is already showing.
            if (code.validateTextField()) reduceState { it.copy(exception = null) }
            // The typed text is stored whether or not it is valid, so the field always shows what
            // was entered.
            reduceDataState(code)
        }
    }
}
