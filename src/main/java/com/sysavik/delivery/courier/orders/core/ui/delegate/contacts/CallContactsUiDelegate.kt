/*
 * Builds a contact card showing a labelled name with a call icon, followed by the order comment
 * and a notice list when they exist. Content stacks these in one column, in a fixed order: the
 * name row, then the comment, then the notices.
 */
package com.sysavik.delivery.courier.orders.core.ui.delegate.contacts

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.communications.ui.delegate.NoticeListUiDelegate
import com.sysavik.delivery.courier.orders.core.ui.delegate.CommentUiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardColumnContent
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardSmallContent

/**
 * formatNameStringRes is resolved with no format arguments and used as the row title, and
 * onCallButtonClick is wired only to the call icon.
 */
class CallContactsUiDelegate(
    @StringRes val formatNameStringRes: Int,
    private val name: String,
    private val commentUiDelegate: CommentUiDelegate?,
    private val noticeListUiDelegate: NoticeListUiDelegate?,
    private val onCallButtonClick: () -> Unit,
) : ContactsUiDelegate {

    @Composable
    override fun Content() {
        // No paddings are passed here, unlike the other contact variants, so this column uses the
        // component's default.
        DsEmptyCardColumnContent {
            DsCardSmallContent(
                title = stringResource(formatNameStringRes),
                text = name,
                iconRes = R.drawable.ic_call_outline,
                onIconClick = onCallButtonClick
            )
            // Null delegates are skipped, so a contact with neither comment nor notices renders
            // only the name row.
            commentUiDelegate?.Content()
            noticeListUiDelegate?.Content()
        }
    }
}
