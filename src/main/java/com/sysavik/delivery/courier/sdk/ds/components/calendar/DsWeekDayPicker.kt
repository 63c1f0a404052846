/*
 * Draws a row of tappable day cells for the week that contains today. Each cell shows a short
 * weekday name above its day-of-month number. DsWeekDayPicker walks from the week's first day to
 * its last and emits one Day per date. A cell is marked selected when it matches the passed date,
 * and a tap reports that cell's date through onDateClick.
 */
package com.sysavik.delivery.courier.sdk.ds.components.calendar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.extensions.dateNow
import com.sysavik.delivery.courier.core.extensions.dayOfMonth
import com.sysavik.delivery.courier.core.extensions.isDay
import com.sysavik.delivery.courier.core.extensions.minusDays
import com.sysavik.delivery.courier.core.extensions.plusDays
import com.sysavik.delivery.courier.core.extensions.toCalendar
import com.sysavik.delivery.courier.core.extensions.weekRange
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardColumnContent
import com.sysavik.delivery.courier.sdk.ds.components.card.DsRowCardListContainer
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing
import com.sysavik.delivery.courier.sdk.ds.components.text.ButtonText
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import java.util.Calendar
import java.util.Date

@Composable
fun RowScope.Day(
    date: Date,
    selected: Boolean,
    onDateClick : (Date) -> Unit
) {
    // The card background is the primary color only for the selected cell; every other cell uses
    // the default surface color.
    val color = when {
        selected -> LocalDsColors.current.primary
        else ->
            LocalDsColors.current.surface.default
    }
    // weight(1f) gives every cell an equal share of the row's width.
    DsEmptyCardColumnContent(
        modifier = Modifier.weight(1f),
        paddings = DsPaddings.Small,
        spacing = DsSpacing.Zero,
        horizontal = Alignment.CenterHorizontally,
        color = color,
        onClick = { onDateClick(date) }
    ) {
        // The checks run in order: selection wins, then future dates are dimmed, then today gets
        // primary, and any other past day gets the high-emphasis color. For example, an unselected
        // tomorrow is dimmed.
        val contentColor =
            if (selected) LocalDsColors.current.onPrimary.high
            else if (date.after(dateNow())) LocalDsColors.current.onSurface.disable
            else if (isDay(date, dateNow())) LocalDsColors.current.primary
            else LocalDsColors.current.onSurface.high

        // Short day names are ordered from Monday
        CaptionText(
            text = LocalContext.current.resources.getStringArray(R.array.day_of_week_short)[when (date.toCalendar().get(
                Calendar.DAY_OF_WEEK)) {
                // Calendar.DAY_OF_WEEK numbers Sunday first, so this maps it to a Monday-first
                // index; Sunday becomes 6.
                Calendar.MONDAY -> 0
                Calendar.TUESDAY -> 1
                Calendar.WEDNESDAY -> 2
                Calendar.THURSDAY -> 3
                Calendar.FRIDAY -> 4
                Calendar.SATURDAY -> 5
                Calendar.SUNDAY -> 6
                else -> -1

            }],
            color = contentColor
        )
        // The day number uses the same contentColor as the weekday caption above it.
        ButtonText(
            text = date.dayOfMonth().toString(),
            color = contentColor
        )
    }
}

@Composable
fun DsWeekDayPicker(
    date: Date?,
    onDateClick : (Date) -> Unit
) {
    DsRowCardListContainer {
        // The range always comes from today's date, not from the date parameter, so the shown week
        // is always the current one.
        dateNow().weekRange().let { (firstDayOfWeek, lastDayOfWeek) ->
            var day = firstDayOfWeek
            // The loop stops once the previous day equals lastDayOfWeek, so lastDayOfWeek is still
            // drawn. For a Monday-to-Sunday range this draws seven cells.
            while (isDay(day.minusDays(1), lastDayOfWeek).not()) {
                // isDay compares the cell's date with the caller's date to decide which cell is
                // highlighted.
                Day(
                    date = day,
                    selected = isDay(day, date),
                    onDateClick = onDateClick
                )
                // The loop needs day to move forward here, or the end check above is never met.
                day = day.plusDays()
            }
        }
    }
}
