/*
 * Builds the courier settings screen in Compose. SettingsScreen gets a SettingsViewModel through
 * Hilt and registers it with BaseScreenStateRegister. It then passes the model's three state
 * flows, plus lambdas that post SettingsScreenEvent values, into SettingsScreenContent. That
 * function wraps the list in CourierScreenContainer, which is driven by the ScreenState flow.
 * ScreenContent collects the theme and navigator flows and turns their string resource ids into
 * names, and ScreenSettingsItems draws one card for each setting. User actions reach the view
 * model only as posted events.
 */
@file:JvmName("SettingsScreenKt")

package com.sysavik.delivery.courier.settings.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.commonUiModel.model.AppThemeUi
import com.sysavik.delivery.courier.core.commonUiModel.model.NavigatorUi
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.sdk.ds.components.card.DsColumnCardListContainer
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardContent
import kotlinx.coroutines.flow.StateFlow

@Composable
fun ScreenContent(
    appThemeStateFlow: StateFlow<AppThemeUi>,
    defaultNavigatorStateFlow: StateFlow<NavigatorUi>,
    onAppThemeClick: () -> Unit,
    onNavigatorClick: () -> Unit,
    onNotificationsClick: () -> Unit,
) {

    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Collecting here makes a new theme or navigator value recompose this block and re-resolve
        // the names below; the flow's current value fills the first frame.
        val appTheme: AppThemeUi by appThemeStateFlow.collectAsState()
        val defaultNavigator: NavigatorUi by defaultNavigatorStateFlow.collectAsState()

        // Each name comes from the selected item's string resource id, so the cards show localized
        // text for whatever the flows currently hold.
        ScreenSettingsItems(
            appThemeName = stringResource(id = appTheme.nameStringRes),
            navigatorName = stringResource(id = defaultNavigator.nameStringRes),
            onAppThemeClick = onAppThemeClick,
            onNavigatorClick = onNavigatorClick,
            onNotificationsClick = onNotificationsClick,
        )
    }
}

@Composable
fun ScreenSettingsItems(
    appThemeName: String,
    navigatorName: String,
    onAppThemeClick: () -> Unit,
    onNavigatorClick: () -> Unit,
    onNotificationsClick : () -> Unit
) {
    DsColumnCardListContainer {
        // appThemeName is passed by position after named arguments, which Kotlin accepts only
        // because title and modifier sit at their declared positions; it is the current choice
        // shown on the card.
        DsCardContent(
            title = stringResource(id = R.string.settings__app_theme),
            modifier = Modifier,
            appThemeName,
            onClick = onAppThemeClick,
        )
        DsCardContent(
            title = stringResource(id = R.string.settings__navigator),
            modifier = Modifier,
            navigatorName,
            onClick = onNavigatorClick,
        )
        // The notifications card has no current-value argument, only a title and a click action.
        DsCardContent(
            modifier = Modifier,
            title = stringResource(id = R.string.settings__notifications),
            onClick = onNotificationsClick,
        )
    }
}

@Composable
fun SettingsScreen(
    model: SettingsViewModel = hiltViewModel(),
) {

    // Both this onBack and the onBackClick given below post BackButtonClicked, so either back path
    // ends in the same view-model event.
    BaseScreenStateRegister(model = model, onBack = {
        model.postEvent(SettingsScreenEvent.BackButtonClicked)
    })

    // The flows are read from the model once and handed down, so the content composables below
    // depend only on StateFlow values and lambdas, not on the view model.
    val stateFlow: StateFlow<ScreenState<Unit>> = model.stateFlow
    val appThemeFlow: StateFlow<AppThemeUi> = model.appThemeFlow
    val defaultNavigatorFlow: StateFlow<NavigatorUi> = model.defaultNavigatorFlow

    SettingsScreenContent(
        stateFlow = stateFlow,
        appThemeStateFlow = appThemeFlow,
        defaultNavigatorStateFlow = defaultNavigatorFlow,
        onAppThemeClick = { model.postEvent(SettingsScreenEvent.AppTheme) },
        onNavigatorClick = { model.postEvent(SettingsScreenEvent.NavigatorButtonClicked) },
        onNotificationsClick = {
            model.postEvent(SettingsScreenEvent.NotificationsButtonClicked)
        },
        onBackClick = {
            model.postEvent(SettingsScreenEvent.BackButtonClicked)
        }
    )

}


@Composable
fun SettingsScreenContent(
    stateFlow: StateFlow<ScreenState<Unit>>,
    appThemeStateFlow: StateFlow<AppThemeUi>,
    defaultNavigatorStateFlow: StateFlow<NavigatorUi>,
    onAppThemeClick: () -> Unit,
    onNavigatorClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // The container takes the ScreenState flow, title and back action; the settings list is its
    // content lambda.
    CourierScreenContainer(
        flow = stateFlow,
        title = stringResource(id = R.string.settings),
        onBack = onBackClick,
        modifier = Modifier
            .fillMaxSize()
    ) {
        ScreenContent(
            appThemeStateFlow = appThemeStateFlow,
            defaultNavigatorStateFlow = defaultNavigatorStateFlow,
            onAppThemeClick = onAppThemeClick,
            onNavigatorClick = onNavigatorClick,
            onNotificationsClick = onNotificationsClick,
        )
    }
}
