/*
 * Loads the login URL for the screen and moves on once login ends. At creation it reads the URL
 * from the interactor and stores it as the screen data, which the screen turns into a web view.
 * When the screen posts the authorized event, the navigator replaces all screens with the splash
 * screen and passes it the redirect URI.
 */
package com.sysavik.delivery.courier.authorization.ui

import com.sysavik.delivery.courier.core.authorization.domain.interactor.AuthorizationInteractor
import com.sysavik.delivery.courier.core.configuration.data.repository.AppSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlin.reflect.KClass

@HiltViewModel
internal class AuthorizationViewModel @Inject constructor(
    private val authorizationInteractor: AuthorizationInteractor,
    private val navigator: CourierNavigator,
    buildConfiguration: BuildConfiguration,
    appSettingsRepo: AppSettingsRepositoryImpl,
) : BaseViewModel<String?, ScreenSideEffect, AuthorizationScreenEvent>(
    ScreenState(null, false),
    null,
) {

    val isProd = true
    val versionName = "1.61.0"

    val appTheme: AppTheme = appSettingsRepo.appTheme

    init {
        intent {
            // This runs once for each view model instance, so the URL is read only once.
            reduceDataState(authorizationInteractor.authUri)
        }
    }

    /**
     * Handlers are looked up by event class; the cast holds because the only key here is
     * KeycloakAuthorized.
     */
    override val eventHandler: Map<KClass<out AuthorizationScreenEvent>, (AuthorizationScreenEvent) -> Unit> = mapOf(
        AuthorizationScreenEvent.KeycloakAuthorized::class to { event: AuthorizationScreenEvent ->
            val authorized = event as AuthorizationScreenEvent.KeycloakAuthorized
            // The splash screen gets the redirect URI.
            navigator.replaceAll(NavScreenKeys.AppScreenKeys.SplashScreen(authorized.uri))
        }
    )
}
