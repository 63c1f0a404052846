/*
 * Renders LoadingContent with an empty lambda as its only argument.
 */
package com.sysavik.delivery.courier.billing.ui.details

import androidx.compose.runtime.Composable

@Composable
private fun LoadingStateContent() {
    LoadingContent(
        {},
    )
}
