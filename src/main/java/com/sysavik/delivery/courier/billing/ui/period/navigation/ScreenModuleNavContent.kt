package com.sysavik.delivery.courier.billing.ui.period.navigation

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.billing.ui.core.navigation.BillingScreenNavKeys
import com.sysavik.delivery.courier.billing.ui.period.datePicker.DatePickerScreen
import com.sysavik.delivery.courier.billing.ui.period.periodSelect.PeriodSelectBottomSheet

// Navigation entry content for the date picker screen.
internal val DatePickerScreenEntry: @Composable (BillingScreenNavKeys.DatePickerScreen) -> Unit = { _ ->
    DatePickerScreen()
}

// Navigation entry content for the period select bottom sheet.
internal val PeriodSelectBottomSheetEntry: @Composable (BillingScreenNavKeys.PeriodSelectBottomSheet) -> Unit = { _ ->
    PeriodSelectBottomSheet()
}
