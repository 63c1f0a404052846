/*
 * Renders an order's detail card: a header row with the order number, an optional label and a copy
 * button, then an optional row of pickup-code and packet-count tiles, then optional notices.
 * Clicking the card calls onOrderNumberClicked, while the copy button passes the order number to
 * onCopyButtonClicked. Whether the number shows in full or shortened comes from a StateFlow
 * collected inside OrderNumberText, so a new flow value recomposes only that text.
 */
package com.sysavik.delivery.courier.orders.details.ui.delegate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.huawei.secure.android.common.ssl.util.ContextUtil
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.communications.ui.delegate.LabelUiDelegate
import com.sysavik.delivery.courier.core.communications.ui.delegate.NoticeListUiDelegate
import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.buttons.round.DsRoundButton
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardColumnContent
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardSmallContent
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds ready-to-render values and callbacks; a null labelUiDelegate, noticeListUiDelegate,
 * pickupCode or packetCount each drops its part of the card.
 */
class OrderInfoUiDelegate(
    val orderNumber: String,
    val orderNumberFullTextFlow: StateFlow<Boolean>,
    val labelUiDelegate: LabelUiDelegate?,
    val noticeListUiDelegate: NoticeListUiDelegate?,
    val pickupCode: String?,
    val packetCount: Int?,
    val onCopyButtonClicked: (String) -> Unit,
    val onOrderNumberClicked: () -> Unit,
) : UiDelegate {
    @Composable
    override fun Content() {
        DsEmptyCardColumnContent(
            onClick = onOrderNumberClicked,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1f gives the caption and number whatever width the label and copy button
                // leave, so a long number narrows this column instead of pushing the button out.
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    CaptionText(
                        text = stringResource(R.string.order__number),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Start,
                        color = LocalDsColors.current.onSurface.strong,
                    )

                    OrderNumberText(
                        orderNumber = orderNumber,
                        fullTextFlow = orderNumberFullTextFlow,
                    )
                }

                labelUiDelegate?.Content()

                // Passes the unshortened orderNumber, even when the shortened form is on screen.
                DsRoundButton(
                    iconRes = R.drawable.ic_copy_outline,
                    onClick = {
                        onCopyButtonClicked(orderNumber)
                    },
                )
            }

            // The row is skipped when both values are null, so no empty spaced row is drawn; when
            // only one is present, its tile alone fills the width through weight 1f.
            if (pickupCode != null || packetCount != null) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (pickupCode != null) {
                        DsCardSmallContent(
                            title = stringResource(R.string.order__pickup_code),
                            text = pickupCode,
                            modifier = Modifier.weight(1f),
                        )
                    }

                    if (packetCount != null) {
                        // packetCount is shown as decimal text, so 3 becomes "3"; a zero count is
                        // still shown because only null hides the tile.
                        DsCardSmallContent(
                            title = stringResource(R.string.order__package_number),
                            text = packetCount.toString(),
                            modifier = Modifier.weight(1f),
                        )
                    }
                }
            }

            noticeListUiDelegate?.Content()
        }
    }

    @Composable
    fun OrderNumberText(
        orderNumber: String,
        fullTextFlow: StateFlow<Boolean>,
    ) {
        // collectAsState reads the flow's current value at once and recomposes this text on each
        // later emission.
        val fullText by fullTextFlow.collectAsState()
        val shortOrderNumber = if (fullText) {
            orderNumber
        } else {
            ContextUtil.shortOrderNumber(orderNumber)
        }
        Body1Text(
            text = shortOrderNumber,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
