/*
 * Shows a date-range picker whose data comes from DatePickerViewModel. The screen registers back
 * handling and draws a top bar over a calendar that spans the months of the view model's available
 * period. Each user action goes back to the view model as a DatePickerScreenEvent. ScreenContent
 * collects the view model's state, whose data is the current DatePeriod, and from it builds the
 * per-day checks that DsCalendar uses to mark disabled, boundary and in-range days. Selection
 * rules live in the view model: the UI only reports clicks and redraws when the state flow emits.
 */
package com.sysavik.delivery.courier.billing.ui.period.datePicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.kizitonwose.calendar.core.CalendarDay
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.extensions.isDay
import com.sysavik.delivery.courier.core.extensions.month
import com.sysavik.delivery.courier.core.extensions.toDate
import com.sysavik.delivery.courier.core.extensions.year
import com.sysavik.delivery.courier.core.model.DatePeriod
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.sdk.ds.components.DsTopBar
import com.sysavik.delivery.courier.sdk.ds.components.buttons.inline.DsInlineButton
import com.sysavik.delivery.courier.sdk.ds.components.buttons.inline.size.DsInlineButtonSize
import com.sysavik.delivery.courier.sdk.ds.components.calendar.DsCalendar
import com.sysavik.delivery.courier.sdk.ds.components.calendar.DsWeekHeader
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import java.time.YearMonth

/**
 * The view model key comes from rememberSaveable, so each screen instance gets its own view model
 * and keeps the same one across recreation.
 */
@Composable
fun DatePickerScreen(
    viewModel: DatePickerViewModel = hiltViewModel(key = rememberSaveable { getUuid() })
) {
    // System back posts BackButtonClicked, which is a different event from the CancelButtonClicked
    // sent by the top bar and footer close buttons.
    BaseScreenStateRegister(
        model = viewModel,
        onBack = remember(viewModel) {
            { viewModel.postEvent(DatePickerScreenEvent.BackButtonClicked) }
        }
    )
    CourierScreenContainer(
        flow = viewModel.stateFlow,
        modifier = Modifier.fillMaxSize(),
        topBar = { TopBar(viewModel) },
        content = { ScreenContent(viewModel) }
    )
}

/**
 * The top bar shows a close icon rather than a back arrow, and its click posts the same
 * CancelButtonClicked event as the footer's Close button.
 */
@Composable
fun TopBar(viewModel: DatePickerViewModel) = DsTopBar(
    title = stringResource(R.string.billing__range_title),
    onBackClick = remember(viewModel) {
        { viewModel.postEvent(DatePickerScreenEvent.CancelButtonClicked) }
    },
    iconRes = R.drawable.ic_close_outline
)

/**
 * Holds the Close and Select buttons at the end of the row, with navigation-bar insets as padding
 * so they stay above the system bar.
 */
@Composable
fun Footer(
    onSelectClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalDsColors.current.surface.default, RectangleShape)
            .windowInsetsPadding(WindowInsets.navigationBars),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            DsInlineButton(
                text = stringResource(R.string.button_close),
                size = DsInlineButtonSize.Large,
                onClick = onCloseClick
            )
            DsInlineButton(
                text = stringResource(R.string.button_select),
                size = DsInlineButtonSize.Large,
                onClick = onSelectClick
            )
        }
    }
}

/**
 * Stateless layout: every calendar check and click handler arrives from ScreenContent. Boundary
 * days are drawn as selected and in-range days as outlined.
 */
@Composable
fun ScreenState(
    startMonth: YearMonth,
    endMonth: YearMonth,
    isDisabled: (CalendarDay) -> Boolean,
    isBoundary: (CalendarDay) -> Boolean,
    isInRange: (CalendarDay) -> Boolean,
    onDayClick: (CalendarDay) -> Unit,
    onSelectClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Calendar header
        DsWeekHeader()
        // Calendar
        DsCalendar(
            month = startMonth,
            endMonth = endMonth,
            isDisabled = isDisabled,
            isSelected = isBoundary,
            isOutlined = isInRange,
            modifier = Modifier.weight(1f),
            onDayClick = onDayClick
        )
        // The calendar above has weight 1f, so it takes the height left over and the footer stays
        // at the bottom of the column.
        Footer(
            onSelectClick = onSelectClick,
            onCloseClick = onCloseClick
        )
    }
}

@Composable
fun ScreenContent(viewModel: DatePickerViewModel) {
    val state = viewModel.stateFlow.collectAsState()
    // Computed once, with no keys, so later changes to availablePeriod are not seen. The !! throws
    // if the period has no start. The +1 shifts the value from month() into YearMonth's 1 to 12
    // range.
    val startMonth = remember {
        YearMonth.of(
            viewModel.availablePeriod.startDate!!.year(),
            viewModel.availablePeriod.startDate!!.month() + 1
        )
    }
    val endMonth = remember {
        YearMonth.of(
            viewModel.availablePeriod.endDate!!.year(),
            viewModel.availablePeriod.endDate!!.month() + 1
        )
    }
    val currentDatePeriodPosition: DatePeriod = state.value.data
    val resources = LocalResources.current
    // Keyed only on the view model, so each call asks dayIsActive afresh instead of caching the
    // result.
    val isDisabled = remember(viewModel) {
        { day: CalendarDay -> !viewModel.dayIsActive(day.date.toDate()) }
    }
    // Keyed on the current period, so a new lambda is built whenever the state's data changes and
    // the calendar redraws its marks. With start on the 3rd and end on the 7th, only the 3rd and
    // the 7th match.
    val isBoundary = remember(currentDatePeriodPosition) {
        { day: CalendarDay ->
            currentDatePeriodPosition.run {
                startDate.let { it != null && isDay(day.date.toDate(), it) } ||
                        endDate.let { it != null && isDay(day.date.toDate(), it) }
            }
        }
    }
    val isInRange = remember(currentDatePeriodPosition) {
        { day: CalendarDay ->
            currentDatePeriodPosition.run {
                // Uses strict before and after, so the boundary days themselves are excluded. For
                // the 3rd to the 7th, the 4th, 5th and 6th match. While either end is null, no day
                // is in range.
                endDate != null && day.date.toDate()
                    .before(endDate) && startDate != null && day.date.toDate()
                    .after(startDate)
            }
        }
    }
    ScreenState(
        startMonth = startMonth,
        endMonth = endMonth,
        isDisabled = isDisabled,
        isBoundary = isBoundary,
        isInRange = isInRange,
        onDayClick = remember(viewModel) {
            { day: CalendarDay ->
                viewModel.postEvent(DatePickerScreenEvent.DayClicked(day.date.toDate()))
            }
        },
        onSelectClick = remember(viewModel, resources) {
            {
                // The label is read from resources at click time and passed inside the event.
                // Keying on resources keeps the lambda current after a configuration change.
                viewModel.postEvent(
                    DatePickerScreenEvent.SelectButtonClicked(
                        resources.getString(R.string.billing__selected_period)
                    )
                )
            }
        },
        onCloseClick = remember(viewModel) {
            { viewModel.postEvent(DatePickerScreenEvent.CancelButtonClicked) }
        }
    )
}
