package com.sysavik.delivery.courier.sdk.ds.components.card

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * DS component.
 *
 * @see DsNotificationCard
 */
val notificationCardLambda: @Composable (String, @Composable () -> Unit) -> Unit = { _: String, content: @Composable () -> Unit ->
    Text(text = "null")
    content()
}
