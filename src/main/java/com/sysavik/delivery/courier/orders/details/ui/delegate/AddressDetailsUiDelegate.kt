/*
 * Shows an address's flat, floor, entrance and intercom values as a labelled row list, built from
 * constructor values that are read only during composition.
 */
package com.sysavik.delivery.courier.orders.details.ui.delegate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardRowListItemsContent

class AddressDetailsUiDelegate(
    val doorCode: String?,
    val flat: String?,
    val floor: String?,
    val porch: String?,
) : UiDelegate {

    @Composable
    override fun Content() {
        // All four rows always appear in this order, and a null value becomes an empty string, so
        // its label still shows with a blank value. The porch fills the entrance row and doorCode
        // fills the intercom row.
        DsCardRowListItemsContent(
            list = listOf(
                stringResource(R.string.order_address__flat_label) to flat.orEmpty(),
                stringResource(R.string.order_address__floor_label) to floor.orEmpty(),
                stringResource(R.string.order_address__entrance_label) to porch.orEmpty(),
                stringResource(R.string.order_address__intercom_label) to doorCode.orEmpty(),
            ),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
