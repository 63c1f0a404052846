/*
 * Runs the app's startup flow behind a splash screen. On the start event it either exchanges a
 * registration code or checks whether an update is required, then checks authorization and opens
 * the update, authorization or main screen. Each step runs in its own intent block and sets the
 * sending-request flag around its work. The steps chain as getAuthToken or checkVersion, then
 * initAuthCheck, then initAndStart. An unauthorized HTTP error logs out and returns to
 * authorization.
 */
package com.sysavik.delivery.courier.splash.ui

import com.sysavik.delivery.courier.authorization.domain.useCase.IsAuthorizedUseCaseImpl
import com.sysavik.delivery.courier.core.authorization.domain.interactor.AuthorizationInteractor
import com.sysavik.delivery.courier.core.authorization.domain.useCase.LogoutUseCase
import com.sysavik.delivery.courier.core.configuration.domain.internal.UpdateDeviceErrorsUseCaseImpl
import com.sysavik.delivery.courier.core.exceptions.network.HttpException
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.AuthorizationScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.MainScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.UpdateRequiredScreen
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.splash.data.repository.UpdateRequiredRepositoryImpl
import com.sysavik.delivery.courier.splash.domain.internal.InitUseCaseImpl
import kotlin.reflect.KClass

/**
 * navigator changes the root stack; mainNavigator and tabNavigator are only reset here, just
 * before MainScreen is opened.
 */
class SplashViewModel(
    registerUri: String?,
    private val isAuthUseCase: IsAuthorizedUseCaseImpl,
    private val authorizationInteractor: AuthorizationInteractor,
    private val logoutUseCase: LogoutUseCase,
    private val updateRequiredRepository: UpdateRequiredRepositoryImpl,
    private val initUseCase: InitUseCaseImpl,
    private val updateDeviceErrorsUseCase: UpdateDeviceErrorsUseCaseImpl,
    private val navigator: CourierNavigator,
    private val mainNavigator: CourierNavigator,
    private val tabNavigator: CourierTabNavigator
) : BaseViewModel<Unit, ScreenSideEffect, SplashScreenEvent>(
    initialState = ScreenState(Unit, false)
) {

    private val registerUri = registerUri

    /**
     * OnStart is the only event mapped; its handler ignores the event object and calls
     * handleOnStartEvent.
     */
    override val eventHandler: Map<KClass<out SplashScreenEvent>, (SplashScreenEvent) -> Unit> =
        mapOf(
            SplashScreenEvent.OnStart::class to { handleOnStartEvent() }
        )

    override fun processUnauthorizedError(unauthorized: HttpException.Unauthorized) {
        intent {
            // Logout finishes before the stack is replaced, so the authorization screen opens
            // afterwards.
            logoutUseCase()
            navigator.replaceAll(AuthorizationScreen)
        }
    }

    // A registration link brings an auth code; otherwise startup begins with the version check.
    private fun handleOnStartEvent() {
        val uri = registerUri
        if (uri != null) {
            getAuthToken(uri)
        } else {
            checkVersion()
        }
    }

    private fun checkVersion() {
        intent {
            reduceIsSendingRequestState(true)
            val isUpdateRequired = updateRequiredRepository.isUpdateRequired()
            // When true, the stack becomes UpdateRequiredScreen alone and the authorization check
            // never runs.
            if (isUpdateRequired) {
                navigator.replaceAll(UpdateRequiredScreen)
            } else {
                initAuthCheck()
            }
            // initAuthCheck sets the flag again inside its own intent block.
            reduceIsSendingRequestState(false)
        }
    }

    private fun initAuthCheck() {
        intent {
            reduceIsSendingRequestState(true)
            val isAuth = isAuthUseCase()
            if (isAuth) {
                initAndStart()
            } else {
                navigator.replaceAll(AuthorizationScreen)
            }
            reduceIsSendingRequestState(false)
        }
    }

    private fun initAndStart() {
        intent {
            reduceIsSendingRequestState(true)
            // If initUseCase or updateDeviceErrorsUseCase throws, the lines below are skipped, so
            // MainScreen is not opened.
            initUseCase()
            updateDeviceErrorsUseCase()
            tabNavigator.reset()
            mainNavigator.reset()
            navigator.replaceAll(MainScreen)
            reduceIsSendingRequestState(false)
        }
    }

    private fun getAuthToken(code: String) {
        intent {
            reduceIsSendingRequestState(true)
            // The result of authorize is not read here; isAuthUseCase in initAuthCheck decides the
            // next screen. This path goes straight to the authorization check without the version
            // check.
            authorizationInteractor.authorize(code)
            reduceIsSendingRequestState(false)
            initAuthCheck()
        }
    }

    /**
     * registerUri is fixed when the instance is created, and null selects the version-check path.
     */
    fun interface Factory {
        fun create(registerUri: String?): SplashViewModel
    }}
