/*
 * Builds a row-scoped lambda that nests its own Row with 4dp spacing, holding an optional surge
 * icon followed by the route's formatted amount. The amount passes false as formatPayment's third
 * argument, while the shift total passes true.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.billing.domain.model.RouteIncome
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.ext.formatPayment
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Content which displays amount as route's amount and displays icon if route was surge.
 */
internal fun RouteIncomeRowContent(income: RouteIncome): @Composable RowScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Non-surge routes skip the icon entirely, so the amount moves to the start of the row
        // instead of leaving a gap.
        if (income.isSurge) {
            // contentDescription is null, so screen readers treat the 16dp tinted icon as
            // decorative.
            Icon(
                painter = painterResource(id = R.drawable.ic_surge_outline),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = LocalDsColors.current.surge.onSurface,
            )
        }
        Body2Text(
            text = formatPayment(LocalContext.current, income.amount, false),
            color = LocalDsColors.current.onSurface.medium,
        )
    }
}
