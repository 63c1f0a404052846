/*
 * Backs the web-based study screen, whose state holds the start URL built from the courier host.
 * Events are dispatched through a map keyed by event class. Page-load reports store the latest
 * URL, which the back handler compares with the start URL to choose between leaving the screen and
 * stepping back in the web view. webViewNavigator must be assigned before a back press arrives on
 * any other page, since reading it unset throws.
 */
package com.sysavik.delivery.courier.education.ui

import com.sysavik.delivery.courier.core.configuration.data.repository.AppSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.sdk.network.Hosts
import com.sysavik.delivery.courier.sdk.webView.core.WebViewNavigator
import kotlin.properties.Delegates
import kotlin.reflect.KClass

internal class EducationViewModel(
    val navigator: CourierNavigator,
    configuration: BuildConfiguration,
    appSettingsRepository: AppSettingsRepositoryImpl,
) : BaseViewModel<String, ScreenSideEffect, EducationScreenEvent>(
    initialState = ScreenState(
        isLoading = false,
        data = "${Hosts.courierUrl}/study/",
    ),
) {
    /**
     * Null until the first LastLoadedPageUpdated event, so an early back press never matches the
     * start URL and goes to the web-view branches.
     */
    var lastLoadUrl: String? = null

    val isProd: Boolean = true

    val versionName: String = "1.61.0"

    val appTheme: AppTheme = appSettingsRepository.appTheme

    /**
     * Has no default value; any read before assignment throws IllegalStateException.
     */
    var webViewNavigator: WebViewNavigator by Delegates.notNull()

    override val eventHandler: Map<KClass<out EducationScreenEvent>, (event: EducationScreenEvent) -> Unit> = mapOf(
        EducationScreenEvent.BackButtonClicked::class to {
            intent {
                // Leave the screen from the start page, otherwise step back inside the web view while possible
                when {
                    lastLoadUrl == state.data -> navigator.pop()
                    // For example, on "…/study/" plus a deeper path with history, the web view
                    // steps back instead of the screen closing.
                    lastLoadUrl != state.data && webViewNavigator.canGoBack -> webViewNavigator.navigateBack()
                    lastLoadUrl != state.data && !webViewNavigator.canGoBack -> navigator.pop()
                }
            }
        },
        EducationScreenEvent.RedirectUrlDetected::class to {
            // A detected redirect closes the screen instead of letting the web view follow it.
            navigator.pop()
        },
        EducationScreenEvent.LastLoadedPageUpdated::class to {
            // The map's handler type only receives the base event type, so this cast is needed;
            // the map key ensures it succeeds.
            it as EducationScreenEvent.LastLoadedPageUpdated

            lastLoadUrl = it.lastLoadUrl
        },
    )
}
