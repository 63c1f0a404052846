/*
 * Renders one income entry of a lazy billing list as a card with its title, details and amount. A
 * day header can sit above the card. It is shown only when a period is given and a remembered
 * check passes. The text argument serves as both that check's key and the header's date.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.billing.domain.model.DetailsIncome
import com.sysavik.delivery.courier.billing.ui.main.model.BillingForPeriodUi
import com.sysavik.delivery.courier.core.extensions.parseDateFormat
import com.sysavik.delivery.courier.core.model.DatePeriod
import com.sysavik.delivery.courier.sdk.ds.components.card.DsCard
import com.sysavik.delivery.courier.sdk.ds.ext.toDayMonthStr

@Composable
internal fun LazyItemScope.BillingScreenItemContent(
    period: DatePeriod?,
    income: DetailsIncome,
    index: Int,
    ui: BillingForPeriodUi,
    text: String,
) {
    val context = LocalContext.current

    // The day header is only shown when a period is selected
    period?.let {
        // Keyed on all four inputs, so the check reruns only when one of them changes; the
        // remembered value is a function, invoked below.
        val visible = remember(index, period, ui, text) {
            isEmptyIncomesForPeriod(
                index = index,
                period = period,
                billing = ui,
                key = text
            )
        }

        if (visible()) {
            // The text is parsed as a date, then formatted as day and month using the current
            // context.
            DayItem(parseDateFormat(text).toDayMonthStr(context = context))
            Spacer(modifier = Modifier.size(8.dp))
        }
    }

    // The card is drawn for every item, with or without a header; null details become an empty
    // subtitle.
    DsCard(
        title = income.title,
        subtitle = income.details.orEmpty(),
        content = { Row { incomeAmountContent(income, context)() } }
    )
}
