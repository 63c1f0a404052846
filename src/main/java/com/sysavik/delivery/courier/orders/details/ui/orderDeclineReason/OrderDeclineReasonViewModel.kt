package com.sysavik.delivery.courier.orders.details.ui.orderDeclineReason

import com.sysavik.delivery.courier.core.actionOnEntity.ui.RejectReasonViewModel
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.RejectSelectorUi
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrderDetailsNavigator
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

internal class OrderDeclineReasonViewModel @AssistedInject constructor(
    @Assisted reasonCodes: List<String>,
    private val configurationRepository: UserConfigurationRepositoryImpl,
    private val navigator: OrderDetailsNavigator
) : RejectReasonViewModel(reasonCodes) {

    /**
     * Reasons shown come from the user configuration. reasonCodes only goes to the base class and
     * to the comment sheet.
     */
    init {
        intent {
            val reasons = configurationRepository.getDeliveryDeclineReasons()
            setRejectReasons(reasons)
        }
    }

    // The second value is the reason's name, shown as the comment sheet's title.
    override fun navigateToCommentBottomSheet(reasonCode: String, comment: String?) {
        // Replace, not push: the comment sheet's back button replaces itself with the list, so
        // only one of the two sheets is on the stack at a time.
        navigator.replace(
            OrdersNavKeys.DeclineOrderCommentBottomSheet(
                reasonList = reasonCodes,
                reasonCode = reasonCode,
                reasonName = comment.orEmpty()
            )
        )
    }

    /**
     * A reason picked without a comment is sent with commentProvided = null. It uses the same
     * screen key and argument type as the comment sheet.
     */
    override fun onSelectButtonClicked(reason: RejectSelectorUi) {
        navigator.navigationArgumentsStore.sendArg(
            NavScreenKeys.OrdersPageKeys.OrderDetailsScreen::class,
            NavigationArgs.OrderDetailsScreenArgs.OrderDeclineReasonSelected(
                reasonCode = reason.code,
                comment = null
            )
        )
        // Pop comes after sendArg, in the same order as in the comment sheet.
        navigator.pop()
    }

    @AssistedFactory
    interface Factory {
        fun create(reasonCodes: List<String>): OrderDeclineReasonViewModel
    }
}
