/*
 * Supplies a marker-level label for return orders. The base class receives a LabelUi with empty
 * text, and the visible wording comes from a string resource instead.
 */
package com.sysavik.delivery.courier.orders.core.ui.delegate

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.communications.ui.delegate.LabelUiDelegate
import com.sysavik.delivery.courier.core.communications.ui.model.LabelLevelUi
import com.sysavik.delivery.courier.core.communications.ui.model.LabelUi

class ReturnLabelUiDelegate(

    ) : LabelUiDelegate(
    labelUI = LabelUi(
        text = "",
        level = LabelLevelUi.MARKER
    )
) {

    /**
     * The getter must be composable because stringResource reads resources from the composition,
     * so the text is looked up at display time rather than fixed at construction.
     */
    override val labelText: String
        @Composable get() = stringResource(R.string.order__return_label)
}
