package com.sysavik.delivery.courier.core.ui.delegate.address

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.components.AddressText
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardSmallContent

/**
 * простой ui delegate, отображающий адрес с фиксированным лейблом
 * [Content] использует [DsCardSmallContent] для отображения адреса доставки
 *
 * @param address адрес, отображаемый в ui
 */
class SimpleAddressUiDelegate(
    private val address: String
) : AddressContentUiDelegate {

    @Composable
    override fun Content() {
        // The header is always the fixed full-address label. No icon listener is passed, and the
        // address keeps AddressText's default three-line cropping.
        DsCardSmallContent(
            stringResource(R.string.order_address__full_label),
            content = {
                AddressText(address = address)
            }
        )
    }
}
