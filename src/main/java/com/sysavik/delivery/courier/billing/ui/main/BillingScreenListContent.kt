/*
 * Fills a lazy list for the billing screen from the screen state, the period and the observed
 * date. A week-day picker comes first when a date is set. While loading, a head placeholder and
 * two card placeholders follow. Otherwise it shows a head card with the total and a range title, a
 * no-details card when there are no dated items, and then, for each date, its shift income cards
 * followed by its bonus cards, each of which can have a day label above it. User actions are
 * forwarded to the model as BillingScreenEvent values.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.billing.ui.main.model.BillingForPeriodUi
import com.sysavik.delivery.courier.core.extensions.parseDateFormat
import com.sysavik.delivery.courier.core.model.DatePeriod
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.sdk.ds.components.calendar.DsWeekDayPicker
import com.sysavik.delivery.courier.sdk.ds.components.card.DsCard
import com.sysavik.delivery.courier.sdk.ds.ext.toDayMonthStr

import java.util.Date

internal class BillingScreenListContent(
    private val model: BillingViewModel,
    private val state: ScreenState<BillingForPeriodUi?>,
    private val period: DatePeriod?,
    private val dateState: State<Date?>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val date = dateState.value
        if (date != null) {
            scope.item {
                // Click lambdas in this list are remembered per model, so the same instance is
                // reused across recompositions while the model stays the same.
                DsWeekDayPicker(
                    date = date,
                    onDateClick = remember(model) {
                        {
                            // Picking a day records the choice and narrows the filter to a one-day
                            // period that starts and ends on that day.
                            model.postEvent(BillingScreenEvent.NavigateToDate(it))
                        }
                    }
                )
            }
        }
        if (state.isLoading) {
            // Placeholders shown while the data is loading
            scope.item {
                LoadingHeadCard()
            }
            scope.item {
                LoadingCard()
            }
            scope.item {
                LoadingCard()
            }
        } else {
            // Once loading is over, state.data must be non-null, because !! throws otherwise.
            val ui = state.data!!
            val totalAmount = ui.amount
            val selectedDate = dateState.value
            scope.item {
                val context = LocalContext.current
                HeadCard(
                    amount = totalAmount,
                    title = when {
                        selectedDate != null -> DatePeriod(selectedDate, selectedDate)
                            .rangeTitle(context)

                        period != null -> period.rangeTitle(context)
                        else -> DatePeriod().rangeTitle(context)
                    },
                    onClick = remember(model) {
                        {
                            model.postEvent(BillingScreenEvent.PeriodButtonClicked)
                        }
                    },
                )
            }
            // Keys are date strings that are parsed back for the day labels, and they are visited
            // in the map's own key order.
            val items = ui.items
            // When the map is empty, only the no-details card is added, and the loop below adds
            // nothing.
            if (items.isEmpty()) {
                scope.item {
                    NoDetailsCard()
                }
            }
            for (date in items.keys) {
                items[date]?.shiftIncomes?.forEachIndexed { idx, income ->
                    scope.item {
                        val context = LocalContext.current
                        if (period != null) {
                            // isPeriodNotDay returns a function, which is cached per index and
                            // period and called just below to decide whether this shift card gets
                            // a day label.
                            val showDay = remember(idx, period) {
                                isPeriodNotDay(idx, period)
                            }
                            if (showDay()) {
                                // parseDateFormat must return a date for every key, because !!
                                // throws on null.
                                DayItem(parseDateFormat(date)!!.toDayMonthStr(context))
                                Spacer(Modifier.size(8.dp))
                            }
                        }
                        ExpandableCard(
                            incomes = income,
                            onChatClick = remember(model) {
                                {
                                    model.postEvent(BillingScreenEvent.RouteItemClicked(it))
                                }
                            },
                        )
                    }
                }
                items[date]?.bonusIncomes?.forEachIndexed { idx, bonus ->
                    scope.item {
                        // With a period, the whole bonus block is skipped unless isPeriodNotDay(0,
                        // period) yields true; return@item leaves only this item's slot empty.
                        if (period != null && !isPeriodNotDay(0, period)()) return@item
                        // A bonus without a date gets an empty label.
                        val dateStr = bonus.date?.toDayMonthStr(LocalContext.current).orEmpty()
                        val bonusIncomes = ui.items[date]!!.bonusIncomes
                        // A label is shown when there is no period, for the first bonus, or when
                        // the date differs from the previous bonus. For dates A, A, B this gives
                        // labels at indices 0 and 2. At index 0 the bonus is compared with itself,
                        // so the idx == 0 check supplies the label.
                        val showDate = period == null ||
                                (bonusIncomes[if (idx > 0) idx - 1 else 0].date !=
                                        bonus.date) ||
                                (idx == 0)
                        if (showDate) {
                            DayItem(dateStr)
                            Spacer(Modifier.size(8.dp))
                        }
                        DsCard(
                            title = bonus.title,
                            subtitle = bonus.details.orEmpty(),
                            content = { Row { incomeAmountContent(bonus, LocalContext.current)() } },
                        )
                    }
                }
            }
        }
    }
}
