package com.sysavik.delivery.courier.billing.ui.period.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.billing.ui.core.navigation.BillingScreenNavKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType

/**
 * Registers the billing period screens: the period select sheet on the bottom-sheet navigator and
 * the custom-period date picker on the main navigator.
 */
object ScreenModule {

    fun provideEntryProviderInstaller(): (EntryProviderScope<NavKey>) -> Unit = { scope ->
        scope.addEntryProvider(
            BillingScreenNavKeys.PeriodSelectBottomSheet::class,
            ProvideEntryProviderInstallerEntryKey,
            mapOf("bottomsheet" to BottomSheetType.DEFAULT),
            PeriodSelectBottomSheetEntry,
        )
    }

    fun provideMainEntryProviderInstaller(): (EntryProviderScope<NavKey>) -> Unit = { scope ->
        scope.addEntryProvider(
            BillingScreenNavKeys.DatePickerScreen::class,
            ProvideMainEntryProviderInstallerEntryKey,
            emptyMap(),
            DatePickerScreenEntry,
        )
    }
}
