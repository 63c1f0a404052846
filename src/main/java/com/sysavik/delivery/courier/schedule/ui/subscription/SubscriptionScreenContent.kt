/*
 * Renders the notification subscription settings screen with Jetpack Compose, driven by a
 * `StateFlow` of `ScreenState<SubscriptionUi>`. `SubscriptionScreen` collects that state and shows
 * a skeleton, a no-internet view, a generic error view or the content. The content reads the
 * separate flows held by `SubscriptionUi` through `collectAsState`. The main switcher's value
 * decides whether the area, weekday and time filter cards are shown at all. Nothing here changes
 * state itself: every toggle and card click goes out through a callback, and the screen changes
 * only when the flows emit new values.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.exceptions.network.NetworkException
import com.sysavik.delivery.courier.core.extensions.toTimeFormat
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.ui.subscription.mapper.isAllDaysOfWeekSelected
import com.sysavik.delivery.courier.schedule.ui.subscription.model.SubscriptionUi
import com.sysavik.delivery.courier.sdk.ds.components.DsSwitcher
import com.sysavik.delivery.courier.sdk.ds.components.card.DsCard
import com.sysavik.delivery.courier.sdk.ds.components.card.DsColumnCardListContainer
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardContent
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonColumnContainer
import com.sysavik.delivery.courier.sdk.ds.components.state.DsLoadDataErrorState
import com.sysavik.delivery.courier.sdk.ds.components.state.DsNoInternetConnectionState
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.components.text.H7Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

import java.util.Date

import kotlinx.coroutines.flow.StateFlow

// Skeleton cards shown while the subscription loads: the switcher, two filters and two times.
private const val SUBSCRIPTION__LOADING_SKELETONS_COUNT = 5
/**
 * Fixed height for each skeleton placeholder, so the loading layout keeps a steady size.
 */
private val SUBSCRIPTION__SKELETON_CARD_HEIGHT = 72.dp

/**
 * Scrollable body for the loaded state; it reads only `enableFlow` itself and passes the other
 * flows down to the cards that display them.
 */
@Composable
private fun ScreenContent(
    ui: SubscriptionUi,
    onNotificationsChange: (Boolean) -> Unit,
    onAreaClick: () -> Unit,
    onDaysOfWeekClick: () -> Unit,
    onStartTimeClick: () -> Unit,
    onEndTimeClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        val enable = ui.enableFlow.collectAsState().value
        NotificationsMainSwitcherCard(enable, onNotificationsChange)
        // When notifications are off, both filter groups leave composition, so their
        // `collectAsState` calls stop collecting until the switch is back on.
        if (enable) {
            MainFilters(ui, onAreaClick, onDaysOfWeekClick)
            TimeFilters(ui.startDateFlow, ui.endDateFlow, onStartTimeClick, onEndTimeClick)
        }
    }
}

@Composable
private fun LoadingState() {
    // Stacks the placeholders with the same 16dp padding and spacing as `ScreenContent`, so the
    // layout stays put when loading ends.
    DsSkeletonColumnContainer(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        spacing = 16.dp
    ) {
        repeat(SUBSCRIPTION__LOADING_SKELETONS_COUNT) {
            DsSkeletonComponent(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(SUBSCRIPTION__SKELETON_CARD_HEIGHT),
                shape = LocalDsShapes.current.medium,
            )
        }
    }
}

/**
 * Groups the area and weekday cards in one card list, between a heading and an explanatory
 * caption.
 */
@Composable
private fun MainFilters(
    ui: SubscriptionUi,
    onAreaClick: () -> Unit,
    onDaysOfWeekClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        H7Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.subscription__filters),
            maxLines = 5
        )
        DsColumnCardListContainer {
            AreaCard(flow = ui.areasFlow, onClick = onAreaClick)
            DaysOfWeekCard(flow = ui.daysOfWeekFlow, onClick = onDaysOfWeekClick)
        }
        CaptionText(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.subscription__zone_and_days),
            maxLines = 5,
            color = LocalDsColors.current.onSurface.medium
        )
    }
}

/**
 * Shows how many areas are chosen rather than their names; for example, `[12, 40, 7]` gives the
 * subtitle "3".
 */
@Composable
private fun AreaCard(
    flow: StateFlow<List<Long>>,
    onClick: () -> Unit
) {
    val value = flow.collectAsState().value
    DsCardContent(
        title = stringResource(id = R.string.subscription__favorite_zone),
        subtitle = if (value.isEmpty()) {
            stringResource(id = R.string.subscription__filters__all)
        } else {
            value.size.toString()
        },
        onClick = onClick
    )
}

/**
 * Builds the subtitle from weekday indices: either the "all" label when `isAllDaysOfWeekSelected`
 * holds, or the short day names joined with commas.
 */
@Composable
private fun DaysOfWeekCard(
    flow: StateFlow<List<Int>>,
    onClick: () -> Unit
) {
    val value = flow.collectAsState().value
    val context = LocalContext.current
    DsCardContent(
        title = stringResource(id = R.string.subscription__days_of_week),
        subtitle = if (value.isAllDaysOfWeekSelected()) {
            context.getString(R.string.subscription__filters__all)
        } else {
            value
                .map {
                    // Each int is used directly as an index into the short-name string array, so
                    // the values must lie within that array's bounds or `getStringArray(...)[it]`
                    // throws. For example, `[0, 2]` gives entries 0 and 2 joined as "a, b". The
                    // array is fetched again for every selected day.
                    context.resources.getStringArray(R.array.day_of_week_short)[it]
                }
                .joinToString(separator = ", ")
        },
        onClick = onClick
    )
}

/**
 * Stateless switch: `checked` comes from the caller and a tap only calls `onCheckedChange`. The
 * switch flips on screen only after the caller's `enableFlow` emits the new value.
 */
@Composable
private fun NotificationsMainSwitcherCard(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    DsCard(
        title = stringResource(id = R.string.subscription__notification_turn_on),
        subtitle = stringResource(id = R.string.subscription__notification_turn_on__description),
        trailing = {
            DsSwitcher(
                checked = checked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier
            )
        }
    )
}

/**
 * Shows the start and end time cards in one card list, followed by a caption about the time
 * window.
 */
@Composable
private fun TimeFilters(
    startDateFlow: StateFlow<Date?>,
    endDateFlow: StateFlow<Date?>,
    onStartTimeClick: () -> Unit,
    onEndTimeClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        DsColumnCardListContainer {
            TimeCard(
                header = stringResource(id = R.string.subscription__start_with),
                flow = startDateFlow,
                onClick = onStartTimeClick
            )
            TimeCard(
                header = stringResource(id = R.string.subscription__end_before),
                flow = endDateFlow,
                onClick = onEndTimeClick
            )
        }
        CaptionText(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.subscription__time),
            maxLines = 5,
            color = LocalDsColors.current.onSurface.medium
        )
    }
}

@Composable
private fun TimeCard(
    header: String,
    flow: StateFlow<Date?>,
    onClick: () -> Unit
) {
    // A null date, meaning no time is set yet, gives an empty subtitle through `orEmpty()`;
    // otherwise `toTimeFormat` formats the date.
    DsCardContent(
        title = header,
        subtitle = flow.collectAsState().value?.toTimeFormat().orEmpty(),
        onClick = onClick
    )
}

/**
 * Entry point of the screen: it passes `flow` to `CourierScreenContainer` and also collects that
 * same flow to choose the body.
 */
@Composable
internal fun SubscriptionScreen(
    flow: StateFlow<ScreenState<SubscriptionUi>>,
    onNotificationsChange: (Boolean) -> Unit,
    onAreaClick: () -> Unit,
    onDaysOfWeekClick: () -> Unit,
    onStartTimeClick: () -> Unit,
    onEndTimeClick: () -> Unit,
    onRetry: () -> Unit,
    onBackClick: () -> Unit
) {
    CourierScreenContainer(
        modifier = Modifier.fillMaxSize(),
        flow = flow,
        title = stringResource(id = R.string.market_slots),
        onBack = onBackClick,
        content = {
            val state = flow.collectAsState()
            when {
                // The order of the branches sets priority. A state that is loading shows the
                // skeleton even if it carries an exception, and `NetworkException` is checked
                // before the generic non-null check, which would otherwise catch it too.
                state.value.isLoading -> LoadingState()

                state.value.exception is NetworkException ->
                    DsNoInternetConnectionState(
                        modifier = Modifier.fillMaxSize(),
                        onClick = onRetry
                    )

                // Any other exception shows the generic error view, with the same retry callback.
                // The remaining else branch assumes `data` is non-null whenever the state is
                // neither loading nor failed, because `data!!` throws otherwise.
                state.value.exception != null -> DsLoadDataErrorState(
                    modifier = Modifier.fillMaxSize(),
                    onClick = onRetry
                )

                else -> ScreenContent(
                    ui = state.value.data!!,
                    onNotificationsChange = onNotificationsChange,
                    onAreaClick = onAreaClick,
                    onDaysOfWeekClick = onDaysOfWeekClick,
                    onStartTimeClick = onStartTimeClick,
                    onEndTimeClick = onEndTimeClick
                )
            }
        }
    )
}
