/*
 * Renders the content of a slot action screen: a shimmer placeholder while loading, a retryable
 * error view on failure, or a scrollable list of slot detail cards with an action button in the
 * footer. SlotActionScreenContent collects the screen state and chooses one of these branches.
 * ScreenContent lays out the info cards and then the time cards. A fixed slot duration replaces
 * the start and end time pickers, whose values come from separate flows owned by the caller. The
 * cards only report clicks, so the shown times change only when those flows emit, and the footer
 * reads the same end-time flow to decide whether the primary action is available.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.commonUiModel.getIconRes
import com.sysavik.delivery.courier.core.commonUiModel.getStringRes
import com.sysavik.delivery.courier.core.exceptions.network.NetworkException
import com.sysavik.delivery.courier.core.extensions.toTimeFormat
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.StartPoint
import com.sysavik.delivery.courier.schedule.domain.model.area.CourierArea
import com.sysavik.delivery.courier.schedule.ui.slotAction.model.SlotActionTypeUi
import com.sysavik.delivery.courier.schedule.ui.slotAction.model.SlotInfoUi
import com.sysavik.delivery.courier.sdk.ds.components.DsDivider
import com.sysavik.delivery.courier.sdk.ds.components.DsTopBar
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonColumnContainer
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.card.DsColumnCardListContainer
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardBoxContent
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardColumn
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardSmallContent
import com.sysavik.delivery.courier.sdk.ds.components.container.DsFooterScreenContainer
import com.sysavik.delivery.courier.sdk.ds.components.container.DsLazyColumn
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing
import com.sysavik.delivery.courier.sdk.ds.components.state.DsLoadDataErrorState
import com.sysavik.delivery.courier.sdk.ds.components.state.DsNoInternetConnectionState
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.ext.toDayMonthWeekStr
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import java.util.Date
import kotlinx.coroutines.flow.StateFlow

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
internal fun SlotActionScreenContent(
    uiStateFlow: StateFlow<ScreenState<SlotInfoUi>>,
    startTimeStateFlow: StateFlow<Date?>,
    endTimeStateFlow: StateFlow<Date?>,
    slotActionType: SlotActionTypeUi,
    scaffoldState: ScaffoldState,
    onPrimaryButtonClick: () -> Unit,
    loadData: () -> Unit,
    onStartTimeClick: () -> Unit,
    onEndTimeClick: () -> Unit,
    onMovementTypeClick: () -> Unit
) {
    // The state is collected once, and both the body and the footer read it, so the two always
    // recompose from the same snapshot.
    val screenStateState = uiStateFlow.collectAsState()

    DsFooterScreenContainer(
        modifier = Modifier.fillMaxSize(),
        snackbarHostState = scaffoldState.snackbarHostState,
        content = {
            val screenState = screenStateState.value
            when {
                // Loading is checked before the exception, so a state that is loading and still
                // carries an old exception shows the shimmer rather than the error view.
                screenState.isLoading -> {
                    LoadingState()
                }

                screenState.exception != null -> {
                    val exception = screenState.exception
                    // Network failures get the no-connection view and all other exceptions get the
                    // generic error view, and both retry through loadData.
                    if (exception is NetworkException) {
                        DsNoInternetConnectionState(
                            modifier = Modifier.fillMaxSize(),
                            onClick = loadData
                        )
                    } else {
                        DsLoadDataErrorState(
                            modifier = Modifier.fillMaxSize(),
                            onClick = loadData
                        )
                    }
                }

                else -> {
                    // This branch is reached only when the state is neither loading nor holding an
                    // exception.
                    val data = screenState.data
                    ScreenContent(
                        data,
                        startTimeStateFlow,
                        endTimeStateFlow,
                        onMovementTypeClick,
                        onStartTimeClick,
                        onEndTimeClick
                    )
                }
            }
        },
        // The footer is shown only when the data has loaded without an error
        footer = if (
            screenStateState.value.exception == null && screenStateState.value.isLoading.not()
        ) {
            {
                // The footer receives the same data as the body, so its duration check matches the
                // one that chose between the duration card and the time pickers.
                ScreenFooterState(
                    screenStateState.value.data,
                    endTimeStateFlow,
                    slotActionType,
                    onPrimaryButtonClick
                )
            }
        } else {
            // While loading or on error no footer is composed, so the retry views are not paired
            // with an action button.
            null
        }
    )
}

@Composable
private fun LoadingState() {
    // The placeholder mimics two small cards with a divider between them, the shape of the loaded
    // info list.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        DsEmptyCardColumn(
            modifier = Modifier.fillMaxWidth(),
            paddings = DsPaddings.Zero,
            spacing = DsSpacing.Zero,
        ) {
            DsCardSmallShimmer()
            DividerSmall()
            DsCardSmallShimmer()
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun TopBar(
    actionType: SlotActionTypeUi,
    onBackClick: () -> Unit
) {
    // The title resource is supplied by the action type, so each kind of slot action shows its own
    // heading.
    DsTopBar(
        title = stringResource(actionType.topBarTitleProvider),
        onBackClick = onBackClick
    )
}

@Composable
private fun ScreenContent(
    uiData: SlotInfoUi,
    startTimeStateFlow: StateFlow<Date?>,
    endTimeStateFlow: StateFlow<Date?>,
    onMovementTypeClick: () -> Unit,
    onStartTimeClick: () -> Unit,
    onEndTimeClick: () -> Unit
) {
    DsLazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(space = 16.dp),
    ) {
        item {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                DsColumnCardListContainer {
                    // Every tmpSlot field here is optional and a missing value drops its card;
                    // when tmpSlot is null only the date card is shown.
                    uiData.tmpSlot?.area?.let {
                        AreaItem(area = it)
                    }
                    uiData.tmpSlot?.startPoint?.let {
                        StartPointItem(
                            point = it
                        )
                    }
                    // The date card is always shown because slotDate is read without a null check.
                    uiData.slotDate.let {
                        DateItem(it)
                    }
                    uiData.tmpSlot?.minimumPayment?.let { MinimumPaymentItem(it) }
                }
            }
        }
        item {
            DsColumnCardListContainer {
                val duration = uiData.tmpSlot?.duration
                // A non-null duration marks a slot of fixed length, so the single duration card
                // replaces the two time pickers. ScreenFooterState repeats this check to enable
                // the action.
                if (duration != null) {
                    DurationTimeItem(duration)
                } else {
                    StartTimeItem(startTimeStateFlow, onStartTimeClick)
                    EndTimeItem(endTimeStateFlow, onEndTimeClick)
                }
                // The movement type card appears only when a type is set, and tapping it is
                // forwarded to the caller.
                uiData.movementType?.let {
                    MovementTypeItem(
                        it,
                        onMovementTypeClick
                    )
                }
            }
        }
    }
}

@Composable
internal fun AreaItem(
    area: CourierArea
) {
    DsEmptyCardBoxContent {
        DsCardSmallContent(
            title = stringResource(R.string.slot__area),
            text = area.name
        )
    }
}

@Composable
internal fun StartPointItem(
    point: StartPoint
) {
    DsEmptyCardBoxContent {
        DsCardSmallContent(
            title = stringResource(R.string.slot__start_point),
            text = point.address
        )
    }
}

@Composable
internal fun DateItem(
    date: Date
) {
    DsEmptyCardBoxContent {
        val context = LocalContext.current
        DsCardSmallContent(
            title = stringResource(R.string.slot__date),
            text = date.toDayMonthWeekStr(context)
        )
    }
}

@Composable
internal fun MinimumPaymentItem(
    minPayment: String?
) {
    DsEmptyCardBoxContent {
        val title = stringResource(R.string.slot__minimum_payment)
        // Null or empty input shows the localized "no" string instead of a blank value.
        val text = if (minPayment.isNullOrEmpty()) {
            stringResource(R.string.button_no)
        } else {
            // The character class removes every round bracket anywhere in the text, so "(from
            // 500)" becomes "from 500".
            minPayment.replace("[()]".toRegex(), "")
        }
        DsCardSmallContent(title = title, text = text)
    }
}

@Composable
private fun StartTimeItem(
    startTimeStateFlow: StateFlow<Date?>,
    onClick: () -> Unit
) {
    DsEmptyCardBoxContent(onClick = onClick) {
        // The flow is collected inside this card's content, so a change in start time is read here
        // rather than by the whole screen.
        val startTime by startTimeStateFlow.collectAsState()
        DsCardSmallContent(
            title = stringResource(R.string.slot__time_start),
            content = {
                if (startTime == null) {
                    Body1Text(
                        text = stringResource(R.string.slot__choose_time),
                        color = LocalDsColors.current.onSurface.disable
                    )
                } else {
                    // The !! is needed because a delegated property cannot be smart-cast after the
                    // null check above, and that check makes it non-null here.
                    Body1Text(text = startTime!!.toTimeFormat())
                }
            },
            bottomContent = {
                InfoIcon()
            }
        )
    }
}

@Composable
private fun EndTimeItem(
    endTimeStateFlow: StateFlow<Date?>,
    onClick: () -> Unit
) {
    DsEmptyCardBoxContent(onClick = onClick) {
        // Mirrors StartTimeItem for the end time, and is read from the same flow that
        // ScreenFooterState watches.
        val endTime by endTimeStateFlow.collectAsState()
        DsCardSmallContent(
            title = stringResource(R.string.slot__time_end),
            content = {
                if (endTime == null) {
                    Body1Text(
                        text = stringResource(R.string.slot__choose_time),
                        color = LocalDsColors.current.onSurface.disable
                    )
                } else {
                    // As in StartTimeItem, the preceding null check guarantees the value here.
                    Body1Text(text = endTime!!.toTimeFormat())
                }
            },
            bottomContent = {
                InfoIcon()
            }
        )
    }
}

@Composable
internal fun InfoIcon() {
    // A null content description marks the icon as decorative for accessibility services.
    Icon(
        painter = painterResource(id = R.drawable.ic_info_outline),
        contentDescription = null,
        tint = LocalDsColors.current.onSurface.medium
    )
}

@Composable
private fun DurationTimeItem(
    duration: String?
) {
    // Callers pass only a non-null duration, and a null value would render as empty text.
    DsEmptyCardBoxContent {
        DsCardSmallContent(
            title = stringResource(R.string.slot__duration),
            text = duration ?: ""
        )
    }
}

@Composable
private fun MovementTypeItem(
    movementType: MovementType,
    onClick: () -> Unit
) {
    DsEmptyCardBoxContent(onClick = onClick) {
        // The label and icon come from the shared movement type mappers, so this card matches
        // other screens that show the same type.
        DsCardSmallContent(
            title = stringResource(R.string.slot__movement_type),
            text = stringResource(id = getStringRes(movementType)),
            iconRes = getIconRes(movementType),
            bottomContent = {
                InfoIcon()
            }
        )
    }
}

@Composable
private fun ScreenFooterState(
    data: SlotInfoUi,
    endTimeState: StateFlow<Date?>,
    slotActionType: SlotActionTypeUi,
    onClick: () -> Unit
) {
    // End time is collected here independently of EndTimeItem, so the footer updates as soon as
    // the caller's flow emits.
    val endTime = endTimeState.collectAsState()
    // The action is allowed when the slot has a fixed duration or an end time is chosen, and start
    // time is not checked. For example, a null duration with a null end time gives the disabled
    // button, while setting an end time swaps in the action button.
    if (data.tmpSlot?.duration != null || endTime.value != null) {
        // The action type supplies its own composable button and receives the click handler to
        // attach.
        slotActionType.primaryButtonProvider(onClick)
    } else {
        // This placeholder button is disabled with an empty handler, and its label prompts the
        // user to pick a time.
        DsMainButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.slot__choose_slot_time),
            enabled = false,
            onClick = {},
        )
    }
}

@Composable
private fun DsCardSmallShimmer() {
    // One shimmer block stands in for one small card, padded like the real card content.
    DsSkeletonColumnContainer(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        spacing = 8.dp,
        content = ComposableSingletons.skeletonBars,
    )
}

@Composable
private fun DividerSmall() {
    // Horizontal padding keeps the divider inset to match the card content above and below it.
    DsDivider(modifier = Modifier.padding(horizontal = 16.dp))
}
