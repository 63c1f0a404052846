package com.sysavik.delivery.courier.orders.details.ui.orderDeclineReason

import com.sysavik.delivery.courier.core.actionOnEntity.ui.comment.RejectReasonCommentViewModel
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrderDetailsNavigator
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

internal class OrderDeclineReasonCommentViewModel @AssistedInject constructor(
    @Assisted private val reasonCode: String,
    @Assisted private val reasonList: List<String>,
    private val navigator: OrderDetailsNavigator
) : RejectReasonCommentViewModel() {

    /**
     * Back replaces this sheet with the reason list again, rebuilt from the same reasonList given
     * at creation.
     */
    override fun handleBackButton() {
        navigator.replace(OrdersNavKeys.DeclineOrderBottomSheet(reasonList))
    }

    override fun handleCommentEntered(comment: String) {
        // The chosen reason and its comment are sent to the order details screen before pop, so
        // they are stored before this sheet closes.
        navigator.navigationArgumentsStore.sendArg(
            NavScreenKeys.OrdersPageKeys.OrderDetailsScreen::class,
            NavigationArgs.OrderDetailsScreenArgs.OrderDeclineReasonSelected(
                reasonCode = reasonCode,
                comment = comment
            )
        )
        navigator.pop()
    }

    @AssistedFactory
    interface Factory {
        fun create(
            reasonCode: String,
            reasonList: List<String>
        ): OrderDeclineReasonCommentViewModel
    }
}
