/*
 * A base view model for screens whose state is a ScreenState of DATA: it updates the data, loading
 * and sending flags, times screen loads and user requests for analytics, logs every state change,
 * and turns errors into either state or one-off side effects. Coroutine failures reach onError,
 * which logs them and calls handleError; that sorts them by type, and most branches end in
 * postErrorResult. postErrorResult reads the current isLoading and isSendingRequest flags to
 * decide where the error goes. Subclasses can override the process hooks to change how one error
 * kind is treated.
 */
package com.sysavik.delivery.courier.core.ui.viewModel

import androidx.lifecycle.viewModelScope
import com.sysavik.delivery.courier.core.exceptions.network.HttpException
import com.sysavik.delivery.courier.core.exceptions.network.NetworkException
import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.CourierWorkDisabledException
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.core.ui.analytics.BaseViewModelAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.utils.LoadTimeMeter
import com.sysavik.delivery.courier.sdk.logger.Logger
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

abstract class BaseViewModel<DATA, SIDE_EFFECT : ScreenSideEffect, EVENT : Any>(
    initialState: ScreenState<DATA>,
    val analyticsEvents: BaseViewModelAnalyticsEvents? = null,
) : StatefulViewModel<ScreenState<DATA>, SIDE_EFFECT, EVENT>(
    initialState
) {

    /**
     * Buffered, so a send suspends only once the buffer is full; receiveAsFlow hands each side
     * effect to just one collector, so the screen should collect it from a single place.
     */
    private val _errorHandingSideEffectFlow = Channel<BaseModelSideEffect>(Channel.BUFFERED)
    val errorHandingSideEffectFlow: Flow<BaseModelSideEffect> = _errorHandingSideEffectFlow.receiveAsFlow()

    /**
     * Stays null when no analytics events are given, and then onChangeState skips all timing.
     */
    private var loadTimeMeter: LoadTimeMeter<DATA>? = null

    init {
        if (analyticsEvents != null)
            loadTimeMeter = LoadTimeMeter(analyticsEvents)
    }

    suspend fun reduceDataState(data: DATA) {
        reduceState { copy(data = data) }
    }

    /**
     * Clearing the exception only when loading starts means a new load hides the previous error,
     * while ending a load keeps any error already stored.
     */
    suspend fun reduceIsLoadingState(isLoading: Boolean) {
        reduceState { copy(isLoading = isLoading) }
        if (isLoading) {
            reduceState { copy(exception = null) }
        }
    }

    suspend fun reduceIsSendingRequestState(isSendingRequest: Boolean) {
        reduceState { copy(isSendingRequest = isSendingRequest) }
    }

    /**
     * Every HttpException is first reported to analytics, with an empty code or message when
     * missing, before its subtype is matched. CourierWorkDisabledException is matched inside the
     * HttpException branch, ahead of the other subtypes.
     */
    open fun handleError(throwable: Throwable) {
        when (throwable) {
            is NetworkException -> processConnectivityError(throwable)

            is HttpException -> {
                analyticsEvents?.receiveServerError(
                    code = throwable.code ?: "",
                    message = throwable.message ?: "",
                )
                when (throwable) {
                    is CourierWorkDisabledException -> {
                        // Loading is stopped without storing an exception, and the side effect is
                        // sent whatever the flags are; isSendingRequest is left unchanged here.
                        intent {
                            reduceState { copy(isLoading = false) }
                            _errorHandingSideEffectFlow.send(BaseModelSideEffect.ProcessWorkDisabledError)
                        }
                    }
                    is HttpException.Unauthorized -> processUnauthorizedError(throwable)
                    is HttpException.UnprocessableEntity -> processUnprocessableEntityError(throwable)
                    is HttpException.DataNotFound -> processNotFoundError(throwable)
                    is HttpException.ServerError -> processServerError(throwable)
                    else -> postErrorResult(throwable, BaseModelSideEffect.ShowServerError)
                }
            }

            else -> {
                processUnexpectedError(throwable)
            }
        }
    }

    /**
     * Timing works on flag edges between the old and new state. For example, isLoading going from
     * false to true at 1000 ms stores 1000. Going from true to false at 1350 ms then reports 350
     * ms and clears the stored start, so a second false state reports nothing.
     */
    override fun onChangeState(oldState: ScreenState<DATA>, newState: ScreenState<DATA>) {
        val isLoading = newState.isLoading
        val isSendingRequest = newState.isSendingRequest
        loadTimeMeter?.let { loadTimeMeter ->
            val wasSendingRequest = oldState.isSendingRequest
            val currentTimestamp = System.currentTimeMillis()
            if (!oldState.isLoading && isLoading) {
                // screen was entered
                loadTimeMeter.loadingStartTimestamp = currentTimestamp
            }
            if (!wasSendingRequest && isSendingRequest) {
                // user request has started
                loadTimeMeter.requestStartTimestamp = currentTimestamp
            }
            if (oldState.isLoading && !isLoading) {
                // screen has been loaded
                val startTimestamp = loadTimeMeter.loadingStartTimestamp
                // A start later than now, for instance after the system clock moved back, is
                // skipped and leaves the start stored rather than reporting a negative time.
                if (startTimestamp != null && startTimestamp <= currentTimestamp) {
                    val loadTime = (currentTimestamp - startTimestamp).milliseconds
                    loadTimeMeter.analytics.loadScreenDataCompleted(loadTime.inWholeMilliseconds)
                    loadTimeMeter.loadingStartTimestamp = null
                }
            }
            if (wasSendingRequest && !isSendingRequest) {
                // user request has completed
                val startTimestamp = loadTimeMeter.requestStartTimestamp
                if (startTimestamp != null && startTimestamp <= currentTimestamp) {
                    val loadTime = (currentTimestamp - startTimestamp).milliseconds
                    loadTimeMeter.analytics.userRequestExecutionCompleted(loadTime.inWholeMilliseconds)
                    loadTimeMeter.requestStartTimestamp = null
                }
            }
        }

        // Built and logged on each state change, including the full data value.
        val message = "- State:" +
                "\n- Data: ${newState.data}" +
                "\n- isLoading: $isLoading" +
                "\n- isSendingRequest: $isSendingRequest" +
                "\n- isSilentRequest: ${newState.isSilentRequest}" +
                "\n- Exception: ${newState.exception}"
        Logger.info(message, "CourierScreenState")
    }

    override fun onError(coroutineContext: CoroutineContext, throwable: Throwable) {
        Logger.error("CourierScreenState", throwable)
        // Every uncaught coroutine error is logged before it is handled, so a subclass overriding
        // handleError still gets the log line.
        handleError(throwable)
    }

    fun postErrorResult(
        throwable: Throwable,
        sideEffect: BaseModelSideEffect,
    ) {
        // There are three outcomes. While loading, the error is stored in the state and no side
        // effect is sent. While only a user request is running, the side effect is sent. When
        // neither flag is set, the error is not shown at all. In every case isSendingRequest ends
        // false.
        intent {
            // while the screen loads the error goes into the state, during a user request it is sent as a side effect
            val isLoading = stateFlow.value.isLoading
            if (isLoading) {
                reduceState { copy(isLoading = false, exception = throwable) }
            } else {
                val isSendingRequest = stateFlow.value.isSendingRequest
                if (isSendingRequest) {
                    _errorHandingSideEffectFlow.send(sideEffect)
                }
            }
            reduceState { copy(isSendingRequest = false) }
        }
    }

    open fun processConnectivityError(throwable: NetworkException) {
        // The stack trace is cut to its first 700 characters before being reported.
        analyticsEvents?.receiveConnectivityError(
            message = throwable.message ?: "",
            stackTrace = throwable.stackTraceToString().take(700),
        )
        postErrorResult(throwable, BaseModelSideEffect.ShowNoInternetConnection)
    }

    open fun processNotFoundError(throwable: HttpException.DataNotFound) {
        postErrorResult(throwable, BaseModelSideEffect.ShowServerError)
    }

    open fun processServerError(throwable: HttpException.ServerError) {
        postErrorResult(throwable, BaseModelSideEffect.ShowServerError)
    }

    /**
     * No flags are reset here, so isLoading or isSendingRequest stay as they were when the error
     * arrived.
     */
    open fun processUnauthorizedError(throwable: HttpException.Unauthorized) {
        intent {
            _errorHandingSideEffectFlow.send(BaseModelSideEffect.ProcessUnauthorizedError)
        }
    }

    open fun processUnexpectedError(throwable: Throwable) {
        // Unlike the other reports, a missing message is sent as the text null rather than an
        // empty string.
        analyticsEvents?.receiveUnexpectedError(
            message = throwable.message.toString(),
            stackTrace = throwable.stackTraceToString().take(700),
        )
        postErrorResult(throwable, BaseModelSideEffect.ShowServerError)
    }

    open fun processUnprocessableEntityError(throwable: HttpException.UnprocessableEntity) {
        // The side effect carries the exception message, or an empty string when it has none.
        postErrorResult(throwable, BaseModelSideEffect.ShowError(throwable.message.orEmpty()))
    }

    /**
     * A success hands its data on; an error goes to handleError, as a failed load of the screen.
     */
    inline fun <T> RequestResult<T>.handle(onSuccess: (T) -> Unit) {
        // An Error with a null error does nothing, and onSuccess is not called either.
        when (this) {
            is RequestResult.Success -> onSuccess(data)
            is RequestResult.Error -> error?.let { handleError(it) }
        }
    }

    /**
     * The same as the companion form, called on the flow inside the view model.
     */
    fun <T> Flow<T>.stateInThisScope(
        initialValue: T,
        started: SharingStarted = SharingStarted.Eagerly,
    ): StateFlow<T> = stateInThisScope(this, initialValue, started)

    // With no initial value given, the state reads null until the flow first emits.
    fun <T> Flow<T?>.stateInThisScope(): StateFlow<T?> = stateInThisScope(this, null)

    /**
     * The companion form is an extension on any BaseViewModel, so the flow is shared in that view
     * model's own viewModelScope.
     */
    companion object {

        fun <T> BaseViewModel<*, *, *>.stateInThisScope(
            flow: Flow<T>,
            initialValue: T,
            started: SharingStarted = SharingStarted.Eagerly,
        ): StateFlow<T> {

            // By default, with SharingStarted.Eagerly, collection starts at once and lasts until
            // viewModelScope is cancelled, even with no subscribers.
            return flow.stateIn(
                scope = viewModelScope,
                started = started,
                initialValue = initialValue
            )
        }
    }
}
