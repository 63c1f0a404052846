/*
 * Renders the contacts area for an order that has no contact person. It shows only the comment and
 * the notice list inside a column with extra-large padding.
 */
package com.sysavik.delivery.courier.orders.core.ui.delegate.contacts

import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.core.communications.ui.delegate.NoticeListUiDelegate
import com.sysavik.delivery.courier.orders.core.ui.delegate.CommentUiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardColumnContent
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

class EmptyContactsUiDelegate(
    private val commentUiDelegate: CommentUiDelegate?,
    private val noticeListUiDelegate: NoticeListUiDelegate?,
) : ContactsUiDelegate {

    private val paddings = DsPaddings.ExtraLarge

    @Composable
    override fun Content() {
        // If both delegates are null, the padded column is still emitted but has no children.
        DsEmptyCardColumnContent(paddings = paddings) {
            commentUiDelegate?.Content()
            noticeListUiDelegate?.Content()
        }
    }
}
