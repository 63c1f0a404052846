/*
 * Holds one shared composable lambda that draws the DsMonthHeader for a given CalendarMonth inside
 * a column.
 */
package com.sysavik.delivery.courier.sdk.ds.components.calendar

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.kizitonwose.calendar.core.CalendarMonth

@Suppress("detekt.ClassNaming")
internal object ComposableSingletonsDsCalendarKt {
    // Month header content used by the calendar
    @JvmField
    val lambda: @Composable ColumnScope.(CalendarMonth) -> Unit = { month ->
        DsMonthHeader(month)
    }
}
