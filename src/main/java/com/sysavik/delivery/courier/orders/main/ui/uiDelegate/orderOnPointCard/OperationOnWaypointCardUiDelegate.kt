/*
 * Holds the shared order-number text used by the card delegates. The pattern string is filled with
 * the result of ContextUtil.shortOrderNumber and given weight in the caller's row.
 */
package com.sysavik.delivery.courier.orders.main.ui.uiDelegate.orderOnPointCard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.huawei.secure.android.common.ssl.util.ContextUtil
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text

/**
 * Because the interface is sealed, its implementations must live in this module and package.
 */
sealed interface OperationOnWaypointCardUiDelegate : UiDelegate {
    companion object {
        @Composable
        @NonRestartableComposable
        fun RowScope.OrderNumberText(
            orderNumber: String,
            color: Color
        ) {
            // The RowScope receiver is required for Modifier.weight, so this can only be called
            // inside a Row.
            Body2Text(
                text = String.format(
                    stringResource(R.string.order__number_pattern),
                    ContextUtil.shortOrderNumber(orderNumber)
                ),
                modifier = Modifier.weight(1f),
                color = color
            )
        }
    }
}
