/*
 * Builds the operation details UI model with operationDetailsMapper from the details, timerFlow
 * and _fullOrderNumberText, plus callbacks that turn each user action into an
 * OrderDetailsScreenEvent sent through postEvent.
 */
package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.orders.core.domain.model.operation.OperationDetails

internal fun OrderDetailsViewModel.operationDetailsUi(details: OperationDetails) =
    operationDetailsMapper(
        details,
        timerFlow,
        _fullOrderNumberText,
        {
            postEvent(
                OrderDetailsScreenEvent.ActionButtonActivated(it),
            )
        },
        { lat: Double, lng: Double ->
            postEvent(
                OrderDetailsScreenEvent.NavigationButtonClicked(
                    lat,
                    lng,
                ),
            )
        },
        {
            postEvent(
                OrderDetailsScreenEvent.CallButtonClicked(it),
            )
        },
        {
            postEvent(OrderDetailsScreenEvent.CopyButtonClicked(it))
        },
        {
            // The order number callback takes no argument, so its event carries no data.
            postEvent(OrderDetailsScreenEvent.OrderNumberClicked)
        },
        {
            postEvent(OrderDetailsScreenEvent.SupportButtonClicked(it))
        },
    )
