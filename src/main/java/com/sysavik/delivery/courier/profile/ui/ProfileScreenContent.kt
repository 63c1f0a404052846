/*
 * Builds the courier profile screen as a scrolling list whose contents come from a screen-state
 * flow and two optional informer flows. ProfileScreen hands the same viewStates flow both to
 * CourierScreenContainer and to ProfileScreenContent, so both read one state source.
 * ProfileScreenContent collects that state and the informer lists, then lays out the list in
 * order: the top bar, the top informers, menu rows (some shown only when their flags are set), the
 * bottom informers, and a version footer. Every row and the top bar receive onActionClicked, so
 * all clicks go back to the caller through that one callback.
 */
package com.sysavik.delivery.courier.profile.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import com.sysavik.delivery.courier.core.communications.ui.informer.LocalInformersStoreHolder
import com.sysavik.delivery.courier.core.communications.ui.informer.informerListPlaceholder
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.profile.ui.components.ProfileTopBar
import com.sysavik.delivery.courier.profile.ui.components.EducationItem
import com.sysavik.delivery.courier.profile.ui.components.EquipmentItem
import com.sysavik.delivery.courier.profile.ui.components.IncentivesItem
import com.sysavik.delivery.courier.profile.ui.components.LogoutItem
import com.sysavik.delivery.courier.profile.ui.components.SysavikWiFiItem
import com.sysavik.delivery.courier.profile.ui.components.NotificationsItem
import com.sysavik.delivery.courier.profile.ui.components.RatingItem
import com.sysavik.delivery.courier.profile.ui.components.InviteItem
import com.sysavik.delivery.courier.profile.ui.components.SettingsItem
import com.sysavik.delivery.courier.profile.ui.components.ChatSupportItem
import com.sysavik.delivery.courier.profile.ui.components.YearsResultsItem
import com.sysavik.delivery.courier.profile.ui.model.ProfileItems
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenState
import com.sysavik.delivery.courier.sdk.ds.components.container.DsLazyColumn
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The container gets the scaffold state and the flow; the content only needs the flow and the
 * callbacks.
 */
@Composable
fun ProfileScreen(
    viewStates: StateFlow<ScreenState<ProfileScreenState>>,
    scaffoldState: ScaffoldState,
    topBarContent: @Composable () -> Unit,
    onActionClicked: (Any) -> Unit,
) {
    CourierScreenContainer(
        flow = viewStates,
        scaffoldState = scaffoldState,
    ) {
        ProfileScreenContent(
            viewStates = viewStates,
            topBarContent = topBarContent,
            onActionClicked = onActionClicked
        )
    }
}

@Composable
fun ProfileScreenContent(
    viewStates: StateFlow<ScreenState<ProfileScreenState>>,
    topBarContent: @Composable () -> Unit,
    onActionClicked: (Any) -> Unit,
) {
    // The holder can be null, for example when no store is provided. In that case both informer
    // states stay null and each placeholder below falls back to an empty list.
    val informerStoreHolder = LocalInformersStoreHolder.current
    // asStateFlow exposes the store's flow as read-only. collectAsState on the next line
    // subscribes the composition, so a change to the informer list recomposes this content.
    val contentTopFlow = informerStoreHolder?.getInformersFlow(Informer.PlaceholderKey.ProfileContentTop)?.asStateFlow()
    val contentTopInformers = contentTopFlow?.collectAsState()
    val contentBottomFlow = informerStoreHolder?.getInformersFlow(Informer.PlaceholderKey.ProfileContentBottom)?.asStateFlow()
    val contentBottomInformers = contentBottomFlow?.collectAsState()
    // The flow is collected here, outside the list builder, so the top bar and the flag checks
    // below read the latest state each time it recomposes.
    val viewState = viewStates.collectAsState()
    DsLazyColumn(
        modifier = Modifier.fillMaxSize(),
        footer = {
            VersionNameText(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
            )
        }
    ) {

        // Each row uses a ProfileItems constant as its key. Rows keep their identity when flagged
        // rows above them appear or disappear.
        item(
            key = ProfileItems.TOP_BAR
        ) {
            ProfileTopBar(
                viewState.value.data.user,
                topBarContent,
                onActionClicked,
            )
        }
        informerListPlaceholder(
            informers = contentTopInformers?.value ?: listOf(),
            modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp)
        )
        // The flags are read once per composition and decide which rows exist. With all four flags
        // false, the list holds the top bar plus seven fixed rows: rating, notifications,
        // incentives, education, settings, support and logout.
        val data = viewState.value.data
        if (data.isSysavikWifiEnabled) {
            item(ProfileItems.SYSAVIK_WIFI) {
                // Each row function returns a value that is then invoked with the lazy item scope
                // `this`, which renders the row inside this list item.
                SysavikWiFiItem(onActionClicked)(this)
            }
        }
        item(ProfileItems.RATING) {
            RatingItem(onActionClicked)(this)
        }
        item(ProfileItems.NOTIFICATIONS) {
            // Notifications and incentives also receive the full state data, unlike the rows that
            // get only the callback.
            NotificationsItem(data, onActionClicked)(this)
        }
        item(ProfileItems.INCENTIVES) {
            IncentivesItem(data, onActionClicked)(this)
        }
        if (data.isYearResultsEnabled) {
            item(ProfileItems.YEAR_RESULTS) {
                YearsResultsItem(onActionClicked)(this)
            }
        }
        item(ProfileItems.EDUCATION) {
            EducationItem(onActionClicked)(this)
        }
        if (data.isEquipmentsEnabled) {
            item(ProfileItems.EQUIPMENT) {
                EquipmentItem(onActionClicked)(this)
            }
        }
        if (data.isReferralEnabled) {
            item(ProfileItems.REFERRAL) {
                InviteItem(onActionClicked)(this)
            }
        }
        item(ProfileItems.SETTINGS) {
            SettingsItem(onActionClicked)(this)
        }
        item(ProfileItems.SUPPORT) {
            ChatSupportItem(onActionClicked)(this)
        }
        item(ProfileItems.LOGOUT) {
            LogoutItem(onActionClicked)(this)
        }
        // The bottom informers are padded on top, not on the bottom, so they sit apart from the
        // logout row above them.
        informerListPlaceholder(
            informers = contentBottomInformers?.value ?: listOf(),
            modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp)
        )
    }
}

@Composable
fun VersionNameText(
    modifier: Modifier
) {
    // The caption joins the localized resource label to a fixed literal suffix, so the text does
    // not change with the state.
    CaptionText(
        text = stringResource(id = R.string.app_version) + " 1.61.0",
        modifier = modifier,
        textAlign = TextAlign.Center,
        color = LocalDsColors.current.onSurface.medium
    )
}
