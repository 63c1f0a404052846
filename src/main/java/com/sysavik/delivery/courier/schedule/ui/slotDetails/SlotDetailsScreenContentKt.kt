/*
 * Renders the details of one delivery slot as a Jetpack Compose bottom sheet. SlotDetailsScreen
 * hands the slot state flow to CourierSurfaceContainer, then collects that flow again inside the
 * sheet and, once the data is non-null, stacks info rows in a divider column followed by Footer.
 * Each row is wrapped in SlotInfoItemContainer, which gives it a full-width surface background and
 * vertical padding. Footer shows an optional notice and then ActionButtons, which groups the
 * slot's actions into NEXT and CANCEL buttons that pass the tapped action to onAction. Tapping the
 * start point calls onLocation with longitude first, then latitude.
 */
package com.sysavik.delivery.courier.schedule.ui.slotDetails

import com.sysavik.delivery.courier.schedule.ui.slotAction.ComposableSingletons
import com.sysavik.delivery.courier.sdk.ds.ext.formatPaymentPerHour
import com.sysavik.delivery.courier.sdk.ds.ext.toDayMonthWeekStr
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionTypeUi
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.core.extensions.filterByType
import com.sysavik.delivery.courier.core.ui.components.CourierSurfaceContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.StartPoint
import com.sysavik.delivery.courier.schedule.domain.model.area.CourierArea
import com.sysavik.delivery.courier.schedule.ui.core.model.SlotUi
import com.sysavik.delivery.courier.sdk.ds.components.DsAlertDialogState
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.style.DsMainButtonStyle
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardSmallContent
import com.sysavik.delivery.courier.sdk.ds.components.card.notice.DsNoticeCard
import com.sysavik.delivery.courier.sdk.ds.components.container.DsDividerColumnContainer
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.ext.formatPaymentPerHour
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

import java.util.Date

import kotlinx.coroutines.flow.StateFlow

@Composable
fun ActionButtons(
    slot: SlotUi,
    onAction: (ActionUi) -> Unit
) {
    Column(
        modifier = Modifier.padding(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Buttons are built only for actions whose type matches NEXT or CANCEL under filterByType,
        // so actions of any other type get no button.
        val nextActions = slot.actions?.filterByType(ActionTypeUi.NEXT)
        val cancelActions = slot.actions?.filterByType(ActionTypeUi.CANCEL)
        // The layout depends on whether NEXT actions exist. With actions [NEXT a, CANCEL b], a is
        // drawn filled and b is drawn outlined below it. With only [CANCEL b], b takes the default
        // filled style, so a lone cancel looks like the main action.
        if (!nextActions.isNullOrEmpty()) {
            // remember, keyed on the action and onAction, keeps the same click lambda across
            // recompositions and rebuilds it only when either key changes.
            nextActions.forEach { action ->
                val onActionCallback = remember(action, onAction) {
                    {
                        onAction.invoke(action)
                    }
                }
                // A NEXT button is enabled only while its disable field is null, so any non-null
                // value greys it out. Cancel buttons never pass enabled.
                DsMainButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = action.buttonLabel,
                    onClick = onActionCallback,
                    enabled = action.disable == null
                )
            }
            cancelActions?.forEach { action ->
                val onActionCallback = remember(action, onAction) {
                    {
                        onAction.invoke(action)
                    }
                }
                DsMainButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = action.buttonLabel,
                    onClick = onActionCallback,
                    style = DsMainButtonStyle.OutlinePrimary,
                )
            }
        } else {
            // No NEXT actions exist in this branch, so cancel buttons are drawn without the
            // outline style.
            cancelActions?.forEach { action ->
                val onActionCallback = remember(action, onAction) {
                    {
                        onAction.invoke(action)
                    }
                }
                DsMainButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = action.buttonLabel,
                    onClick = onActionCallback,
                )
            }
        }
    }
}


@Composable
fun AreaItem(area: CourierArea) {
    SlotInfoItemContainer {
        DsCardSmallContent(
            title = stringResource(id = R.string.slot__area),
            text = area.name
        )
    }
}

/**
 * Shared wrapper for every info row, so that the rows inside DsDividerColumnContainer look the
 * same.
 */
@Composable
fun SlotInfoItemContainer(
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = LocalDsColors.current.surface.default, shape = RectangleShape)
            .padding(vertical = 16.dp)
    ) {
        content()
    }
}


@Composable
fun TimeItem(
    slot: SlotUi
) {
    SlotInfoItemContainer {
        // The duration string is shown exactly as SlotUi provides it, with no formatting applied
        // here.
        DsCardSmallContent(
            title = stringResource(id = R.string.slot__time),
            text = slot.duration
        )
    }
}

/**
 * The whole card is clickable, not only the icon. The lambda passes longitude before latitude to
 * match the (lon, lat) parameter order of SlotDetailsScreen's onLocation.
 */
@Composable
fun StartPointItem(point: StartPoint, onLocation: (Double?, Double?) -> Unit) {
    SlotInfoItemContainer {
        Box(
            modifier = Modifier.clickable(onClick = { onLocation(point.coordinates.longitude, point.coordinates.latitude) })
        ) {
            DsCardSmallContent(
                title = stringResource(id = R.string.slot__location),
                text = point.address,
                bottomContent = ComposableSingletons.navigateIconSlot
            )
        }
    }
}

@Composable
fun StatusItem(@StringRes statusRes: Int) {
    SlotInfoItemContainer {
        // statusRes is passed straight to stringResource, so it must be a valid string resource
        // id.
        DsCardSmallContent(
            title = stringResource(id = R.string.slot__status),
            text = stringResource(id = statusRes)
        )
    }
}

@Composable
fun MovementTypeItem(type: MovementType) {
    SlotInfoItemContainer {
        // The row shows a fixed title, an empty content slot and the navigateIconSlotAlt bottom
        // slot.
        DsCardSmallContent(
            title = stringResource(id = R.string.hybrid_slot_another_car_support),
            content = {},
            bottomContent = ComposableSingletons.navigateIconSlotAlt
        )
    }
}

@Composable
fun MinimumPaymentItem(minimumPayment: Int?) {
    SlotInfoItemContainer {
        // The context is read inside the content lambda because formatPaymentPerHour needs it to
        // build the text.
        val context = LocalContext.current
        DsCardSmallContent(
            title = stringResource(id = R.string.slot__minimum_payment),
            text = if (minimumPayment == null || minimumPayment == 0) {
                stringResource(id = R.string.button_no)
            } else {
                formatPaymentPerHour(minimumPayment, context)
            }
        )
    }
}

@Composable
fun DateItem(date: Date?) {
    SlotInfoItemContainer {
        // Date text and formatting come from DsSlotDatePickerDialog below; DateItem only adds the
        // shared row container.
        DsSlotDatePickerDialog(date = date)
    }
}

@Composable
fun Footer(slot: SlotUi, onAction: (ActionUi) -> Unit) {
    // The notice card is shown only when the slot has a notice. Its bottom padding keeps it apart
    // from the buttons that follow.
    slot.notice?.let {
        DsNoticeCard(
            modifier = Modifier.padding(bottom = 16.dp),
            title = it.title,
            subtitle = it.note,
            text = it.description,
            style = it.level.style
        )
    }
    // ActionButtons is composed only when the actions list is non-null and has at least one
    // element.
    if (slot.actions.isNullOrEmpty().not()) {
        ActionButtons(slot, onAction)
    }
}

@Composable
fun SlotDetailsScreen(
    slotState: StateFlow<ScreenState<SlotUi?>>,
    snackbarHostState: SnackbarHostState,
    alertState: DsAlertDialogState,
    onAction: (action: ActionUi) -> Unit,
    onLocation: (lon: Double?, lat: Double?) -> Unit,
    onAlertDialogPositiveButtonClicked: () -> Unit
) {
    // The container receives the state flow and the alert state. Confirming the alert calls
    // onAlertDialogPositiveButtonClicked.
    CourierSurfaceContainer(
        flow = slotState,
        alertState = alertState,
        onConfirmAlert = onAlertDialogPositiveButtonClicked
    ) {
        // The sheet height is capped at 90% of the window. For example, a 2000 px window gives
        // 1800 px, which is 900.dp at density 2.0. heightIn applies that cap and verticalScroll
        // lets longer content scroll within it.
        DsBottomSheet(
            paddings = DsPaddings.HorizontalLarge,
            snackbarHostState = snackbarHostState,
            content = {
                val constraints = LocalWindowInfo.current.containerSize
                // The sheet takes at most 90% of the window height.
                val maxHeight = with(LocalDensity.current) { (constraints.height * 0.9f).toDp() }
                Column(
                    modifier = Modifier
                        .heightIn(max = maxHeight)
                        .verticalScroll(rememberScrollState())
                ) {
                    // The flow is collected here too, so the rows follow state updates. While data
                    // is null the column stays empty.
                    val slot = slotState.collectAsState().value.data
                    if (slot != null) {
                        DsDividerColumnContainer {
                            DateItem(date = slot.startTime)
                            TimeItem(slot = slot)
                            // The status row appears only when getNameStringRes returns a resource
                            // id.
                            slot.status.getNameStringRes()?.let { StatusItem(statusRes = it) }
                            slot.area?.let {
                                AreaItem(area = it)
                            }
                            // The start point row is always shown, while the area and movement
                            // type rows depend on non-null values.
                            StartPointItem(slot.startPoint, onLocation)
                            slot.movementType?.let { MovementTypeItem(it) }
                            // The minimum payment row is always present, because
                            // MinimumPaymentItem handles null itself.
                            MinimumPaymentItem(slot.minimumPayment)
                        }
                        Footer(slot, onAction)
                    }
                }
            }
        )
    }
}

/**
 * The slot's date row: the day with its month and weekday, nothing while the date is unknown.
 */
@Composable
private fun DsSlotDatePickerDialog(date: Date?) {
    // The context is required by toDayMonthWeekStr. The title is still shown when the date is
    // null.
    val context = LocalContext.current
    DsCardSmallContent(
        title = stringResource(id = R.string.slot__date),
        text = date?.toDayMonthWeekStr(context).orEmpty()
    )
}
