/*
 * Draws a vertically scrolling month calendar with the kizitonwose Compose calendar library.
 * DsCalendar builds the calendar state and hands each in-month day to DsCalendarDay. DsCalendarDay
 * turns the caller's disabled, selected and outlined predicates, plus today's date, into a
 * background and text colour. DsCalendarDayImpl then paints the day number inside a clickable
 * circle. DsMonthHeader and DsWeekHeader render month titles and weekday labels from string-array
 * resources.
 */
package com.sysavik.delivery.courier.sdk.ds.components.calendar

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.kizitonwose.calendar.compose.VerticalCalendar
import com.kizitonwose.calendar.compose.rememberCalendarState
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.OutDateStyle
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.components.text.H7Text
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

@RequiresApi(Build.VERSION_CODES.O)
@Composable
@Suppress("LongParameterList")
fun DsCalendar(
    month: YearMonth,
    endMonth: YearMonth,
    onDayClick: (CalendarDay) -> Unit,
    modifier: Modifier = Modifier,
    isDisabled: (CalendarDay) -> Boolean,
    isSelected: (CalendarDay) -> Boolean,
    isOutlined: (CalendarDay) -> Boolean
) {
    // The calendar covers month through endMonth and opens on endMonth, the latest month. Weeks
    // start on Monday, and EndOfRow pads only the final week row with out-dates.
    val state = rememberCalendarState(
        startMonth = month,
        endMonth = endMonth,
        firstVisibleMonth = endMonth,
        firstDayOfWeek = DayOfWeek.MONDAY,
        outDateStyle = OutDateStyle.EndOfRow
    )

    VerticalCalendar(
        modifier = modifier,
        state = state,
        dayContent = { day ->
            if (day.position == DayPosition.MonthDate) {
                // Only MonthDate cells are drawn. In-dates and out-dates leave an empty cell, so
                // the predicates and onDayClick are never invoked for them.
                DsCalendarDay(
                    scope = this,
                    day = day,
                    isDisabled = isDisabled(day),
                    isSelected = isSelected(day),
                    isOutlined = isOutlined(day),
                    onClick = { onDayClick(day) }
                )
            }
        },
        monthHeader = ComposableSingletonsDsCalendarKt.lambda,
        contentPadding = PaddingValues(horizontal = 16.dp)
        )
}

@RequiresApi(Build.VERSION_CODES.O)
@Composable
@Suppress("LongParameterList")
fun DsCalendarDay(
    scope: BoxScope,
    day: CalendarDay,
    isDisabled: Boolean,
    isSelected: Boolean,
    isOutlined: Boolean,
    onClick: () -> Unit
) {
    val dayText: String = day.date.dayOfMonth.toString()
    // Selection takes priority over outline, so a day that is both selected and outlined gets the
    // primary fill. A day that is neither stays transparent.
    val backgroundColor = when {
        isSelected -> LocalDsColors.current.primary
        isOutlined -> LocalDsColors.current.onSurface.outline
        else -> Color.Transparent
    }
    // Priority is selected, then disabled, then today, then the default. For example, a disabled
    // day that is today shows the disable colour. isDisabled only changes the colour here, and
    // onClick is still attached to the day.
    val textColor: Color = when {
        isSelected -> LocalDsColors.current.onPrimary.high
        isDisabled -> LocalDsColors.current.onSurface.disable
        // LocalDate.now() reads the system clock and default zone each time this recomposes, so
        // the highlighted "today" follows the device date.
        day.date == LocalDate.now() -> LocalDsColors.current.primary
        else -> LocalDsColors.current.onSurface.high
    }
    DsCalendarDayImpl(
        scope = scope,
        dayText = dayText,
        backgroundColor = backgroundColor,
        textColor = textColor,
        onClick = onClick
    )
}

@Composable
fun DsCalendarDayImpl(
    scope: BoxScope,
    dayText: String,
    backgroundColor: Color,
    textColor: Color,
    onClick: () -> Unit
) {
    with(scope) {
        // Padding is applied before size, so the 32dp circle sits inside an 8dp margin and
        // occupies 48dp in total. It is centred in the day cell's BoxScope.
        Box(
            modifier = Modifier
                .padding(8.dp)
                .align(alignment = Alignment.Center)
                .size(32.dp)
                .background(backgroundColor, CircleShape)
                .clickableNoRipple(onClick = onClick)
        ) {
            Body1Text(
                modifier = Modifier.align(Alignment.Center),
                text = dayText,
                textAlign = TextAlign.Center,
                color = textColor,
            )
        }
    }
}

@Composable
fun DsMonthHeader(
    month: CalendarMonth
) {
    val modifier = Modifier
        .padding(16.dp)
        .fillMaxSize()
    // Month.value runs from 1 to 12, so subtracting 1 gives a zero-based index. For example, March
    // is 3 and reads months[2]. The months array therefore needs at least 12 entries.
    val monthIndex = month.yearMonth.month.value - 1
    val listMonth = LocalResources.current.getStringArray(R.array.months)
    H7Text(text = "${listMonth[monthIndex]} ${month.yearMonth.year}", modifier = modifier)
}

@Composable
fun DsWeekHeader() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(LocalDsColors.current.background, RectangleShape)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The seven labels are read in array order, while DsCalendar starts weeks on Monday. The
        // day_of_week_short array must use the same order for the headers to line up with the day
        // columns.
        for (i in 0..6) {
            // weight(1f) gives each of the seven boxes an equal share of the row width left after
            // the 12dp horizontal padding.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                // The string array is fetched again on every iteration, and the label is chosen by
                // the loop index.
                val dayOfWeek = LocalResources.current.getStringArray(R.array.day_of_week_short)[i]
                Body1Text(
                    dayOfWeek,
                    textAlign = TextAlign.Center,
                    color = LocalDsColors.current.onSurface.disable
                )
            }
        }
    }
}
