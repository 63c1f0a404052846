/*
 * Holds what the operation details screen shows: a header label, a delivery id and one UI delegate
 * per section. Only the header and the support card delegate are required; the delivery id and the
 * other delegates may be null.
 */
package com.sysavik.delivery.courier.orders.details.ui.model

import com.sysavik.delivery.courier.orders.details.ui.delegate.OperationDetailsCardUiDelegate
import com.sysavik.delivery.courier.orders.details.ui.delegate.OrderDetailsUiDelegate
import com.sysavik.delivery.courier.orders.details.ui.delegate.nextActionButton.NextActionButtonUiDelegate
import com.sysavik.delivery.courier.orders.details.ui.delegate.support.SupportCardUiDelegate

internal data class OperationDetailsUi(
    val headerLabel: String,
    val deliveryId: Long?,
    val operationDetailsCardUiDelegate: OperationDetailsCardUiDelegate?,
    val orderDetailsUiDelegate: OrderDetailsUiDelegate?,
    val supportCardUiDelegate: SupportCardUiDelegate,
    val nextActionUiDelegate: NextActionButtonUiDelegate?
)
