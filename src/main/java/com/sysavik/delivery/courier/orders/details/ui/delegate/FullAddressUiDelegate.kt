/*
 * Stacks the navigable address block and, when present, its extra address details inside one empty
 * card column, in that order.
 */
package com.sysavik.delivery.courier.orders.details.ui.delegate

import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.core.ui.delegate.address.AddressWithNavUiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardColumnContent

class FullAddressUiDelegate(
    val addressUiDelegate: AddressWithNavUiDelegate,
    val addressDetailsUiDelegate: AddressDetailsUiDelegate?,
) : UiDelegate {

    @Composable
    override fun Content() {
        DsEmptyCardColumnContent {
            addressUiDelegate.Content()
            // When the details delegate is null, the address block is left alone in the card.
            addressDetailsUiDelegate?.Content()
        }
    }
}
