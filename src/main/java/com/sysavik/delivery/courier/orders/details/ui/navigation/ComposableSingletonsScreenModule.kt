package com.sysavik.delivery.courier.orders.details.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.hilt.lifecycle.viewmodel.compose.createHiltViewModelFactory
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sysavik.delivery.courier.bdui.ui.paging.ComposableSingletonsBDUIPagingScreenLambda0
import com.sysavik.delivery.courier.core.actionOnEntity.ui.RejectReasonBottomSheet
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys
import com.sysavik.delivery.courier.orders.details.ui.confirmationCode.ConfirmationCodeBottomSheet
import com.sysavik.delivery.courier.orders.details.ui.confirmationCode.ConfirmationCodeViewModel
import com.sysavik.delivery.courier.orders.details.ui.orderDeclineReason.OrderDeclineReasonViewModel

import dagger.hilt.android.lifecycle.withCreationCallback

internal val lambda1593475111 = composableLambdaInstance(
    key = 1593475111,
    tracked = false
) @Composable { key: OrdersNavKeys.DeclineOrderBottomSheet ->
    val uuid = getUuid()
    // Rebuilt only when key changes. The factory reads reasonCodes only when no ViewModel exists
    // yet under uuid; a reused ViewModel keeps its original codes.
    val creationCallback = remember(key) {
        return@remember { factory: OrderDeclineReasonViewModel.Factory ->
            factory.create(
                reasonCodes = key.reasonCodes
            )
        }
    }
    // Throws IllegalStateException when composed without a ViewModelStoreOwner in scope.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val factory = createHiltViewModelFactory(viewModelStoreOwner)
    // Hilt assisted factory is handed over through the creation extras
    val extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        // The owner's default extras are kept, with the callback added on top; owners without
        // defaults get extras holding only the callback.
        viewModelStoreOwner.defaultViewModelCreationExtras.withCreationCallback(creationCallback)
    } else {
        CreationExtras.Empty.withCreationCallback(creationCallback)
    }
    // uuid is the ViewModel key, so sheets in the same store owner get separate instances only
    // when their uuid values differ.
    RejectReasonBottomSheet(
        viewModel = viewModel(
            OrderDeclineReasonViewModel::class,
            viewModelStoreOwner,
            uuid,
            factory,
            extras
        )
    )
}

internal val lambda_1359704763 = composableLambdaInstance(
    key = -1359704763,
    tracked = false,
    block = ComposableSingletonsBDUIPagingScreenLambda0(1)
)

internal val lambda_72859179 = composableLambdaInstance(
    key = -72859179,
    tracked = false
) @Composable { key: OrdersNavKeys.ConfirmationCodeBottomSheet ->
    val uuid = getUuid()
    // Same pattern as the decline sheet: operationId, deliveryId and transitionCode take effect
    // only when the ViewModel is first created.
    val creationCallback = remember(key) {
        return@remember { factory: ConfirmationCodeViewModel.Factory ->
            factory.create(
                operationId = key.operationId,
                deliveryId = key.deliveryId,
                transitionCode = key.transitionCode
            )
        }
    }
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val factory = createHiltViewModelFactory(viewModelStoreOwner)
    // Hilt assisted factory is handed over through the creation extras
    val extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        viewModelStoreOwner.defaultViewModelCreationExtras.withCreationCallback(creationCallback)
    } else {
        CreationExtras.Empty.withCreationCallback(creationCallback)
    }
    // message and buttonLabel come straight from key, so they follow the current key rather than
    // values held by the ViewModel.
    ConfirmationCodeBottomSheet(
        viewModel = viewModel(
            ConfirmationCodeViewModel::class,
            viewModelStoreOwner,
            uuid,
            factory,
            extras
        ),
        message = key.message,
        buttonLabel = key.buttonLabel
    )
}
