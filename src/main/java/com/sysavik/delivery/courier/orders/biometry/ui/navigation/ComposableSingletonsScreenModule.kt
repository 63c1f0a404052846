/*
 * Renders the biometry bottom sheet for a navigation key. It gets its view model from Hilt through
 * an assisted factory that receives the key's operation id and confirmation type.
 */
package com.sysavik.delivery.courier.orders.biometry.ui.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.orders.biometry.ui.BiometryBottomSheet
import com.sysavik.delivery.courier.orders.biometry.ui.BiometryViewModel
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys

/**
 * The creation callback passes the key's values only when a new view model is built; a view model
 * already in the store is reused.
 */
internal val biometryBottomSheetLambda: @Composable (OrdersNavKeys.BiometryBottomSheet) -> Unit =
    { biometryBottomSheetKey ->
        val biometryViewModel: BiometryViewModel =
            hiltViewModel(creationCallback = { factory: BiometryViewModel.Factory ->
                factory.create(biometryBottomSheetKey.operationId, biometryBottomSheetKey.confirmationType)
            })

        BiometryBottomSheet(model = biometryViewModel)
    }
