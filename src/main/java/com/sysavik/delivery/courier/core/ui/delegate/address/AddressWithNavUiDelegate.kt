package com.sysavik.delivery.courier.core.ui.delegate.address

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.core.ui.components.AddressText
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardSmallContent

/**
 * ui delegate, отображающий адрес с указанием заголовка и иконкой для навигации
 *
 * @param onNavClick событие нажатия на иконку навигации
 */
class AddressWithNavUiDelegate(
    @StringRes val titleResId: Int,
    val address: String,
    val onNavClick: () -> Unit,
    val cropAddress: Boolean = true
) : AddressContentUiDelegate {

    @Composable
    override fun Content() {
        // The header text comes from titleResId, which must name a string resource. onNavClick is
        // wired to the navigation icon's click. cropAddress is passed through to AddressText.
        DsCardSmallContent(
            title = stringResource(titleResId),
            content = {
                AddressText(address, cropAddress = cropAddress)
            },
            onIconClick = onNavClick,
        )
    }
}
