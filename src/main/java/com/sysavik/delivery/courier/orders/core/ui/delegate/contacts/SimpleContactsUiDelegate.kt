/*
 * Renders a contact name under a localized label, with no call action, followed by the optional
 * comment and notice list in one column. Unlike the call variant, padding is a constructor
 * parameter that defaults to ExtraLarge. Both trailing delegates default to null, so a plain name
 * row needs only two arguments.
 */
package com.sysavik.delivery.courier.orders.core.ui.delegate.contacts

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.core.communications.ui.delegate.NoticeListUiDelegate
import com.sysavik.delivery.courier.orders.core.ui.delegate.CommentUiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardColumnContent
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardSmallContent
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

class SimpleContactsUiDelegate(
    @StringRes val formatNameStringRes: Int,
    private val name: String,
    private val commentUiDelegate: CommentUiDelegate? = null,
    private val noticeListUiDelegate: NoticeListUiDelegate? = null,
    private val paddings: DsPaddings = DsPaddings.ExtraLarge
) : ContactsUiDelegate {

    @Composable
    override fun Content() {
        DsEmptyCardColumnContent(paddings = paddings) {
            DsCardSmallContent(
                title = stringResource(formatNameStringRes),
                text = name,
            )
            // The order inside the column is fixed as name, comment, notices, and any null
            // delegate is left out.
            commentUiDelegate?.Content()
            noticeListUiDelegate?.Content()
        }
    }
}
