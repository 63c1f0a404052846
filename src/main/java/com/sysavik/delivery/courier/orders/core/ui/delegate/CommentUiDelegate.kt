/*
 * Renders an order's free-text comment as a small card, titled with a localized comment label and
 * showing the comment string as its body.
 */
package com.sysavik.delivery.courier.orders.core.ui.delegate

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardSmallContent

class CommentUiDelegate(private val comment: String) : UiDelegate {

    @Composable
    override fun Content() {
        DsCardSmallContent(
            title = stringResource(R.string.order_info__comment_label),
            text = comment,
        )
    }
}
