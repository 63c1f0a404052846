/*
 * Provides the creationCallback for the decline comment sheet: hiltViewModel calls invoke with the
 * Hilt assisted factory, which builds the view model from the key's reason code and reason list.
 * The sheet creates a new instance of this class on every composition instead of remembering it.
 */
package com.sysavik.delivery.courier.orders.details.ui.navigation

import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys
import com.sysavik.delivery.courier.orders.details.ui.orderDeclineReason.OrderDeclineReasonCommentViewModel

internal class ComposableSingletonsScreenModuleLambda5(
    private val key: OrdersNavKeys.DeclineOrderCommentBottomSheet
) : Function1<OrderDeclineReasonCommentViewModel.Factory, OrderDeclineReasonCommentViewModel> {
    override fun invoke(
        factory: OrderDeclineReasonCommentViewModel.Factory
    ): OrderDeclineReasonCommentViewModel = factory.create(
        reasonCode = this.key.reasonCode,
        reasonList = this.key.reasonList
    )
}
