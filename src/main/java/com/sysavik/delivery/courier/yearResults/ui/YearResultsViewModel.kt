/*
 * Drives a year-results web screen. On creation it loads results from the repository and publishes
 * them, with a page URL, as the screen state. It then maps screen events either to back navigation
 * inside the WebView or to popping the screen. The WebView reports each loaded URL, so the back
 * handler can compare it with the state URL.
 */
package com.sysavik.delivery.courier.yearResults.ui

import com.sysavik.delivery.courier.core.configuration.data.repository.AppSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.sdk.network.Hosts
import com.sysavik.delivery.courier.sdk.webView.core.WebViewNavigator
import com.sysavik.delivery.courier.yearResults.data.repository.YearResultsRepositoryImpl
import com.sysavik.delivery.courier.yearResults.ui.model.YearResultEndpointUi
import kotlin.properties.Delegates
import kotlin.reflect.KClass

internal class YearResultsViewModel(
    private val navigator: CourierNavigator,
    private val yearResultsRepository: YearResultsRepositoryImpl,
    configuration: BuildConfiguration,
    appSettingsRepository: AppSettingsRepositoryImpl,
) : BaseViewModel<YearResultEndpointUi?, ScreenSideEffect, YearResultsScreenEvent>(
    initialState = ScreenState(null, false),
    null
) {

    /**
     * true - продакшн конфигурация.
     */
    val isProd: Boolean = true
    /**
     * Версия приложения.
     */
    val versionName: String = "1.61.0"
    /**
     * Выбранная тема приложения.
     */
    val appTheme: AppTheme = appSettingsRepository.appTheme

    /**
     * Must be assigned before a back press reaches the WebView branch, because reading it while
     * unset throws IllegalStateException.
     */
    var webViewNavigator: WebViewNavigator by Delegates.notNull()

    /**
     * Последний загруженный URL WebView. Необходимо отслеживать для того, чтобы определить что мы на финальной странице и можно выходить из WebView при нажатии "Назад".
     */
    private var lastLoadUrl: String? = null

    override val eventHandler: Map<KClass<out YearResultsScreenEvent>, (event: YearResultsScreenEvent) -> Unit> = mapOf(
        YearResultsScreenEvent.BackButtonClicked::class to {
            intent {
                // Compares the last reported page with the state URL, for example Hosts.courierUrl
                // plus "/study/year". If neither has been set yet, both are null, the check passes
                // and the screen closes.
                val isLastPageLoaded = lastLoadUrl == stateFlow.value.data?.url
                when {
                    isLastPageLoaded -> navigator.pop()
                    // Otherwise the handler steps back through the WebView history and closes the
                    // screen only when no history is left.
                    webViewNavigator.canGoBack -> webViewNavigator.navigateBack()
                    else -> navigator.pop()
                }
            }
        },
        YearResultsScreenEvent.RedirectUrlDetected::class to {
            navigator.pop()
        },
        YearResultsScreenEvent.LastLoadedPageUpdated::class to {
            // The cast assumes this entry receives only LastLoadedPageUpdated events; any other
            // event type would throw ClassCastException.
            lastLoadUrl = (it as YearResultsScreenEvent.LastLoadedPageUpdated).lastLoadUrl
        }
    )

    /**
     * При создании сразу отправляем запрос в сеть за данными.
     */
    init {
        intent {
            // The flag is raised before the request and cleared only after the data state is set,
            // so the UI can show loading for the whole fetch.
            reduceIsSendingRequestState(true)
            val yearResults = yearResultsRepository.getYearResults()
            reduceDataState(YearResultEndpointUi("${Hosts.courierUrl}/study/year", yearResults))
            reduceIsSendingRequestState(false)
        }
    }

}
