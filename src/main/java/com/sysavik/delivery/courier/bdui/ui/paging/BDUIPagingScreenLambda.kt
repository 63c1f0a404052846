/*
 * Provides two composable lambdas that screens can hold and invoke as values. The loading item
 * fills the list's width so that its indicator sits centered across the whole row. The decline
 * sheet builds its view model through an assisted factory from the nav key's reason code and list.
 * The view model key is computed once per composition by remember, so recompositions of the same
 * sheet reuse one view model.
 */
package com.sysavik.delivery.courier.bdui.ui.paging

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.actionOnEntity.ui.comment.RejectReasonCommentBottomSheet
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys
import com.sysavik.delivery.courier.orders.details.ui.orderDeclineReason.OrderDeclineReasonCommentViewModel
import com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator.DsCircularProgressIndicator
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/** Full-width list item with a centered progress indicator. */
val pagingLoadingItem: @Composable LazyItemScope.() -> Unit = {
    Box(modifier = Modifier.fillParentMaxWidth()) {
        // The indicator takes the disabled onSurface color from the current design-system palette.
        DsCircularProgressIndicator(
            Modifier.align(Alignment.Center),
            LocalDsColors.current.onSurface.disable
        )
    }
}

/** Bottom sheet for entering a comment when declining an order. */
val declineOrderCommentBottomSheet: @Composable (OrdersNavKeys.DeclineOrderCommentBottomSheet) -> Unit = { key ->
    RejectReasonCommentBottomSheet(
        hiltViewModel<OrderDeclineReasonCommentViewModel, OrderDeclineReasonCommentViewModel.Factory>(
            key = remember { getUuid() }
        ) { factory -> factory.create(key.reasonCode, key.reasonList) },
        key.reasonName
    )
}
