package com.sysavik.delivery.courier.schedule.ui.market.daySelector

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDefaultTitle

// Full-width title row of the day selector bottom sheet
@JvmField
val daySelectorTitle: @Composable RowScope.() -> Unit = {
    DsBottomSheetDefaultTitle(
        stringResource(R.string.slot__choose_day),
        Modifier.fillMaxWidth(),
        TextAlign.Center,
    )
}
