/*
 * Renders the orders screen's empty state inside a pull-to-refresh container, with an optional
 * card that shows where to wait. OrdersEmptyState collects the hint flow inside its content box
 * and hands any non-null delegate to WhereToWaitCard. That card places a heading above whatever
 * content the delegate draws.
 */
package com.sysavik.delivery.courier.orders.main.ui.state

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.delegate.address.AddressContentUiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardColumn
import com.sysavik.delivery.courier.sdk.ds.components.container.PullRefreshContainer
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing
import com.sysavik.delivery.courier.sdk.ds.components.state.DsSomethingWrongStateBottomExt
import com.sysavik.delivery.courier.sdk.ds.components.text.H6Text

import kotlinx.coroutines.flow.StateFlow

/**
 * Пустое состояние экрана заказов.
 *
 * @param getHintAddressDelegateFlow [StateFlow] с данными, на основе которых показывается подсказка - адрес
 * @param enablePullRefreshFlow [StateFlow] включающий pullToRefresh
 * @param onRefresh обновление
 */
@Composable
fun OrdersEmptyState(
    getHintAddressDelegateFlow: StateFlow<AddressContentUiDelegate?>,
    enablePullRefreshFlow: StateFlow<Boolean>,
    onRefresh: () -> Unit,
) {
    // The caller's flow and refresh callback are passed straight to the container, which wraps the
    // whole empty state.
    PullRefreshContainer(
        flow = enablePullRefreshFlow,
        onRefresh = onRefresh
    ) {
        // The where-to-wait card goes into this component's extra content slot, below the title,
        // description and icon.
        DsSomethingWrongStateBottomExt(
            title = stringResource(id = R.string.orders__empty_state__title),
            description = stringResource(id = R.string.orders__empty_state__body),
            iconRes = R.drawable.ic_search_outline,
            modifier = Modifier
                .fillMaxSize()
                .testTag("OrdersScreen_EmptyState"),
            content = {
                Box(
                    modifier = Modifier.animateContentSize(animationSpec = tween(250)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The hint is read as Compose state, so the card appears or disappears
                    // whenever the flow emits. animateContentSize on the Box animates that change
                    // in size over 250 ms.
                    val addressContentUiDelegate = getHintAddressDelegateFlow.collectAsState().value
                    // A null delegate means there is no hint, so the Box stays empty and only the
                    // standard empty-state texts remain.
                    if (addressContentUiDelegate != null) {
                        WhereToWaitCard(addressContentUiDelegate)
                    }
                }
            }
        )
    }
}

/**
 * Takes a ready delegate and draws no address itself. The delegate's Content supplies everything
 * below the heading.
 */
@Composable
fun WhereToWaitCard(
    addressContentUiDelegate: AddressContentUiDelegate
) {
    // Small spacing separates the heading from the delegate's content inside the card.
    DsEmptyCardColumn(spacing = DsSpacing.Small) {
        H6Text(text = stringResource(id = R.string.orders__empty_state__where__to__wait__title))
        addressContentUiDelegate.Content()
    }
}
