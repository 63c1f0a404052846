/*
 * Renders three bottom sheets from their navigation keys: declining an order, commenting on the
 * chosen decline reason, and entering a confirmation code. Each sheet builds its view model with
 * hiltViewModel and a Hilt assisted factory, and passes fields from the key to that factory.
 * Fields that are only shown go straight to the sheet. The view model key is a uuid held by
 * rememberSaveable, so the same instance is found again after recomposition or a configuration
 * change instead of a new one being made.
 */
package com.sysavik.delivery.courier.orders.details.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.core.actionOnEntity.ui.RejectReasonBottomSheet
import com.sysavik.delivery.courier.core.actionOnEntity.ui.comment.RejectReasonCommentBottomSheet
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys
import com.sysavik.delivery.courier.orders.details.ui.confirmationCode.ConfirmationCodeBottomSheet
import com.sysavik.delivery.courier.orders.details.ui.confirmationCode.ConfirmationCodeViewModel
import com.sysavik.delivery.courier.orders.details.ui.orderDeclineReason.OrderDeclineReasonCommentViewModel
import com.sysavik.delivery.courier.orders.details.ui.orderDeclineReason.OrderDeclineReasonViewModel

/**
 * This is the decline sheet; the key's reason codes reach the view model only through the assisted
 * factory.
 */
internal val lambda1593475111: @Composable (OrdersNavKeys.DeclineOrderBottomSheet) -> Unit = { key ->
    val uuid = rememberSaveable { getUuid() }
    val creationCallback = remember(key) {
        // remember(key) reuses this lambda until the key changes. hiltViewModel calls it only when
        // no view model exists yet for the uuid, so a later key does not reach an instance that
        // already exists.
        return@remember { factory: OrderDeclineReasonViewModel.Factory ->
            factory.create(
                reasonCodes = key.reasonCodes
            )
        }
    }
    // uuid is the ViewModel key, so sheets in the same store owner get separate instances only
    // when their uuid values differ. The Hilt assisted factory is handed over through the
    // creation extras.
    RejectReasonBottomSheet(
        model = hiltViewModel<OrderDeclineReasonViewModel, OrderDeclineReasonViewModel.Factory>(
            key = uuid,
            creationCallback = creationCallback
        )
    )
}

// The comment sheet: its title is the chosen reason's name; the view model gets the reason code and
// list from ComposableSingletonsScreenModuleLambda5.
internal val lambda_1359704763: @Composable (OrdersNavKeys.DeclineOrderCommentBottomSheet) -> Unit = { key ->
    RejectReasonCommentBottomSheet(
        hiltViewModel<OrderDeclineReasonCommentViewModel, OrderDeclineReasonCommentViewModel.Factory>(
            key = rememberSaveable { getUuid() },
            creationCallback = ComposableSingletonsScreenModuleLambda5(key)
        ),
        key.reasonName
    )
}

/**
 * The operation id, delivery id and transition code go to the view model, while the message and
 * button label only label the sheet.
 */
internal val lambda_72859179: @Composable (OrdersNavKeys.ConfirmationCodeBottomSheet) -> Unit = { key ->
    val uuid = rememberSaveable { getUuid() }
    val creationCallback = remember(key) {
        return@remember { factory: ConfirmationCodeViewModel.Factory ->
            factory.create(
                operationId = key.operationId,
                deliveryId = key.deliveryId,
                transitionCode = key.transitionCode
            )
        }
    }
    ConfirmationCodeBottomSheet(
        viewModel = hiltViewModel<ConfirmationCodeViewModel, ConfirmationCodeViewModel.Factory>(
            key = uuid,
            creationCallback = creationCallback
        ),
        message = key.message,
        buttonLabel = key.buttonLabel
    )
}
