/*
 * Holds composable lambdas for the period select bottom sheet: a title showing the range title
 * string, and default screen content whose two middle arguments always return zero while the
 * others do nothing.
 */
package com.sysavik.delivery.courier.billing.ui.period.periodSelect

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDefaultTitle

/**
 * The RowScope receiver means callers must invoke this title inside a Row layout.
 */
internal val PeriodSelectBottomSheetTitle: @Composable RowScope.() -> Unit = {
    DsBottomSheetDefaultTitle(stringResource(R.string.billing__range_title))
}

// Screen content with no-op callbacks.
internal val PeriodSelectScreenDefaultContent: @Composable () -> Unit = {
    PeriodSelectScreenContent(
        {},
        { 0 },
        { 0 },
        {},
        {},
    )
}
