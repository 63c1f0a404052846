/*
 * Adds the billing details bottom sheet to navigation. The returned lambda is applied to an
 * EntryProviderScope and maps the BillingDetailsBottomSheet key to a composable. That composable
 * gets its view model from Hilt through an assisted factory fed with the key's route id.
 */
package com.sysavik.delivery.courier.billing.ui.details.navigation

import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.billing.ui.core.navigation.BillingScreenNavKeys
import com.sysavik.delivery.courier.billing.ui.details.BillingDetailsBottomSheet
import com.sysavik.delivery.courier.billing.ui.details.BillingDetailsViewModel
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.core.type.getUuid

internal object ScreenModule {

    fun provideEntryProviderInstaller(): (EntryProviderScope<NavKey>) -> Unit = { scope ->
        scope.entry<BillingScreenNavKeys.BillingDetailsBottomSheet>(
            metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT),
        ) {
            BillingDetailsBottomSheet(
                model = hiltViewModel<BillingDetailsViewModel, BillingDetailsViewModel.Factory>(
                    key = rememberSaveable { getUuid() },
                    creationCallback = { assistedFactory ->
                        assistedFactory.create(it.routeId)
                    },
                ),
            )
        }
    }
}
