/*
 * Shows the screen where a courier takes an offered shift: a countdown, the shift's time and
 * movement type, its address with any surge notice, and a link to support chat. The internal
 * TakeShiftScreen collects the screen state flow and, only when it holds shift data, unpacks that
 * data into plain parameters for the public TakeShiftScreen. That one splits the screen into a
 * scrolling body from TakeShiftScreenContent and a fixed footer whose main button calls
 * onTakeShiftClick. The body sits in a Scaffold, so snackbars shown through the passed
 * ScaffoldState appear with a progress bar under them. The timeLeft flow is handed down unchanged
 * to the countdown timer.
 */
package com.sysavik.delivery.courier.schedule.ui.takeShift

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import com.sysavik.delivery.courier.sdk.ds.components.DsSnackbar
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.timers.ui.Timer
import com.sysavik.delivery.courier.core.timers.ui.model.TimerStateUi
import com.sysavik.delivery.courier.core.timers.ui.model.TimerUi
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.delegate.address.AddressWithNavUiDelegate
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.ui.takeShift.model.BeginningShiftUi
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.card.DsButtonCard
import com.sysavik.delivery.courier.sdk.ds.components.card.DsColumnCardListContainer
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardBox
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardBoxContent
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardColumn
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardSmallContent
import com.sysavik.delivery.courier.sdk.ds.components.card.notice.DsNoticeCard
import com.sysavik.delivery.courier.sdk.ds.components.card.notice.style.DsNoticeCardStyle
import com.sysavik.delivery.courier.sdk.ds.components.container.DsFooterScreenContainer
import com.sysavik.delivery.courier.sdk.ds.components.container.DsLazyColumn
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes
import kotlinx.coroutines.flow.StateFlow

/**
 * Entry point bound to the screen state; callers should pass the ScaffoldState they use to show
 * snackbars, because the inner Scaffold is where those snackbars are drawn.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
internal fun TakeShiftScreen(
    screenState: StateFlow<ScreenState<BeginningShiftUi?>>,
    timeLeft: StateFlow<Long>,
    scaffoldState: ScaffoldState,
    onTakeShiftClick: () -> Unit,
    onChatSupportClick: () -> Unit,
) {
    // The container receives the same flow that is collected again below, so the body here only
    // decides what to draw once data is present.
    CourierScreenContainer(
        flow = screenState,
        title = stringResource(R.string.take_shift__title),
        modifier = Modifier.fillMaxSize(),
    ) {
        val data by screenState.collectAsState()
        // When the state carries no BeginningShiftUi, nothing is drawn inside the container;
        // inside run, durationShift and the other names resolve to properties of that data.
        data.data?.run {
            TakeShiftScreen(
                scaffoldState,
                timeLeft,
                durationShift,
                movementTypeStringRes,
                movementTypeIconRes,
                addressUiDelegate,
                surge,
                onTakeShiftClick,
                onChatSupportClick
            )
        }
    }
}

/**
 * Stateless variant taking each field separately, so it can be called and previewed without a
 * ScreenState flow.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun TakeShiftScreen(
    scaffoldState: ScaffoldState,
    timeLeft: StateFlow<Long>,
    durationShift: String?,
    movementTypeStringRes: Int?,
    movementTypeIconRes: Int?,
    addressUiDelegate: AddressWithNavUiDelegate,
    surge: String?,
    onTakeShiftClick: () -> Unit,
    onChatSupportClick: () -> Unit,
) {
    // The take-shift button is placed in the footer slot rather than in the list, so it is laid
    // out apart from the scrolling cards.
    DsFooterScreenContainer(
        modifier = Modifier.fillMaxSize(),
        content = {
            TakeShiftScreenContent(
                scaffoldState,
                timeLeft,
                durationShift,
                movementTypeStringRes,
                movementTypeIconRes,
                addressUiDelegate,
                surge,
                onChatSupportClick
            )
        },
        footer = {
            DsMainButton(
                text = stringResource(R.string.take_shift__button),
                onClick = onTakeShiftClick,
                modifier = Modifier.fillMaxWidth(1f)
            )
        }
    )
}

/**
 * Only the chat callback reaches this body; the take-shift callback stays with the footer button.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun TakeShiftScreenContent(
    scaffoldState: ScaffoldState,
    timeLeft: StateFlow<Long>,
    durationShift: String?,
    movementTypeStringRes: Int?,
    movementTypeIconRes: Int?,
    addressUiDelegate: AddressWithNavUiDelegate,
    surge: String?,
    onChatSupportClick: () -> Unit,
) {
    // The snackbarHost lambda receives the Scaffold's SnackbarHostState, which scaffoldState
    // drives; the transparent background lets the enclosing container's background show through.
    // The Scaffold's inner padding is not applied to the list, which is what the lint suppression
    // on these functions covers.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        snackbarHost = { data -> CustomSnackbarWithProgressBar(snackbarData = data) },
        scaffoldState = scaffoldState,
        backgroundColor = Color.Transparent,
    ) {
        // Each card gets 16 dp of outer padding and 16 dp between neighbours; the empty footer
        // adds nothing after the last card.
        DsLazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            footer = {},
            content = {
                item {
                    DsEmptyCardBox(
                        modifier =  Modifier.fillMaxWidth(1f),
                        shape = LocalDsShapes.current.extraLarge,
                    ) {
                        // The flow is passed on uncollected, so reading the remaining time and
                        // updating the display is left to Timer.
                        Timer(
                            modifier = Modifier.fillMaxWidth(1f),
                            flow = timeLeft,
                            ui = TimerUi(
                                state = TimerStateUi.COUNT_DOWN,
                                title = stringResource(R.string.take_shift__button)
                            ),
                            horizontal = Alignment.CenterHorizontally
                        )
                    }
                }
                item {
                    DsColumnCardListContainer(shape = LocalDsShapes.current.extraLarge) {
                        DsEmptyCardBoxContent {
                            // A null durationShift shows as an empty text instead of hiding the
                            // row.
                            DsCardSmallContent(
                                title = stringResource(R.string.slot__time),
                                text = durationShift.orEmpty(),
                            )
                        }
                        // The movement row needs both resources; if only one is set, for example a
                        // string without an icon, the row is left out entirely.
                        if (movementTypeStringRes != null && movementTypeIconRes != null) {
                            DsEmptyCardBoxContent {
                                DsCardSmallContent(
                                    title = stringResource(R.string.slot__movement_type),
                                    text = stringResource(movementTypeStringRes),
                                    iconRes = movementTypeIconRes,
                                )
                            }
                        }
                    }
                }
                item {
                    DsEmptyCardColumn(shape = LocalDsShapes.current.extraLarge) {
                        // The delegate draws its own address content here, above the optional
                        // surge notice in the same card.
                        addressUiDelegate.Content()
                        // The surge notice appears only when surge is non-null, using that string
                        // as its text; an empty string still shows the card.
                        surge?.also {
                            DsNoticeCard(
                                modifier = Modifier.fillMaxWidth(1f),
                                title = stringResource(R.string.surge__area_message),
                                text = it,
                                style = DsNoticeCardStyle.Surge,
                            )
                        }
                    }
                }
                item {
                    // Opens support chat through onChatSupportClick; the icon has a null content
                    // description, so accessibility services announce only the button text.
                    DsButtonCard(
                        text = stringResource(R.string.write_chat_support),
                        onClick = onChatSupportClick,
                        shape = LocalDsShapes.current.extraLarge,
                        leadingContent = {
                            Icon(
                                painter = painterResource(R.drawable.ic_chat_24),
                                contentDescription = null
                            )
                        },
                        showNavigateIcon = true,
                    )
                }
            }
        )
    }
}

/**
 * A snackbar of the design system with a running progress bar under its text.
 */
@Composable
private fun CustomSnackbarWithProgressBar(snackbarData: SnackbarHostState) {
    // The parameter is the host state rather than a single message; SnackbarHost calls the lambda
    // with the snackbar that state is currently showing and draws nothing when none is shown.
    SnackbarHost(snackbarData) { data ->
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            // Passing performAction as a reference means tapping the action completes the pending
            // showSnackbar call with the action-performed result.
            DsSnackbar(
                text = data.message,
                actionText = data.actionLabel,
                onActionClick = data::performAction,
            )
            // With no progress value the indicator is indeterminate, so it animates continuously
            // rather than tracking how long the snackbar has left.
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
    }
}
